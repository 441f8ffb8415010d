/*
 * Creates threads that all share one fixed name and one daemon flag, for executors that take a
 * ThreadFactory.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name);
        // Daemon threads do not keep the JVM running once all non-daemon threads have finished.
        thread.setDaemon(daemon);
        return thread;
    }

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }
}
