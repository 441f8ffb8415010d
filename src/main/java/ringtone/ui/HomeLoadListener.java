/*
 * Turns the first page of the ringtone feed into the list that HomeRingtoneFragment shows. Each
 * entry of the JSON array under "xdroiddev" is read into a Ringtone and appended to the fragment's
 * static homeRingtones list. A new VideoListAdapter over that list is then set on the recycler,
 * which is made visible while the main spinner is hidden. Later pages are appended to this adapter
 * by MoreLoadListener.
 */
package ringtone.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;
import app.ui.videolist.VideoListAdapter;

import model.Ringtone;

public class HomeLoadListener implements Response.Listener {

    public final HomeRingtoneFragment fragment;

    public HomeLoadListener(HomeRingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        JSONObject object;
        JSONArray jsonArray = null;

        // A null body only hides the main spinner and shows a toast. The recycler stays
        // hidden.
        if (jsonObject == null) {
            fragment.mainProgress.setVisibility(View.GONE);
            Toast.makeText(fragment.getContext(), "No Data Here...", Toast.LENGTH_SHORT).show();
        } else {

            try {
                jsonArray = jsonObject.getJSONArray("xdroiddev");
            } catch (JSONException e) {
                e.printStackTrace();
                // Without the array the page is shown with no items.
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    object = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    object = null;
                }

                // Each field is read in its own try block, so a missing key leaves only that field
                // unset and the ringtone is still added; for example, an entry lacking "thumb"
                // still keeps its title, url and id.
                Ringtone ringtone = new Ringtone();

                try {
                    ringtone.setCategory(object.getString("category"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    ringtone.setThumb(object.getString("thumb"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    ringtone.setTitle(object.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    ringtone.setUrl(object.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    ringtone.setId(object.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // onCreateView replaced homeRingtones with a new empty list before queuing the
                // request, so the list holds only this response's entries.
                HomeRingtoneFragment.homeRingtones.add(ringtone);
            }

            fragment.homeRecycler.setLayoutManager(
                    new LinearLayoutManager(fragment.getContext())
            );

            // Stored on the fragment because MoreLoadListener adds later pages to this adapter.
            fragment.adapter = new VideoListAdapter(
                    (BaseActivity) fragment.getActivity(),
                    HomeRingtoneFragment.homeRingtones
            );

            fragment.homeRecycler.setAdapter(fragment.adapter);
            fragment.homeRecycler.setVisibility(View.VISIBLE);
            fragment.mainProgress.setVisibility(View.GONE);
        }
    }
}
