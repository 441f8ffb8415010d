/*
 * Volley error listener for a further page of the ringtone screen's random list. It logs the
 * failure and hides progressBar, and the list keeps the rows it already shows.
 */
package listeners;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * A further page of the random list failed: the load-more spinner goes.
 */
public class RandomMoreRingtoneError implements Response.ErrorListener {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public RandomMoreRingtoneError(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
        // The success path also ends by hiding progressBar, so a failed page stops the same
        // spinner.
        activity.progressBar.setVisibility(View.GONE);
    }
}
