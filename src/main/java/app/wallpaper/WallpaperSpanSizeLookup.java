package app.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class WallpaperSpanSizeLookup extends GridLayoutManager.c_2 {
    public final WallpaperResponseListener owner;

    public WallpaperSpanSizeLookup(final WallpaperResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public int c(final int position) {
        int spanSize;
        if (this.owner.fragment.wallpaperAdapter.e(position) == 1) {
            spanSize = 2;
        }
        else {
            spanSize = 1;
        }
        return spanSize;
    }
}
