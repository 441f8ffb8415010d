package be;

/**
 * Stand-in for okio's segmented byte string (its class is not public): the segments f and their
 * cumulative end offsets g, which SystemPropertiesKt.findIndex searches.
 */
public class h0_2 {
    public final byte[][] f;
    public final int[] g;

    public h0_2(byte[][] segments, int[] directory) {
        this.f = segments;
        this.g = directory;
    }
}
