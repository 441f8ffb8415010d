/*
 * Shows a vertical list of ringtones and loads one more page from a JSON endpoint each time the
 * user scrolls to the bottom. State lives in static fields so that RingtonesResponseListener and
 * RingtonesErrorListener, which are created per request, can reach the adapter, the progress bar,
 * the page counter and the list being filled. The visible progress bar doubles as the in-flight
 * flag: the scroll listener shows it before queuing a request and both listeners hide it again,
 * which allows the next page to be asked for. View creation also checks the network and may show
 * an interstitial ad.
 */
package app.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.videolist.VideoListAdapter;
import app.base.BaseActivity;
import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import model.Ringtone;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

import videodownloader.videokar.downloader.R;

public class RingtonesFragment extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;

    /**
     * Static, so these outlive each fragment instance and view; onCreateView rebinds adapter and
     * progressBar every time it runs, and the listeners use whatever is bound when a response
     * arrives.
     */
    public static ArrayList<Ringtone> ringtones = new ArrayList<>();
    public static ArrayList<Ringtone> loadedRingtones = new ArrayList<>();
    public static VideoListAdapter adapter;
    /**
     * Starts at 1 and is raised before each request, so the first request made from the scroll
     * listener asks for pageno=2.
     */
    public static int currentPage = 1;
    public static ProgressBar progressBar;

    public RingtonesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, but onCreateView still runs again and
        // rebuilds the view and adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ringtones, container, false);
        recyclerView = rootView.findViewById(R.id.SearchRingtonRV);
        progressBar = rootView.findViewById(R.id.isLoding_rintone);

        getContext().getSharedPreferences("shared",
                Context.MODE_PRIVATE);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts from the static ringtones list; later pages reach it through addItems
        // in RingtonesResponseListener.
        adapter = new VideoListAdapter((BaseActivity) getContext(), ringtones);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This check fails only when the list cannot scroll further down. Every onScrolled
                // call at the bottom without a page loading advances the page and queues a request.
                if (!recyclerView.canScrollVertically(1)) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // Example: currentPage 3 becomes 4 and pageno=4 is requested; if that fails it
                    // is set back to 3, so the next bottom scroll asks for 4 again.
                    currentPage += 1;
                    progressBar.setVisibility(View.VISIBLE);

                    // The error listener receives this page number and writes it back to
                    // currentPage, less one, if the request fails.
                    String url = "https://content.example/Mix/adminhai/api/speed_ringtone.php?key=all&pageno=" + currentPage;
                    // A fresh list per request; RingtonesResponseListener appends to whichever
                    // list this field holds when the response arrives, so only the current page's
                    // items go to the adapter.
                    loadedRingtones = new ArrayList<>();
                    loadedRingtones.clear();
                    JsonObjectRequest jsonrequest = new JsonObjectRequest(Request.Method.GET, url, null, new RingtonesResponseListener(), new RingtonesErrorListener(currentPage));
                    VolleyQueue.getInstance(getContext()).add(jsonrequest);
                }
            }
        });

        // Runs once per view creation, apart from paging: with no network only the error dialog is
        // shown and no ad is attempted.
        boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable(getActivity());

        if (isNetworkAvailable) {
            SharedPreferences adsPreferences = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            adsPreferences.edit();
            // The ad path runs only when the stored value is exactly "1"; a missing key or any
            // other value skips it.
            String status = adsPreferences.getString("add_status", "");

            if (status.equals("1")) {
                InterstitialAds.loadAd(getActivity());
                InterstitialAds.showAd(getActivity());
            }
        } else {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), "" + getString(R.string.network_error));
        }

        return rootView;
    }

}
