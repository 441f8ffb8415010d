/*
 * Shows wallpapers in a two-column grid and fetches further pages from a JSON endpoint when the
 * grid is scrolled to its end. Static fields connect it to WallpapersResponseListener and
 * WallpapersErrorListener: the adapter and progress bar are rebound on each onCreateView,
 * loadedWallpapers is replaced per request and currentPage counts the pages asked for. The
 * progress bar's visibility is the only guard against overlapping requests, and both listeners
 * clear it. View creation also checks connectivity and may show an interstitial ad.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.WallpaperAdapter;
import app.base.BaseActivity;
import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import model.WallpaperItem;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

import videodownloader.videokar.downloader.R;

public class WallpapersFragment extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;

    public static ProgressBar progressBar;
    public static WallpaperAdapter adapter;
    public static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    public static ArrayList<WallpaperItem> loadedWallpapers = new ArrayList<>();
    public static int currentPage = 1;

    public WallpapersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallpaper2, container, false);
        recyclerView = rootView.findViewById(R.id.WallpaperRV_s);
        progressBar = rootView.findViewById(R.id.isLodingWallPapers_s);

        // Two spans per row; the lookup below lets some items take a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes both spans, e.g. a type-1 item at position 6 fills a row alone
                // while the items around it pair up. The lookup reads the static adapter, so that
                // must be assigned before the grid lays out.
                if (adapter.getItemViewType(position) == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        adapter = new WallpaperAdapter((BaseActivity) getContext(), wallpapers);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While a page is on its way (the bar shows) no other is asked for.
                if (!recyclerView.canScrollVertically(1) && progressBar.getVisibility() != View.VISIBLE) {
                    // currentPage 1 becomes 2 for the first request; a failure does not lower it
                    // again, so a failed page is followed by the next number.
                    currentPage += 1;
                    progressBar.setVisibility(View.VISIBLE);

                    String url = "https://content.example/Mix/adminhai/api/speed_wall.php?key=all&pageno=" + currentPage;
                    // The response listener appends to the list held here when it runs, so a new
                    // list per request keeps pages apart.
                    loadedWallpapers = new ArrayList<>();
                    loadedWallpapers.clear();
                    JsonObjectRequest jsonrequest = new JsonObjectRequest(Request.Method.GET, url, null, new WallpapersResponseListener(), new WallpapersErrorListener());
                    VolleyQueue.getInstance(getContext()).add(jsonrequest);
                }
            }
        });

        boolean isNetworkAvailable = NetworkChecker.isNetworkAvailable(getActivity());

        if (isNetworkAvailable) {
            SharedPreferences adsPreferences = getActivity().getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            adsPreferences.edit();
            // Ads run only when the stored value is exactly "1"; a missing key or any other value
            // skips them, and without network only the error dialog appears.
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
