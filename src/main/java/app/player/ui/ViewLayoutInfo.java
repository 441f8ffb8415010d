/*
 * Mutable holder for four edge positions and a margin; the constructor starts the margin at zero.
 */
package app.player.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewLayoutInfo {
    public int top;
    public int right;
    public int left;
    public int bottom;
    public int margin;

    public ViewLayoutInfo(View view) {
        this.margin = 0;
        new WeakReference<>(view);
    }
}
