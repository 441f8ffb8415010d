package androidx.appcompat.widget;

/**
 * Stand-in for giraffeplayer's track-change info (not served); it carries nothing here.
 */
public final class w_2 {
}
