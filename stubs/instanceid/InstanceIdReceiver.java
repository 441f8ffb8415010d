package instanceid;

/**
 * Stand-in for Firebase's instance-id receiver (not rebuilt).
 */
public class InstanceIdReceiver {
}
