/*
 * An eager singleton, built when the class loads and then shared.
 */
package app.tasks;

/**
 * The worker IdleTask makes sure is initialized: one shared instance, created with the class.
 */
public final class IdleWorker {
    public static final IdleWorker instance = new IdleWorker();
}
