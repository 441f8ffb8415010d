/*
 * Shows the wallpapers saved in WallpaperFavoritesHelper in a two-column grid through
 * WallpaperAdapter. The empty view is visible when the store has no rows. A pull-to-refresh
 * reloads the store, clears the adapter's own list and refills it through addWallpapers. As in the
 * ringtone fragment, creating the view either loads and shows an interstitial when online and
 * "add_status" is "1", or shows a network error dialog when offline. The loaded rows are held in a
 * static list shared by every instance.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.ads.InterstitialAds;
import app.adapter.WallpaperAdapter;
import app.base.BaseActivity;
import model.WallpaperItem;
import app.storage.WallpaperFavoritesHelper;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

public class OfflineWallpaperFragment extends Fragment
{
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public WallpaperFavoritesHelper wallpaperStore;
    /**
     * The list is static and shared across instances, and it is replaced on every onCreateView and
     * refresh.
     */
    public static ArrayList<WallpaperItem> wallpapers;
    public WallpaperAdapter wallpaperAdapter;
    public SwipeRefreshLayout swipeRefresh;

    public OfflineWallpaperFragment() {
    }

    static {
        OfflineWallpaperFragment.wallpapers = new ArrayList<WallpaperItem>();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstance) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_offline_wallpaper, viewGroup, false);
        this.recyclerView = this.rootView.findViewById(R.id.favRV_ow);
        this.emptyView = this.rootView.findViewById(R.id.result_ow);
        this.swipeRefresh = this.rootView.findViewById(R.id.swip_ow);
        this.wallpaperStore = new WallpaperFavoritesHelper(this.getContext());
        this.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        OfflineWallpaperFragment.wallpapers = new ArrayList<WallpaperItem>();
        OfflineWallpaperFragment.wallpapers = this.wallpaperStore.loadAll();
        // The grid has two columns, which is why a span of 2 below fills a whole row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        // Both branches install the same grid and adapter. Only the empty view differs.
        if (OfflineWallpaperFragment.wallpapers.size() <= 0) {
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // Positions whose view type is 1 span both columns; every other position takes one. The
            // adapter field is read only when layout runs, which happens after it is assigned
            // below.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    if (OfflineWallpaperFragment.this.wallpaperAdapter.getItemViewType(position) == 1) {
                        return 2;
                    }
                    return 1;
                }
            });
            // WallpaperAdapter keeps this list by reference, so the adapter's wallpapers field and
            // the static list are the same object until the first refresh.
            this.wallpaperAdapter = new WallpaperAdapter((BaseActivity)this.getContext(), OfflineWallpaperFragment.wallpapers);
            this.recyclerView.setAdapter(this.wallpaperAdapter);
            this.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // Uses the same span rule as the empty branch: view type 1 spans both columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    if (OfflineWallpaperFragment.this.wallpaperAdapter.getItemViewType(position) == 1) {
                        return 2;
                    }
                    return 1;
                }
            });
            this.wallpaperAdapter = new WallpaperAdapter((BaseActivity)this.getContext(), OfflineWallpaperFragment.wallpapers);
            this.recyclerView.setAdapter(this.wallpaperAdapter);
        }
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the first refresh this clear also empties the adapter's list, since both
                // fields hold one object. After the reassignment below they are different objects.
                OfflineWallpaperFragment.wallpapers.clear();
                OfflineWallpaperFragment.wallpapers = OfflineWallpaperFragment.this.wallpaperStore.loadAll();
                // An empty reload shows the empty view and empties the adapter's list. The
                // adapter's list is rebuilt only when rows exist.
                if (OfflineWallpaperFragment.wallpapers.size() <= 0) {
                    OfflineWallpaperFragment.this.emptyView.setVisibility(View.VISIBLE);
                    OfflineWallpaperFragment.this.wallpaperAdapter.wallpapers.clear();
                    // Notifying right after the clear keeps RecyclerView from holding positions
                    // that no longer exist.
                    OfflineWallpaperFragment.this.wallpaperAdapter.notifyDataSetChanged();
                }
                else {
                    OfflineWallpaperFragment.this.emptyView.setVisibility(View.GONE);
                    OfflineWallpaperFragment.this.wallpaperAdapter.wallpapers.clear();
                    OfflineWallpaperFragment.this.wallpaperAdapter.notifyDataSetChanged();
                    // The adapter's list was just cleared, so addWallpapers copies every loaded
                    // row into it. Only rows equal to one already added in this pass are dropped.
                    OfflineWallpaperFragment.this.wallpaperAdapter.addWallpapers(OfflineWallpaperFragment.wallpapers);
                }
                // The spinner is stopped in both branches.
                OfflineWallpaperFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
        if (NetworkChecker.isNetworkAvailable(this.getActivity())) {
            final SharedPreferences adsPreferences = this.getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            adsPreferences.edit();
            // A missing preference reads as the empty string, so an ad is shown only when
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
