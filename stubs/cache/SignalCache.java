/*
 * getMap returns this same live map.
 */
package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Unity Ads' signals storage: the entries of the signal collectors by ad unit.
 */
public class SignalCache {
    public final Map map = new ConcurrentHashMap();

    public Map getMap() {
        return map;
    }
}
