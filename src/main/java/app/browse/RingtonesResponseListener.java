/*
 * Parses one page of ringtones from a JSON response into RingtonesFragment.loadedRingtones, hands
 * a non-empty page to the fragment's adapter and hides the progress bar on every exit path, which
 * lets the scroll listener request the next page.
 */
package app.browse;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Ringtone;
import com.android.volley.Response;

public class RingtonesResponseListener implements Response.Listener {
    @Override
    public void onResponse(Object obj) {
        // The raw listener receives the JSONObject produced by the JsonObjectRequest it is
        // attached to; the items sit in the array under "xdroiddev", and a missing array also ends
        // in the catch.
        JSONObject jsonObject = (JSONObject) obj;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("xdroiddev");
            int i = 0;
            while (true) {
                if (i >= jsonArray.length()) {
                    // Reached once every element is parsed. An empty array only hides the bar and
                    // leaves the adapter untouched; an array of three gives three Ringtone objects
                    // passed in one addItems call.
                    if (RingtonesFragment.loadedRingtones.isEmpty()) {
                        RingtonesFragment.progressBar.setVisibility(View.GONE);
                        return;
                    }
                    RingtonesFragment.adapter.addItems(RingtonesFragment.loadedRingtones);
                    RingtonesFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
                JSONObject ringtoneJson = jsonArray.getJSONObject(i);
                Ringtone ringtone = new Ringtone();
                // getString throws if any key is missing. Parsing then stops, the adapter is not
                // updated and the catch hides the progress bar.
                ringtone.setCategory(ringtoneJson.getString("category"));
                ringtone.setThumb(ringtoneJson.getString("thumb"));
                ringtone.setTitle(ringtoneJson.getString("title"));
                ringtone.setUrl(ringtoneJson.getString("url"));
                ringtone.setId(ringtoneJson.getString("id"));
                RingtonesFragment.loadedRingtones.add(ringtone);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            RingtonesFragment.progressBar.setVisibility(View.GONE);
        }
    }
}
