/*
 * Volley success listener for a further page of the random ringtone list. Rows go through
 * Pages.addRingtones into the activity's static randomMoreRingtones, and that list is then passed
 * to randomRingtoneAdapter.addItems. Every path, including a JSON failure, hides progressBar.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * A further page of the category's random list, appended to its adapter. An empty page only says
 * there is no more.
 */
public class RandomMoreRingtoneSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public RandomMoreRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addRingtones(response, VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones);

            // The test is on the whole static list after the append, not on this page alone. The
            // toast shows only while that list holds no rows.
            if (VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones.isEmpty()) {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "No More Data ", Toast.LENGTH_SHORT).show();
            } else {
                activity.randomRingtoneAdapter.addItems(VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones);
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // On a parse failure nothing reaches the adapter, even if some rows were already
            // appended to randomMoreRingtones.
            e.printStackTrace();
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
