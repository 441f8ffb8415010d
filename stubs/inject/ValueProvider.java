package inject;

/**
 * Stand-in for Firebase's component provider interface (not rebuilt).
 */
public interface ValueProvider<T> {
    T get();
}
