/*
 * Shows the ringtones saved in RingtoneFavoritesHelper as a vertical list through
 * VideoListAdapter. The empty view is visible when the store has no rows. A pull-to-refresh
 * reloads the store and refills the same adapter. Each time the view is created, an interstitial
 * ad is loaded and shown if the network is up and the "add_status" preference is "1". Otherwise a
 * network error dialog appears. The loaded rows live in a static list shared by every instance of
 * this fragment.
 */
package app.offline;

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
import model.Ringtone;
import app.storage.RingtoneFavoritesHelper;
import app.ui.videolist.VideoListAdapter;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

public class OfflineRingtoneFragment extends Fragment
{
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public RingtoneFavoritesHelper ringtoneStore;
    /**
     * The list is static, so it is shared across instances and is replaced on every onCreateView
     * and refresh.
     */
    public static ArrayList<Ringtone> ringtones;
    public VideoListAdapter ringtoneAdapter;
    public SwipeRefreshLayout swipeRefresh;

    public OfflineRingtoneFragment() {
    }

    static {
        // The static initializer guarantees a non-null list before any view is created.
        OfflineRingtoneFragment.ringtones = new ArrayList<Ringtone>();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A retained fragment keeps its fields across configuration changes, but onCreateView
        // still runs again and rebuilds the view, store and adapter.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstance) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_offline_ringtone, viewGroup, false);
        this.recyclerView = this.rootView.findViewById(R.id.favRV_or);
        this.emptyView = this.rootView.findViewById(R.id.result_or);
        this.swipeRefresh = this.rootView.findViewById(R.id.swip_or);
        this.ringtoneStore = new RingtoneFavoritesHelper(this.getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        this.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        OfflineRingtoneFragment.ringtones = new ArrayList<Ringtone>();
        OfflineRingtoneFragment.ringtones = this.ringtoneStore.loadAll();
        // Both branches install the same layout manager and adapter. Only the empty view differs.
        if (OfflineRingtoneFragment.ringtones.size() <= 0) {
            this.recyclerView.setLayoutManager(layoutManager);
            // The cast requires the hosting context to be a BaseActivity. Any other host throws
            // ClassCastException.
            this.ringtoneAdapter = new VideoListAdapter((BaseActivity)this.getContext(), OfflineRingtoneFragment.ringtones);
            this.recyclerView.setAdapter(this.ringtoneAdapter);
            this.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setLayoutManager(layoutManager);
            this.ringtoneAdapter = new VideoListAdapter((BaseActivity)this.getContext(), OfflineRingtoneFragment.ringtones);
            this.recyclerView.setAdapter(this.ringtoneAdapter);
        }
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old list object is emptied before the field is pointed at a freshly loaded
                // list from the store.
                OfflineRingtoneFragment.ringtones.clear();
                OfflineRingtoneFragment.ringtones = OfflineRingtoneFragment.this.ringtoneStore.loadAll();
                // An empty reload shows the empty view and empties the adapter, which is refilled
                // only when rows exist.
                if (OfflineRingtoneFragment.ringtones.size() <= 0) {
                    OfflineRingtoneFragment.this.emptyView.setVisibility(View.VISIBLE);
                    OfflineRingtoneFragment.this.ringtoneAdapter.clearItems();
                }
                else {
                    OfflineRingtoneFragment.this.emptyView.setVisibility(View.GONE);
                    OfflineRingtoneFragment.this.ringtoneAdapter.clearItems();
                    OfflineRingtoneFragment.this.ringtoneAdapter.addItems(OfflineRingtoneFragment.ringtones);
                }
                // The spinner is stopped in both branches, so an empty reload still ends the
                // refresh.
                OfflineRingtoneFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
        if (NetworkChecker.isNetworkAvailable(this.getActivity())) {
            final SharedPreferences adsPreferences = this.getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            adsPreferences.edit();
            // A missing preference reads as the empty string, so no ad is loaded unless
            // "add_status" is exactly "1".
            if (adsPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.load(this.getActivity());
                InterstitialAds.show(this.getActivity());
            }
        }
        else {
            NetworkErrorDialog.showNetworkErrorDialog(this.getActivity(), new StringBuilder("").append(this.getString(R.string.network_error)).toString());
        }
        return this.rootView;
    }
}
