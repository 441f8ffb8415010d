package app.tasks;

/**
 * Stateless, so the one shared instance can be posted any number of times.
 */
public final class IdleTask implements Runnable {
    public static final IdleTask instance = new IdleTask();

    @Override
    public final void run() {
        // Reading the field makes sure IdleWorker is initialized.
        final IdleWorker worker = IdleWorker.instance;
    }
}
