package content;

/**
 * The lock core's ContextCompat keeps to itself; CompatResources reads it before the themed lookup.
 */
public final class ContextCompatHelper {
    public static final Object lock = new Object();
}
