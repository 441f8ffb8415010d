/*
 * Appends a further page of the ringtone feed to the list that HomeRingtoneFragment already shows.
 * Entries under "xdroiddev" are parsed into the static moreRingtones list, which the scroll
 * listener cleared just before sending the request. That list is then added to the adapter
 * HomeLoadListener created; an empty page shows a "No More Data" toast instead.
 */
package ringtone.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Ringtone;

public class MoreLoadListener implements Response.Listener {

    public final HomeRingtoneFragment fragment;

    public MoreLoadListener(HomeRingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArray;
        JSONObject object;

        try {

            jsonArray = jsonObject.getJSONArray("xdroiddev");

            for (int i = 0; i < jsonArray.length(); i++) {

                object = jsonArray.getJSONObject(i);
                Ringtone ringtone = new Ringtone();

                // Unlike the first page, a missing key here throws and ends parsing of the whole
                // page, so only the catch below runs: the spinner is hidden and nothing reaches
                // the adapter.
                ringtone.setCategory(object.getString("category"));
                ringtone.setThumb(object.getString("thumb"));
                ringtone.setTitle(object.getString("title"));
                ringtone.setUrl(object.getString("url"));
                ringtone.setId(object.getString("id"));

                HomeRingtoneFragment.moreRingtones.add(ringtone);
            }

            if (HomeRingtoneFragment.moreRingtones.isEmpty()) {

                fragment.loadMoreProgress.setVisibility(View.GONE);
                Toast.makeText(
                        fragment.getContext(),
                        "No More Data ",
                        Toast.LENGTH_SHORT
                ).show();

            } else {

                fragment.adapter.addItems(
                        HomeRingtoneFragment.moreRingtones
                );

                fragment.loadMoreProgress.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            fragment.loadMoreProgress.setVisibility(View.GONE);
        }
    }
}
