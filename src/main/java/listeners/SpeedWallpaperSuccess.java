/*
 * Volley success listener for the first page of the speed wallpaper grid. It fills the static
 * speedWallpapers through Pages.addWallpapers and always hides searchProgress. An empty list shows
 * resultLayout. Otherwise allRecycler gets a two-column grid, with full-width view type 1 items,
 * and a WallpaperAdapter, and becomes visible.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.WallpaperAdapter;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * First page of the category's speed grid: parses "xdroiddev" into the activity's speedWallpapers
 * and attaches the adapter. An empty page shows the no-result view.
 */
public class SpeedWallpaperSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public SpeedWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addWallpapers(response, VideoDownloader_WallpaperCategoryActivity.speedWallpapers);
        } catch (JSONException e) {
            // A parse error is only logged and falls through to the empty check. If no row was
            // read, the no-result view appears.
            e.printStackTrace();
        }

        // This runs before the branch, so the spinner stops whether or not any items came back.
        activity.searchProgress.setVisibility(View.GONE);
        if (VideoDownloader_WallpaperCategoryActivity.speedWallpapers.isEmpty()) {
            // Nothing for this keyword
            activity.resultLayout.setVisibility(View.VISIBLE);
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // View type 1 rows take the full width, as on the wallpaper tab
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads activity.wallpaperAdapter at layout time, after the assignment
                // below. With 2 columns, a type-1 item returns 2 and fills the row, and every
                // other item returns 1 and shares the row.
                return activity.wallpaperAdapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        activity.allRecycler.setLayoutManager(layoutManager);
        // SpeedMoreWallpaperSuccess appends through this field to the adapter built here.
        activity.wallpaperAdapter = new WallpaperAdapter(activity, VideoDownloader_WallpaperCategoryActivity.speedWallpapers);
        activity.allRecycler.setAdapter(activity.wallpaperAdapter);
        activity.allRecycler.setVisibility(View.VISIBLE);
    }
}
