/*
 * Shows all wallpapers in a grid that loads page by page. onCreateView resets the static paging
 * state and requests page 1. WallpaperResponseListener builds the grid from that reply and reveals
 * it. Reaching the bottom of the list requests the next page, and NextPageResponseListener appends
 * it through the adapter. The progress bar's visibility serves as the in-flight flag: it is shown
 * when a next-page request starts and hidden by every listener. Ads are loaded, or a network error
 * dialog is shown, as on the other wallpaper screens.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.WallpaperAdapter;
import app.ads.InterstitialAds;
import model.WallpaperItem;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

import network.VolleyQueue;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

public class WallpaperFragment extends Fragment {
    /**
     * Holds the number of the last page requested by scrolling; 0 means none yet.
     */
    public static int lastLoadedPage;
    /**
     * Holds only the page currently being fetched. It is cleared before each next-page request.
     */
    public static ArrayList<WallpaperItem> pageWallpapers;
    public static int pageNumber;
    /**
     * Holds the page-1 items that the adapter is first built with.
     */
    public static ArrayList<WallpaperItem> wallpapers;
    public WallpaperAdapter wallpaperAdapter;
    public ProgressBar progressBar;
    public RecyclerView wallpaperRecyclerView;
    public View rootView;

    static {
        WallpaperFragment.wallpapers = new ArrayList<>();
        WallpaperFragment.pageWallpapers = new ArrayList<>();
        WallpaperFragment.pageNumber = 1;
        WallpaperFragment.lastLoadedPage = 0;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_home_wallaper, viewGroup, false);
        (this.wallpaperRecyclerView = this.rootView.findViewById(R.id.WallpaperRV)).setVisibility(View.GONE);
        this.progressBar = this.rootView.findViewById(R.id.isLodingWallPapers);
        WallpaperFragment.wallpapers = new ArrayList<>();
        // A new view lists again from the first page.
        WallpaperFragment.pageNumber = 1;
        WallpaperFragment.lastLoadedPage = 0;
        VolleyQueue.getInstance(this.getContext()).add(new JsonObjectRequest(Request.Method.GET, new StringBuilder("https://wallpapers.example/Mix/adminhai/api/speed_wall.php?key=all&pageno=").append(WallpaperFragment.pageNumber).toString(), null, new WallpaperResponseListener(this), new WallpaperErrorListener(this)));
        this.wallpaperRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Load the next page once the list can no longer scroll down
                // and no page is still on its way (the bar shows)
                if (!recyclerView.canScrollVertically(1) && WallpaperFragment.this.progressBar.getVisibility() != View.VISIBLE) {
                    // For example, after page 1, pageNumber becomes 2; lastLoadedPage is 0, so
                    // page 2 is requested and lastLoadedPage becomes 2. Whenever the new number
                    // equals the last page requested, it is advanced once more, so the same page
                    // is never requested twice in a row.
                    ++WallpaperFragment.pageNumber;
                    // The bar is shown before the request, so further scroll events in the same
                    // gesture fail the visibility check and send nothing.
                    WallpaperFragment.this.progressBar.setVisibility(View.VISIBLE);
                    if (WallpaperFragment.lastLoadedPage == WallpaperFragment.pageNumber) {
                        ++WallpaperFragment.pageNumber;
                    }
                    // The list is emptied before the request, so the response listener passes the
                    // adapter only this page's items.
                    WallpaperFragment.pageWallpapers.clear();
                    VolleyQueue.getInstance(WallpaperFragment.this.getContext()).add(new JsonObjectRequest(Request.Method.GET, "https://wallpapers.example/Mix/adminhai/api/speed_wall.php?key=all&pageno=" + WallpaperFragment.pageNumber, null, new NextPageResponseListener(WallpaperFragment.this), new NextPageErrorListener(WallpaperFragment.this)));
                    WallpaperFragment.lastLoadedPage = WallpaperFragment.pageNumber;
                }
            }
        });
        if (NetworkChecker.isNetworkAvailable(this.getActivity())) {
            final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            sharedPreferences.edit();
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
