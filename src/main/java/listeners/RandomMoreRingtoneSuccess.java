package listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Ringtone;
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
            JSONArray jsonArray = response.getJSONArray("xdroiddev");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Ringtone ringtone = new Ringtone();
                ringtone.setCategory(object.getString("category"));
                ringtone.setThumb(object.getString("thumb"));
                ringtone.setTitle(object.getString("title"));
                ringtone.setUrl(object.getString("url"));
                ringtone.setId(object.getString("id"));
                VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones.add(ringtone);
            }

            if (VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones.isEmpty()) {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "No More Data ", Toast.LENGTH_SHORT).show();
            } else {
                activity.randomRingtoneAdapter.addItems(VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones);
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
