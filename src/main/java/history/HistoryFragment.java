/*
 * Shows the saved history as a list and keeps it current. When its view is created, the fragment
 * reads the items from HistoryStore into the shared static historyItems, hands them to a
 * VideoListAdapter on the RecyclerView, and shows the empty view only when there are none. A
 * swipe-to-refresh gesture repeats the read and refills the same adapter. Each view creation also
 * checks the network: with a connection and a stored ad status of "1" it loads and shows an
 * interstitial, and without a connection it shows a network error dialog.
 */
package history;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.InterstitialAds;
import app.base.BaseActivity;
import database.HistoryStore;
import model.Ringtone;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import app.ui.videolist.VideoListAdapter;

import java.util.ArrayList;

import videodownloader.videokar.downloader.R;

public class HistoryFragment extends Fragment {

    public RecyclerView historyList;

    public LinearLayout emptyView;

    // A detail view over the list, restored by the home screen's back press while
    // DownloadHelper.isFromList is set; the bar is read by the browse lists.
    public static View detailLayout, listLayout, headerLayout;
    public static com.google.android.material.appbar.AppBarLayout appBarLayout;

    /**
     * Static, so every instance shares one list. onCreateView and onRefresh replace it with a
     * fresh result from HistoryStore.
     */
    public static ArrayList<Ringtone> historyItems = new ArrayList<>();
    public VideoListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;

    public HistoryStore historyStore;
    public View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, but its view is still
        // rebuilt, so onCreateView runs again and reloads the history each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        historyList = rootView.findViewById(R.id.favRV_h);
        emptyView = rootView.findViewById(R.id.result_h);
        swipeRefresh = rootView.findViewById(R.id.swip_h);

        historyStore = new HistoryStore(getContext());

        getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        historyItems = new ArrayList<>();
        historyItems = historyStore.getHistory();


        // Both branches install the same kind of adapter over historyItems, so the list is set up
        // even when it is empty. Only the empty view's visibility differs, and it is shown for a
        // size of zero.
        if (historyItems.size() <= 0) {
            historyList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The host context is cast to BaseActivity, so this fragment can only be attached to a
            // BaseActivity; any other host throws ClassCastException here.
            adapter = new VideoListAdapter((BaseActivity) getContext(), historyItems);
            historyList.setAdapter(adapter);

            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            historyList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new VideoListAdapter((BaseActivity) getContext(), historyItems);
            historyList.setAdapter(adapter);
        }

        // Set the refresh layout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clear the history list
                historyItems.clear();

                // reload the history items
                historyItems = historyStore.getHistory();

                // The adapter is built once in onCreateView, so a refresh updates it through
                // clearItems and addItems rather than installing a new one. Clearing it in the
                // empty case keeps old rows from showing beside the empty view.
                if (historyItems.size() <= 0) {
                    // show the empty view
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.clearItems();
                } else {
                    // hide the empty view and update the adapter
                    emptyView.setVisibility(View.GONE);
                    adapter.clearItems();
                    adapter.addItems(historyItems);
                }

                // stop the refresh animation
                swipeRefresh.setRefreshing(false);
            }
        });


        if (NetworkChecker.isNetworkAvailable(getActivity())) {
            SharedPreferences adsPrefs = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            adsPrefs.edit();
            // A missing key yields the default empty string, so the check below is false and no ad
            // is loaded; the default also keeps equals from running on null.
            String adStatus = adsPrefs.getString("add_status", "");

            if (adStatus.equals("1")) {
                InterstitialAds.loadInterstitial(getActivity());
                InterstitialAds.showInterstitial(getActivity());
            }
        } else {
            // Without a connection no ad is requested and only the network error message is shown;
            // the list keeps what was read from the local store.
            NetworkErrorDialog.showNetworkErrorDialog(
                    getActivity(),
                    new StringBuilder("").append(getString(R.string.network_error)).toString()
            );
        }


        return rootView;
    }


}
