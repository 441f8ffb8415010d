package instanceid;

/**
 * Stand-in for Firebase's instance-id task (not rebuilt): it does nothing.
 */
public class InstanceIdTask implements Runnable {

    public InstanceIdTask(InstanceIdClient client, InstanceIdReceiver receiver) {
    }

    @Override
    public void run() {
    }
}
