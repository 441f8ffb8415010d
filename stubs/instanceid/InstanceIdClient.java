package instanceid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase's instance-id client (not rebuilt): only its task executor.
 */
public class InstanceIdClient {
    public final ExecutorService tasks = Executors.newSingleThreadExecutor();
}
