/*
 * Keeps the given arrays as they are, without copying.
 */
package be;

/**
 * Stand-in for okio's segmented byte string (its class is not public): the segments and their
 * cumulative end offsets in directory, which SystemPropertiesKt.findIndex searches.
 */
public class SegmentedByteString {
    public final byte[][] segments;
    public final int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }
}
