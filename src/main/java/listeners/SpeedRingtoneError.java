/*
 * Volley error listener for the first page of the ringtone screen's speed list. It logs the
 * failure, hides searchProgress and shows a short toast.
 */
package listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * The speed list's first page failed: the spinner goes and a toast says so.
 */
public class SpeedRingtoneError implements Response.ErrorListener {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public SpeedRingtoneError(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", "onErrorResponse: " + volleyError.getMessage());
        // This is searchProgress, the first-load spinner, not the load-more progressBar.
        // allRecycler and resultLayout keep their current visibility.
        activity.searchProgress.setVisibility(View.GONE);
        Toast.makeText(activity, "No Data Here...", Toast.LENGTH_SHORT).show();
    }
}
