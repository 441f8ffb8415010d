/*
 * Reuses CategoryAdapter's rows, thumbnails and click handling unchanged and overrides only the
 * screen a tapped row opens, so a ringtone category's title goes out as the "Keyword" extra of the
 * ringtone category activity.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.category.CategoryAdapter;
import model.CategoryItem;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

// The ringtone categories: app.category.CategoryAdapter opening the ringtone category screen.
public class RingtoneCategoryAdapter extends CategoryAdapter {

    public RingtoneCategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        super(context, categories);
    }

    @Override
    public Class<?> categoryScreen() {
        return VideoDownloader_RingtoneCategoryActivity.class;
    }
}
