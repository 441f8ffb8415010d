/*
 * Shows wallpapers for the keyword passed in the intent as two paged lists, a speed list that
 * starts visible and a random list that starts hidden, both fetched as JSON through the shared
 * Volley queue. onCreate shows ads when enabled, sets a shortened title, queues page 1 of each
 * list and attaches the scroll listeners. Each listener advances its own page counter when its
 * list bottoms out, and the one progressBar acts as the pending-page gate for both. The static
 * lists get new empty lists before each request, and the response listeners receive this activity.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.category;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listeners.RandomMoreWallpaperError;
import listeners.RandomMoreWallpaperSuccess;
import listeners.RandomWallpaperError;
import listeners.RandomWallpaperSuccess;
import listeners.SpeedMoreWallpaperError;
import listeners.SpeedMoreWallpaperSuccess;
import listeners.SpeedWallpaperError;
import listeners.SpeedWallpaperSuccess;

import app.base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.BannerAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import app.adapter.WallpaperAdapter;

import model.WallpaperItem;

import videodownloader.videokar.downloader.R;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

public class VideoDownloader_WallpaperCategoryActivity extends BaseActivity {

    /**
     * onCreate leaves allRecycler visible and randomRecycler hidden.
     */
    public RecyclerView allRecycler;
    public RecyclerView randomRecycler;
    public LinearLayout resultLayout;
    public TextView title;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ProgressBar searchProgress;
    public WallpaperAdapter wallpaperAdapter;
    public WallpaperAdapter randomWallpaperAdapter;
    /**
     * Speed list page counter: onCreate fetches page 1 and each bottom-of-list scroll increments
     * it before requesting, so the first scroll asks for page 2.
     */
    public int pageNumber = 1;
    // The random list's own page
    public int randomPageNumber = 1;

    /**
     * Static, so shared by every instance; each is given a new empty list right before its request
     * is queued.
     */
    public static ArrayList<WallpaperItem> speedWallpapers = new ArrayList<>();
    public static ArrayList<WallpaperItem> speedMoreWallpapers = new ArrayList<>();
    public static ArrayList<WallpaperItem> randomWallpapers = new ArrayList<>();
    public static ArrayList<WallpaperItem> randomMoreWallpapers = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper_category);

        // Offline only adds the dialog; all setup below still runs and the page requests are still
        // queued.
        if (NetworkChecker.isNetworkAvailable(VideoDownloader_WallpaperCategoryActivity.this)) {
            // Network is available: show ads when they are enabled
            SharedPreferences sharedPreferences = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            sharedPreferences.edit();

            // An absent add_status falls back to the empty default and shows no ads; only "1"
            // enables the interstitial and banner.
            if (sharedPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.load(VideoDownloader_WallpaperCategoryActivity.this);
                InterstitialAds.show(VideoDownloader_WallpaperCategoryActivity.this);
                BannerAds.show(VideoDownloader_WallpaperCategoryActivity.this, findViewById(R.id.native_ad_container_small));
            }
        } else {
            // Network is not available, show an error dialog
            NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_WallpaperCategoryActivity.this,new StringBuilder().append("").append(getString(R.string.network_error)).toString());
        }

        allRecycler = findViewById(R.id.AllRV);
        randomRecycler = findViewById(R.id.RandomeRV_s);
        allRecycler.setVisibility(View.VISIBLE);
        randomRecycler.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress);
        searchProgress = findViewById(R.id.searchprogress);
        progressBar.setVisibility(View.VISIBLE);
        title = findViewById(R.id.all_title);
        backButton = findViewById(R.id.all_back);
        searchProgress.setVisibility(View.VISIBLE);

        resultLayout = findViewById(R.id.resultFL);
        resultLayout.setVisibility(View.GONE);
        // Hiding the bar last opens the paging gate for the first scroll to the bottom;
        // searchProgress stays visible.
        progressBar.setVisibility(View.GONE);


        // The "Keyword" extra must be present, because its length is read below without a null
        // check. It goes into the request URLs encoded, as key.
        final String keyword = getIntent().getStringExtra("Keyword");
        final String key = Uri.encode(keyword);
        getSharedPreferences("shared", MODE_PRIVATE);


        allRecycler.setVisibility(View.VISIBLE);
        // A 30-character keyword becomes its first 18 characters plus "..."; one of exactly 20 is
        // also cut, to 21 characters.
        if (keyword.length() >= 20) {
            title.setText(keyword.substring(0, 18) + "...");
        } else {
            title.setText(keyword);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The speed list's page 1 is queued with the encoded key into a new empty list; its reply
        // reaches the listener built around this activity.
        speedWallpapers = new ArrayList<>();
        VolleyQueue.getInstance(VideoDownloader_WallpaperCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/speed_wall.php?key=" + key + "&pageno=" + pageNumber, null, new SpeedWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity.this), new SpeedWallpaperError(VideoDownloader_WallpaperCategoryActivity.this)));
        randomWallpapers = new ArrayList<>();
        // The random list starts at page 1 and pages on by its own randomPageNumber.
        VolleyQueue.getInstance(VideoDownloader_WallpaperCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/random_wall.php?key=" + key + "&pageno=" + randomPageNumber, null, new RandomWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity.this), new RandomWallpaperError(VideoDownloader_WallpaperCategoryActivity.this)));


        allRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reached the bottom: load the next page
                // unless one is still on its way (the bar shows)
                if (!recyclerView.canScrollVertically(1) && progressBar.getVisibility() != View.VISIBLE) {
                    pageNumber++;
                    // Raising the bar before queuing makes later onScrolled calls for this list,
                    // and for the random list too, skip until the bar is hidden again.
                    progressBar.setVisibility(View.VISIBLE);
                    speedMoreWallpapers = new ArrayList<>();
                    VolleyQueue.getInstance(VideoDownloader_WallpaperCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/speed_wall.php?key=" + key + "&pageno=" + pageNumber, null, new SpeedMoreWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity.this), new SpeedMoreWallpaperError(VideoDownloader_WallpaperCategoryActivity.this)));
                }

            }
        });

        randomRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the same progressBar as the speed list, so random paging waits on a
                // pending speed page and the reverse.
                if (!recyclerView.canScrollVertically(1) && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    randomMoreWallpapers = new ArrayList<>();
                    // Every time the random list reaches the bottom it requests its next page, into
                    // a freshly assigned list.
                    randomPageNumber++;
                    VolleyQueue.getInstance(VideoDownloader_WallpaperCategoryActivity.this).add(
                            new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/random_wall.php?key=" + key + "&pageno=" + randomPageNumber, null, new RandomMoreWallpaperSuccess(VideoDownloader_WallpaperCategoryActivity.this), new RandomMoreWallpaperError(VideoDownloader_WallpaperCategoryActivity.this))
                    );
                }
            }
        });

    }

}
