/*
 * Volley success listener for the first page of the random wallpaper grid. It fills the static
 * randomWallpapers through Pages.addWallpapers, then sets up a two-column grid with a span lookup
 * and a WallpaperAdapter over that list. The grid is built even when parsing failed.
 */
package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.WallpaperAdapter;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * First page of the category's random grid: parses "xdroiddev" into the activity's
 * randomWallpapers and attaches the adapter to the random grid (which the screen keeps hidden).
 */
public class RandomWallpaperSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public RandomWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addWallpapers(response, VideoDownloader_WallpaperCategoryActivity.randomWallpapers);
        } catch (JSONException e) {
            // A parse error is only logged, and the grid is still built over the rows read so far.
            e.printStackTrace();
        }

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // View type 1 rows take the full width, as on the wallpaper tab
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads activity.randomWallpaperAdapter only when the grid lays out, so
                // it sees the adapter assigned below. For example, an item of view type 1 takes 2
                // of the 2 spans, a full row, while any other type takes 1 span, half a row.
                return activity.randomWallpaperAdapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        activity.randomRecycler.setLayoutManager(layoutManager);
        // RandomMoreWallpaperSuccess appends through this field, so it has to be set before a
        // further page is handled.
        activity.randomWallpaperAdapter = new WallpaperAdapter(activity, VideoDownloader_WallpaperCategoryActivity.randomWallpapers);
        activity.randomRecycler.setAdapter(activity.randomWallpaperAdapter);
    }
}
