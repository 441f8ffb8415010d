/*
 * Shows the wallpapers stored in FavoriteDatabase in a two-column grid, with swipe-to-refresh to
 * reload them. When the view is built, the favorites are read into the static list and an adapter
 * is built over it. The empty-result layout is shown only when that list is empty. A refresh
 * empties the adapter's list, then adds the newly read favorites and stops the spinner. Items of
 * view type 1 span both columns. Interstitial ads are loaded, or a network error dialog is shown,
 * in the same way as the other wallpaper screens.
 */
package app.wallpaper;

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

import app.adapter.WallpaperAdapter;
import app.ads.InterstitialAds;
import app.base.BaseActivity;
import app.favorites.FavoriteDatabase;
import model.WallpaperItem;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

public class FavoriteWallpaperFragment extends Fragment {
    /**
     * This list is static, so it is shared by every instance. Each onCreateView and each refresh
     * replaces it with the result of getFavorites.
     */
    public static ArrayList<WallpaperItem> favoriteWallpapers = new ArrayList<>();
    public WallpaperAdapter favoriteAdapter;
    public FavoriteDatabase favoriteManager;
    public LinearLayout emptyResultLayout;
    public RecyclerView favoriteRecyclerView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_fav_wallpaper, viewGroup, false);
        this.favoriteRecyclerView = this.rootView.findViewById(R.id.favRV_w);
        this.emptyResultLayout = this.rootView.findViewById(R.id.result_w);
        this.swipeRefreshLayout = this.rootView.findViewById(R.id.swip_w);
        this.favoriteManager = new FavoriteDatabase(this.getContext());
        this.getContext().getSharedPreferences("shared", Context.MODE_PRIVATE);
        FavoriteWallpaperFragment.favoriteWallpapers = new ArrayList<>();
        // The result of getFavorites replaces the empty list made just above.
        FavoriteWallpaperFragment.favoriteWallpapers = this.favoriteManager.getFavorites();
        // Both branches build the same grid and adapter. They differ only in whether the
        // empty-result layout is visible.
        if (FavoriteWallpaperFragment.favoriteWallpapers.size() > 0) {
            this.emptyResultLayout.setVisibility(View.GONE);
            final GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
            this.favoriteRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    int spanSize;
                    // The adapter is read when the lookup runs, not when it is created, so
                    // assigning it a few lines later still works. For example, view type 1 takes
                    // both spans and fills a row, while any other type takes one, so two fit in a
                    // row.
                    if (FavoriteWallpaperFragment.this.favoriteAdapter.getItemViewType(position) == 1) {
                        spanSize = 2;
                    }
                    else {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            // The hosting context must be a BaseActivity, or this cast throws.
            this.favoriteAdapter = new WallpaperAdapter((BaseActivity)this.getContext(), FavoriteWallpaperFragment.favoriteWallpapers);
            this.favoriteRecyclerView.setAdapter(this.favoriteAdapter);
        }
        else {
            final GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
            this.favoriteRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    int spanSize;
                    if (FavoriteWallpaperFragment.this.favoriteAdapter.getItemViewType(position) == 1) {
                        spanSize = 2;
                    }
                    else {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            this.favoriteAdapter = new WallpaperAdapter((BaseActivity)this.getContext(), FavoriteWallpaperFragment.favoriteWallpapers);
            this.favoriteRecyclerView.setAdapter(this.favoriteAdapter);
            this.emptyResultLayout.setVisibility(View.VISIBLE);
        }
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FavoriteWallpaperFragment.favoriteWallpapers.clear();
                FavoriteWallpaperFragment.favoriteWallpapers = FavoriteWallpaperFragment.this.favoriteManager.getFavorites();
                if (FavoriteWallpaperFragment.favoriteWallpapers.size() <= 0) {
                    FavoriteWallpaperFragment.this.emptyResultLayout.setVisibility(View.VISIBLE);
                    // In the empty case, the adapter's list is cleared and notified, so entries
                    // shown earlier disappear.
                    FavoriteWallpaperFragment.this.favoriteAdapter.wallpapers.clear();
                    FavoriteWallpaperFragment.this.favoriteAdapter.notifyDataSetChanged();
                }
                else {
                    FavoriteWallpaperFragment.this.emptyResultLayout.setVisibility(View.GONE);
                    // The old entries are cleared and notified before the new ones are added, so
                    // none are listed twice.
                    FavoriteWallpaperFragment.this.favoriteAdapter.wallpapers.clear();
                    FavoriteWallpaperFragment.this.favoriteAdapter.notifyDataSetChanged();
                    FavoriteWallpaperFragment.this.favoriteAdapter.addWallpapers(FavoriteWallpaperFragment.favoriteWallpapers);
                }
                // The spinner stops after either branch.
                FavoriteWallpaperFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        if (NetworkChecker.isNetworkAvailable(this.getActivity())) {
            final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // The default "" means a missing key leaves ads off.
            if (sharedPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.prepareAds(this.getActivity());
                InterstitialAds.loadAds(this.getActivity());
            }
        }
        else {
            NetworkErrorDialog.showNetworkErrorDialog(this.getActivity(), new StringBuilder("").append(this.getString(R.string.network_error)).toString());
        }
        return this.rootView;
    }
}
