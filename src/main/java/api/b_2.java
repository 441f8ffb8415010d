package api;

/**
 * A call to the ad-config API, handed back to its d_2 callback with the outcome.
 */
public interface b_2<T> {
}
