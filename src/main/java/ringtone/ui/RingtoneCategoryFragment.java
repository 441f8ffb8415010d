/*
 * Fetches ringtone categories from the feed and shows them in a vertical list. onCreateView resets
 * the static categories list and queues a GET with key=category. The response listener parses each
 * entry under "xdroiddev" into a CategoryItem and only then attaches a RingtoneCategoryAdapter, a
 * layout manager and an item animator; the error listener only logs. After the request is queued,
 * a network check and the ads preference decide between an interstitial ad and a network error
 * dialog.
 */
package ringtone.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import model.CategoryItem;

import adapters.RingtoneCategoryAdapter;

import videodownloader.videokar.downloader.R;

public class RingtoneCategoryFragment extends Fragment {

    /**
     * Static, and reset to an empty list in each onCreateView, so a recreated view does not list
     * the previous response's entries again.
     */
    public static ArrayList<CategoryItem> categories = new ArrayList<>();

    public RecyclerView categoryRecycler;
    public RingtoneCategoryAdapter categoryAdapter;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; the view and the request are still
        // rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_ringtone_category,
                container,
                false
        );

        categoryRecycler = rootView.findViewById(R.id.categoryRV_r);

        categories = new ArrayList<>();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://ringtones.example/Mix/adminhai/api/speed_ringtone.php?key=category",
                null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        JSONObject jsonObject = (JSONObject) response;

                        // All three fields are required: a missing key throws, skips the remaining
                        // entries and leaves the recycler with no adapter, so nothing is listed.
                        try {

                            JSONArray jsonArray =
                                    jsonObject.getJSONArray("xdroiddev");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                CategoryItem categoryItem = new CategoryItem();

                                categoryItem.setCat_id(object.getString("cat_id"));
                                categoryItem.setThumb(object.getString("thumb"));
                                categoryItem.setTitle(object.getString("title"));

                                categories.add(categoryItem);
                            }

                            categoryAdapter = new RingtoneCategoryAdapter(
                                    getContext(),
                                    categories
                            );

                            // The adapter is attached only after every entry is parsed, so the
                            // list appears complete in one step.
                            categoryRecycler.setAdapter(categoryAdapter);

                            categoryRecycler.setLayoutManager(
                                    new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false )
                            );

                            categoryRecycler.setItemAnimator(
                                    new DefaultItemAnimator()
                            );

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // A failed request is only logged; the recycler gets no adapter and the
                        // screen stays empty.
                        Log.d("TAG",
                                new StringBuilder()
                                        .append("onErrorResponse: ")
                                        .append(volleyError.getMessage())
                                        .toString());
                    }
                }
        );

        // Queued before the network check, so the request is sent whether or not the error dialog
        // below is shown.
        VolleyQueue.getInstance(getContext()).add(jsonRequest);

        if (NetworkChecker.isNetworkAvailable(getActivity())) {

            SharedPreferences prefs = getActivity()
                    .getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);

            prefs.edit();

            String adsStatus = prefs.getString("add_status", "");

            // The ad is loaded and shown only when the stored status is exactly "1"; a missing key
            // reads as the empty default.
            if (adsStatus.equals("1")) {
                InterstitialAds.loadAd(getActivity());
                InterstitialAds.showAd(getActivity());
            }

        } else {

            NetworkErrorDialog.showNetworkErrorDialog(
                    getActivity(),
                    new StringBuilder()
                            .append("")
                            .append(getString(R.string.network_error))
                            .toString()
            );
        }

        return rootView;
    }
}
