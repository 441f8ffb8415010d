/*
 * Shows the ringtones saved by FavoriteStore in a list, and makes resultLayout visible when the
 * store returns none. onCreateView reads the store into the static favorites list and hands that
 * list to a VideoListAdapter. A swipe-to-refresh handler later reads the store again and refills
 * the same adapter. At the end of view creation, if a network is available, an interstitial ad is
 * loaded and shown when the ads preference holds "1"; with no network, an error dialog is shown
 * instead.
 */
package ringtone.ui;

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

import java.util.ArrayList;

import app.ads.InterstitialAds;
import app.base.BaseActivity;
import app.ui.videolist.VideoListAdapter;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import favorites.FavoriteStore;

import model.Ringtone;

import videodownloader.videokar.downloader.R;

public class FavoriteRingtoneFragment extends Fragment {

    /**
     * Static, so it outlives any one fragment instance; onCreateView and the refresh handler each
     * replace it with the store's current list.
     */
    public static ArrayList<Ringtone> favorites = new ArrayList<>();

    public RecyclerView favoriteRecycler;
    public VideoListAdapter adapter;
    public FavoriteStore favoriteStore;
    public LinearLayout resultLayout;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreateView runs again for each
        // new view while the object itself stays the same.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fav_ringtone, container, false);

        favoriteRecycler = rootView.findViewById(R.id.favRV_r);
        resultLayout = rootView.findViewById(R.id.result_r);
        swipeRefresh = rootView.findViewById(R.id.swip_r);

        favoriteStore = new FavoriteStore(getContext());

        getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);

        // Load favorites
        favorites = new ArrayList<>();
        favorites = favoriteStore.getFavorites();

        // Both branches attach a layout manager and an adapter, so the refresh handler's
        // clearItems and addItems always have an adapter to work on, even when the screen starts
        // empty; the branches differ only in whether resultLayout shows.
        if (favorites.size() <= 0) {
            favoriteRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new VideoListAdapter((BaseActivity) getContext(), favorites);
            favoriteRecycler.setAdapter(adapter);
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
            favoriteRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

             adapter = new VideoListAdapter(
                    (BaseActivity) getContext(),
                    favorites
            );

            favoriteRecycler.setAdapter(adapter);
        }

        // Pull to refresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                favorites.clear();
                favorites = favoriteStore.getFavorites();

                // The adapter set in onCreateView is emptied and refilled rather than replaced, so
                // the recycler keeps the same adapter instance.
                if (favorites.size() <= 0) {
                    resultLayout.setVisibility(View.VISIBLE);
                    adapter.clearItems();
                } else {
                    resultLayout.setVisibility(View.GONE);
                    adapter.clearItems();
                    adapter.addItems(favorites);
                }

                // Ends the pull-to-refresh indicator once the list is updated; without it the
                // spinner keeps turning.
                swipeRefresh.setRefreshing(false);
            }
        });

        // Ads are loaded only when the network is available
        if (NetworkChecker.isNetworkAvailable(getActivity())) {

            SharedPreferences prefs = getActivity()
                    .getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);

            prefs.edit();

            String addStatus = prefs.getString("add_status", "");

            // A missing key reads as the empty default, which does not match, so no ad is
            // requested.
            if (addStatus.equals("1")) {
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
