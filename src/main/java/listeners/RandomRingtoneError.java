/*
 * Volley error listener for the first page of the ringtone screen's random list. It only logs the
 * failure.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * The random list's first page failed. The list is hidden, so this is only logged.
 */
public class RandomRingtoneError implements Response.ErrorListener {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public RandomRingtoneError(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // No view is touched here. Unlike the speed list's error listener, this shows no spinner
        // change and no toast.
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
    }
}
