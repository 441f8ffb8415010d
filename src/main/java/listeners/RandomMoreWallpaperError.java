/*
 * Volley error listener for a further page of the wallpaper screen's random grid. It logs the
 * failure and hides progressBar, and the grid keeps the items it already shows.
 */
package listeners;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;

/**
 * A further page of the random grid failed: the load-more spinner goes.
 */
public class RandomMoreWallpaperError implements Response.ErrorListener {

    public final VideoDownloader_WallpaperCategoryActivity activity;

    public RandomMoreWallpaperError(VideoDownloader_WallpaperCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
        // Hides the same spinner that the success path hides, so a failed page does not leave it
        // running.
        activity.progressBar.setVisibility(View.GONE);
    }
}
