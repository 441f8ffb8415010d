/*
 * Volley success listener for the first page of the speed ringtone list. It fills the static
 * speedRingtones through Pages.addRingtones and always hides searchProgress. If the list is still
 * empty it shows resultLayout. Otherwise it puts a vertical VideoListAdapter on allRecycler and
 * makes allRecycler visible.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.videolist.VideoListAdapter;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * First page of the category's speed list: parses "xdroiddev" into the activity's speedRingtones
 * and attaches the adapter. An empty page shows the no-result view.
 */
public class SpeedRingtoneSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public SpeedRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addRingtones(response, VideoDownloader_RingtoneCategoryActivity.speedRingtones);
        } catch (JSONException e) {
            // A parse error is only logged, and control falls through to the empty check. A page
            // that fails on its first row therefore shows the no-result view.
            e.printStackTrace();
        }

        // The spinner is hidden before the branch, so both the empty case and the filled case stop
        // it.
        activity.searchProgress.setVisibility(View.GONE);
        if (VideoDownloader_RingtoneCategoryActivity.speedRingtones.isEmpty()) {
            // Nothing for this keyword
            activity.resultLayout.setVisibility(View.VISIBLE);
            return;
        }
        activity.allRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // SpeedMoreRingtoneSuccess appends to this field, so later pages reach the adapter built
        // here.
        activity.ringtoneAdapter = new VideoListAdapter(activity, VideoDownloader_RingtoneCategoryActivity.speedRingtones);
        activity.allRecycler.setAdapter(activity.ringtoneAdapter);
        activity.allRecycler.setVisibility(View.VISIBLE);
    }
}
