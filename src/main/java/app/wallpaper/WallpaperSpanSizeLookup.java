/*
 * Makes items of view type 1 take both columns of the wallpaper grid, reading the adapter through
 * the listener's fragment each time a lookup runs.
 */
package app.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WallpaperResponseListener owner;

    public WallpaperSpanSizeLookup(final WallpaperResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(final int position) {
        int spanSize;
        // For example, view type 1 returns 2 and fills a whole row; any other type returns 1, so
        // two items share a row.
        if (this.owner.fragment.wallpaperAdapter.getItemViewType(position) == 1) {
            spanSize = 2;
        }
        else {
            spanSize = 1;
        }
        return spanSize;
    }
}
