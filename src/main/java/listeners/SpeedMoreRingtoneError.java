/*
 * Volley error listener for a further page of the ringtone screen's speed list. It logs the
 * failure and hides progressBar, and the list keeps its current rows.
 */
package listeners;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * A further page of the speed list failed: the load-more spinner goes.
 */
public class SpeedMoreRingtoneError implements Response.ErrorListener {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public SpeedMoreRingtoneError(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
        // This is progressBar, the load-more spinner. searchProgress, the first-load spinner, is
        // left alone.
        activity.progressBar.setVisibility(View.GONE);
    }
}
