/*
 * Volley success listener for the first page of the random ringtone list. It fills the static
 * randomRingtones through Pages.addRingtones, then gives randomRecycler a vertical
 * LinearLayoutManager and a VideoListAdapter over that list.
 */
package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.videolist.VideoListAdapter;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;

/**
 * First page of the category's random list: parses "xdroiddev" into the activity's randomRingtones
 * and attaches the adapter to the random list (which the screen keeps hidden).
 */
public class RandomRingtoneSuccess implements Response.Listener<JSONObject> {

    public final VideoDownloader_RingtoneCategoryActivity activity;

    public RandomRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Pages.addRingtones(response, VideoDownloader_RingtoneCategoryActivity.randomRingtones);
        } catch (JSONException e) {
            // A parse error is only logged. The adapter below is still built over whatever rows
            // were read, which may be none.
            e.printStackTrace();
        }

        activity.randomRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter wraps the static randomRingtones list itself. RandomMoreRingtoneSuccess
        // later reaches it through activity.randomRingtoneAdapter, so this listener has to run
        // before any further page arrives.
        activity.randomRingtoneAdapter = new VideoListAdapter(activity, VideoDownloader_RingtoneCategoryActivity.randomRingtones);
        activity.randomRecycler.setAdapter(activity.randomRingtoneAdapter);
    }
}
