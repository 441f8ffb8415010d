package listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.videolist.VideoListAdapter;
import model.Ringtone;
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
            JSONArray jsonArray = response.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Ringtone ringtone = new Ringtone();
                ringtone.setCategory(object.getString("category"));
                ringtone.setThumb(object.getString("thumb"));
                ringtone.setTitle(object.getString("title"));
                ringtone.setUrl(object.getString("url"));
                ringtone.setId(object.getString("id"));
                VideoDownloader_RingtoneCategoryActivity.randomRingtones.add(ringtone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.randomRecycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.randomRingtoneAdapter = new VideoListAdapter(activity, VideoDownloader_RingtoneCategoryActivity.randomRingtones);
        activity.randomRecycler.setAdapter(activity.randomRingtoneAdapter);
    }
}
