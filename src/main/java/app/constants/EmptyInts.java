/*
 * Holds one shared zero-length int array for callers that need an empty result.
 */
package app.constants;

/**
 * 空整数数组
 */
public final class EmptyInts {
    public static final int[] EMPTY = {};
}
