/*
 * Volley success listener for a further page of the speed wallpaper grid. Rows go through
 * Pages.addWallpapers into the static speedMoreWallpapers, which is handed to
 * wallpaperAdapter.addWallpapers. progressBar is hidden on both paths.
 */
package listeners;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * A further page of the category's speed grid, appended to its adapter (repeats are dropped
 * there).
 */
public class SpeedMoreWallpaperSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public SpeedMoreWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addWallpapers(response, VideoDownloader_WallpaperCategoryActivity.speedMoreWallpapers);
            // There is no empty check or toast here, unlike the ringtone path. An empty list is
            // passed straight on.
            activity.wallpaperAdapter.addWallpapers(VideoDownloader_WallpaperCategoryActivity.speedMoreWallpapers);
            activity.progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            // A parse failure skips the adapter and still stops the spinner.
            e.printStackTrace();
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
