/*
 * Shows downloads in progress in a list and toggles an empty-state view in response to broadcasts
 * with the action adapter_downloader_service. onCreateView sets a custom action-bar title, puts a
 * new list adapter in a static field, creates and registers the receiver, and loads ads when
 * allowed. After 500 ms it shows the empty view if the service's activeCount is zero. A broadcast
 * with CODE 1 refreshes the list, and one with CODE 2 shows or hides the empty view depending on
 * activeCount.
 */
package app.browse2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.downloads.ui.DownloadListAdapter;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

public class ProgressFragment extends Fragment {
    /**
     * Static, and replaced by a new adapter each time onCreateView runs.
     */
    public static DownloadListAdapter progressAdapter;
    /**
     * Null until onCreateView creates it.
     */
    public BroadcastReceiver progressReceiver;
    public RelativeLayout emptyView;

    public ProgressFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View v = inflater.inflate(R.layout.progress_fragment_activity, container, false);
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView titleTextView = new TextView(getActivity());
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_semi_bold);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleTextView.setLayoutParams(params);
        titleTextView.setText("Progress Videos");
        titleTextView.setTextSize(20f);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(typeface);
        // DISPLAY_SHOW_CUSTOM: show the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(titleTextView);
        emptyView = v.findViewById(R.id.pr_empty_view_container);

        progressAdapter = new DownloadListAdapter(getActivity());
        ListView listView = v.findViewById(R.id.progress_ly_listview);

        listView.setAdapter(progressAdapter);

        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing CODE extra reads as 0 and is ignored, like any value other than 1 or
                // 2.
                int code = intent.getIntExtra("CODE", 0);
                if (code == 1) {
                    progressAdapter.notifyDataSetChanged();
                } else if (code == 2) {
                    // Hides the empty view while downloads are active and shows it when none are,
                    // unless it is already on screen; for example, activeCount 3 gives GONE and 0
                    // gives VISIBLE.
                    if (Downloader_service.activeCount != 0)
                        emptyView.setVisibility(View.GONE);
                    else if (!emptyView.isShown())
                        emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Ads need a network and add_status "1"; on this screen only the interstitial and the
        // banner load.
        if (NetworkChecker.isNetworkAvailable(getActivity())) {
            //Ad Loading and Management

            SharedPreferences adsPrefs = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);

            String adStatus = adsPrefs.getString("add_status", "");
            if (adStatus.equals("1")) {
                InterstitialAds.initialize(getActivity());
                InterstitialAds.loadAd(getActivity());

                FrameLayout bannerAdContainer = v.findViewById(R.id.adview);

                BannerAds.loadBanner(getActivity(), bannerAdContainer);
            }
            //Ad Loading and Management Ends
        } else {

            NetworkErrorDialog.showNetworkErrorDialog(getActivity(), getString(R.string.network_error));

        }
        // Registered on the activity and paired with unregisterReceiver in onDestroyView. Both must
        // use the same receiver object.
        getActivity().registerReceiver(progressReceiver, new IntentFilter("adapter_downloader_service"));
        // Runs once, 500 ms later, on the looper of the thread that calls onCreateView; from then
        // on, CODE 2 broadcasts keep the empty view in step with activeCount.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Downloader_service.activeCount == 0)
                    emptyView.setVisibility(View.VISIBLE);
            }
        }, 500);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Must pass the same receiver object that onCreateView registered, and needs the fragment
        // to still be attached to its activity.
        getActivity().unregisterReceiver(progressReceiver);
        super.onDestroyView();
    }
}
