/*
 * Shows wallpapers in a horizontal, page-snapping list, filled from a JSON endpoint whose items
 * are appended to the adapter's items list. onCreateView builds the list and adapter, starts the
 * first fetch, adds a scroll listener that fetches again whenever the list cannot scroll further
 * toward its end, and then either loads and shows an interstitial ad or shows a network error
 * dialog. Unlike the ringtone list, scrolling here starts no playback and keeps no page state.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import java.util.ArrayList;

import model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ringtone.WallpaperAdapter;

import videodownloader.videokar.downloader.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

public class SnapFragment extends Fragment {
    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    /**
     * Passed to the adapter when it is built; loadWallpapers later replaces this field with a new
     * list for each request.
     */
    public ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    public View rootView;
    public ProgressBar progressBar;

    public SnapFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance and its fields across configuration changes, while
        // onCreateView still rebuilds the views.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_randome_walllpaper, container, false);
        recyclerView = rootView.findViewById(R.id.WallRV);
        progressBar = rootView.findViewById(R.id.pro_wall);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The horizontal, non-reversed layout makes direction 1 in the scroll listener mean toward
        // the last item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        adapter = new WallpaperAdapter(getContext(), wallpapers,getActivity());
        recyclerView.setAdapter(adapter);

        loadWallpapers();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load more once the end of the list is reached
                if (!recyclerView.canScrollHorizontally(1)) {
                    // The spinner is hidden only after a successful parse in loadWallpapers.
                    progressBar.setVisibility(View.VISIBLE);
                    loadWallpapers();
                }
            }
        });

        if (NetworkChecker.isNetworkAvailable(getActivity())) {

            SharedPreferences ads = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            ads.edit();
            // A missing "add_status" key gives the empty default, so the ad is loaded and shown
            // only for the stored value "1".
            if (ads.getString("add_status", "").equals("1")) {
                InterstitialAds.load(getActivity());
                InterstitialAds.show(getActivity());
            }
        } else {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), new StringBuilder().append(getString(R.string.network_error)).toString());
        }
        return rootView;
    }

    public final void loadWallpapers() {
        // A fresh list per request means the parse loop gathers only this response's items before
        // they are merged.
        wallpapers = new ArrayList<>();
        wallpapers.clear();
        String jsonUrl = "https://ringtones.example/Mix/adminhai/api/speed_wall.php?key=random&pageno=1";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                jsonUrl,
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {

                            // One item missing any of the four keys throws JSONException, which
                            // stops the parse, skips the merge and leaves the spinner visible.
                            JSONArray jsonArray = jsonResponse.getJSONArray("xdroiddev");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Wallpaper items get no thumb, unlike ringtones; the URL field is
                                // the only image reference set here.
                                WallpaperItem wallpaperItem = new WallpaperItem();

                                wallpaperItem.setCategory(jsonObject.getString("category"));
                                wallpaperItem.setTitle(jsonObject.getString("title"));
                                wallpaperItem.setUrl(jsonObject.getString("url"));
                                wallpaperItem.setId(jsonObject.getString("id"));
                                wallpapers.add(wallpaperItem);


                            }
                            for (WallpaperItem wallpaperItem : wallpapers) {
                                // Duplicates are skipped only as far as WallpaperItem.equals
                                // recognises them, since contains compares by equals.
                                if (!adapter.items.contains(wallpaperItem)) {
                                    adapter.items.add(wallpaperItem);
                                }
                            }
                            // Redraws the whole list, because the positions of appended items are
                            // not tracked.
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the list keeps its current items and any
                        // visible spinner stays shown.
                        Log.d("TAG", "onErrorResponse: " + error.getMessage());
                    }
                });

        VolleyQueue.getInstance(getContext()).add(jsonRequest);
    }
}
