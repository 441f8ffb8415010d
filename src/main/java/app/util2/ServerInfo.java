/*
 * Public fields with no logic; callers read and write them directly.
 */
package app.util2;

/**
 * One entry of the splash's server list.
 */
public class ServerInfo {
    public String country;
    public String rIp;
    public String ip;
    public String user;
    public String password;
    public String cert;
}
