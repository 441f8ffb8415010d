/*
 * Shows the first page of the ringtone feed and loads further pages as the list is scrolled to its
 * end. onCreateView queues a GET for page one, and HomeLoadListener or HomeErrorListener applies
 * the answer to this fragment's public views. The scroll listener then requests the next page,
 * which MoreLoadListener and MoreErrorListener handle. These classes share page, loadedPage and
 * the visibility of loadMoreProgress to track which page to ask for next and whether a request is
 * in flight. Both requests are tagged with the fragment and cancelled in onDestroyView.
 */
package ringtone.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

import java.util.ArrayList;

import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import model.Ringtone;

import app.ui.videolist.VideoListAdapter;

public class HomeRingtoneFragment extends Fragment {

    /**
     * Holds only the latest extra page: the scroll listener clears it before each request, and
     * MoreLoadListener fills it and passes it to the adapter.
     */
    public static ArrayList<Ringtone> moreRingtones = new ArrayList<>();
    public static ArrayList<Ringtone> homeRingtones = new ArrayList<>();

    public RecyclerView homeRecycler;
    public VideoListAdapter adapter;

    public ProgressBar loadMoreProgress;
    public ProgressBar mainProgress;

    public View rootView;

    public int page = 1;
    /**
     * Last page number requested by the scroll listener; after a failure, MoreErrorListener sets
     * both this and page back.
     */
    public int loadedPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                videodownloader.videokar.downloader.R.layout.fragment_home_ringtone,
                container,
                false
        );

        homeRecycler = rootView.findViewById(videodownloader.videokar.downloader.R.id.homeRV);
        homeRecycler.setVisibility(View.GONE);

        loadMoreProgress = rootView.findViewById(videodownloader.videokar.downloader.R.id.isLoding);
        loadMoreProgress.setVisibility(View.GONE);

        mainProgress = rootView.findViewById(videodownloader.videokar.downloader.R.id.isLoding_main);

        getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);

        homeRingtones = new ArrayList<>();
        // Paging starts again from page one.
        page = 1;
        loadedPage = 0;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://ringtones.example/Mix/adminhai/api/speed_ringtone.php?key=all&pageno=" + page,
                null,
                new HomeLoadListener(this),
                new HomeErrorListener(this)
        );

        // HomeLoadListener attaches the adapter when this response arrives, so the recycler stays
        // hidden until then. Tagged with this fragment, the request is cancelled with its view.
        VolleyQueue.getInstance(getContext()).add(jsonRequest).setTag(this);

        // Pagination
        homeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // canScrollVertically(1) turns false once the list cannot scroll further down,
                // that is, when its last item is reached.
                if (!recyclerView.canScrollVertically(1)) {

                    // While a page is loading (its spinner shows) no further page is asked for.
                    if (loadMoreProgress.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    page++;
                    loadMoreProgress.setVisibility(View.VISIBLE);

                    // Skips a page number already requested. From the start, page 1 and loadedPage
                    // 0 give a request for page 2, after which loadedPage is 2; the next time the
                    // end is reached, page 3 is requested.
                    if (loadedPage == page) {
                        page++;
                    }

                    // Captured so that MoreErrorListener restores the page before this request,
                    // even if page changes before the answer arrives.
                    int currentPage = page;
                    moreRingtones.clear();

                    JsonObjectRequest request = new JsonObjectRequest(
                            Request.Method.GET,
                            "https://ringtones.example/Mix/adminhai/api/speed_ringtone.php?key="
                                    + "all"
                                    + "&pageno="
                                    + currentPage,
                            null,
                            new MoreLoadListener(HomeRingtoneFragment.this),
                            new MoreErrorListener(HomeRingtoneFragment.this, currentPage)
                    );

                    VolleyQueue.getInstance(getContext()).add(request).setTag(HomeRingtoneFragment.this);

                    loadedPage = page;
                }
            }
        });

        // Ads are loaded only when the network is available
        if (NetworkChecker.isNetworkAvailable(getActivity())) {

            SharedPreferences prefs = getActivity()
                    .getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);

            prefs.edit();

            String status = prefs.getString("add_status", "");

            // Ads are requested only when the stored status is exactly "1"; a missing key yields
            // the empty default and no ad.
            if (status.equals("1")) {
                InterstitialAds.loadAd(getActivity());
                InterstitialAds.showAd(getActivity());
            }

        } else {
            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), "" + getString(videodownloader.videokar.downloader.R.string.network_error));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // An answer that comes after the view is gone (the screen turned) is not delivered.
        VolleyQueue.getInstance(getContext()).cancelAll(this);
        super.onDestroyView();
    }
}
