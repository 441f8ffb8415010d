/*
 * Volley error listener for the first page of the wallpaper screen's random grid. It only logs the
 * failure.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * The random grid's first page failed. The grid is hidden, so this is only logged.
 */
public class RandomWallpaperError implements Response.ErrorListener {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public RandomWallpaperError(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // No spinner, toast or view changes are made here, unlike SpeedWallpaperError.
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
    }
}
