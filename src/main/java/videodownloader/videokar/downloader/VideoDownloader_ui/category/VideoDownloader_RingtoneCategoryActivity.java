/*
 * Shows ringtones for the keyword passed in the intent as two paged lists: a speed list that
 * starts visible and a random list that starts hidden. It also runs a mini player bar for the
 * shared player held by the home activity. onCreate shows ads if they are enabled, wires the
 * views, then queues page 1 of both lists as JSON requests on the shared Volley queue, handing
 * this activity to each response listener. Scrolling either list to its bottom requests that
 * list's next page with its own counter. A single progress bar, shared by both lists, marks a page
 * as pending.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.category;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import listeners.RandomMoreRingtoneError;
import listeners.RandomMoreRingtoneSuccess;
import listeners.RandomRingtoneError;
import listeners.RandomRingtoneSuccess;
import listeners.SpeedMoreRingtoneError;
import listeners.SpeedMoreRingtoneSuccess;
import listeners.SpeedRingtoneError;
import listeners.SpeedRingtoneSuccess;

import app.base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.BannerAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import app.ui.videolist.VideoListAdapter;

import app.wallpaper2.DownloadHelper;

import model.Ringtone;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import network.VolleyQueue;

public class VideoDownloader_RingtoneCategoryActivity extends BaseActivity {

   public RecyclerView allRecycler;
   public RecyclerView randomRecycler;
    public LinearLayout resultLayout;
   public TextView title;
    /**
     * progressBar doubles as the in-flight flag for paging: both scroll listeners skip a request
     * while it is visible, so a pending page on either list also holds back the other.
     */
    public ProgressBar progressBar;
   public ImageView backButton;
    public ProgressBar searchProgress;
    public VideoListAdapter ringtoneAdapter;
    public  VideoListAdapter randomRingtoneAdapter;

    /**
     * Static handles to this screen's mini-player views, reachable through the class name; each
     * onCreate points them at its own views, so after a second instance they refer to the newest
     * one.
     */
    public static TextView miniTitle;
    public static RelativeLayout miniPlayer;
    public static ProgressBar miniProgress;
    public static ImageView miniPlayButton;
    public static ImageView miniCancelButton;
    public static CircleImageView miniLogo;
    /**
     * Last page requested from the speed list: page 1 comes from onCreate and is never reset
     * within one instance.
     */
    public int pageNumber = 1;
    // The random list's own page
    public int randomPageNumber = 1;
    /**
     * Static lists shared by all instances; onCreate and the scroll listeners assign a new empty
     * list before each matching request rather than clearing the old one.
     */
    public static ArrayList<Ringtone> speedRingtones = new ArrayList<>();
    public static ArrayList<Ringtone> speedMoreRingtones = new ArrayList<>();
    public static ArrayList<Ringtone> randomRingtones = new ArrayList<>();
    public static ArrayList<Ringtone> randomMoreRingtones = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // The shared player is reset and hidden before leaving, and isFromPlayer goes back to
        // false, undoing the true that onCreate sets.
        DownloadHelper.resetPlayerAndHide();
        DownloadHelper.isFromPlayer =false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ringtone_category);

        // When offline, the dialog is shown but the setup below still runs, so the page requests
        // are queued either way.
        if (NetworkChecker.isNetworkAvailable(VideoDownloader_RingtoneCategoryActivity.this)) {
            // Network is available: show ads when they are enabled
            SharedPreferences sharedPreferences = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            sharedPreferences.edit();

            // A missing add_status reads as the empty default, so ads appear only when the stored
            // value is exactly "1"; the interstitial is shown right after its load call, then the
            // banner goes into the small native container.
            if (sharedPreferences.getString("add_status", "").equals("1")) {
                InterstitialAds.load(VideoDownloader_RingtoneCategoryActivity.this);
                InterstitialAds.show(VideoDownloader_RingtoneCategoryActivity.this);
                BannerAds.show(VideoDownloader_RingtoneCategoryActivity.this, findViewById(R.id.native_ad_container_small));
            }
        } else {
            // Network is not available, show an error dialog
            NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_RingtoneCategoryActivity.this,new StringBuilder().append("").append(getString(R.string.network_error)).toString());
        }

        allRecycler = findViewById(R.id.AllRV_s);
        randomRecycler = findViewById(R.id.RandomeRV_s_s);
        allRecycler.setVisibility(View.VISIBLE);
        randomRecycler.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress_s);
        searchProgress = findViewById(R.id.searchprogress_s);
        progressBar.setVisibility(View.VISIBLE);
        title = findViewById(R.id.all_title_s);
        backButton = findViewById(R.id.all_back_s);
        searchProgress.setVisibility(View.VISIBLE);

        resultLayout = findViewById(R.id.resultFL_s);
        resultLayout.setVisibility(View.GONE);
        // Ending with the bar hidden is what lets the first scroll to the bottom load page 2,
        // since a visible bar blocks paging; searchProgress stays visible.
        progressBar.setVisibility(View.GONE);


        // The "Keyword" extra must be present, because its length is read below without a null
        // check. It goes into every request URL encoded, as key.
        final String keyword = getIntent().getStringExtra("Keyword");
        final String key = Uri.encode(keyword);
        getSharedPreferences("shared", MODE_PRIVATE);

        miniPlayer = findViewById(R.id.miniPlayer_cat);
        miniPlayButton = findViewById(R.id.mini_play_cat);
        miniCancelButton = findViewById(R.id.mini_cancel_cat);
        miniTitle = findViewById(R.id.mini_title_cat);
        miniTitle.setSelected(true);
        miniProgress = findViewById(R.id.progress_play_cat);
        miniLogo = findViewById(R.id.minilogo_cat);
        // The mini bar starts hidden each time the screen opens; isFromPlayer is set here and
        // cleared in onBackPressed.
        miniPlayer.setVisibility(View.GONE);
        DownloadHelper.isFromPlayer = true;

        // Each mini-player image is loaded from a local drawable that is also its own placeholder;
        // the play button starts on the stop icon.
        Picasso.get().load(R.drawable.ic_baseline_cancel_24).placeholder(R.drawable.ic_baseline_cancel_24).into(miniCancelButton, null);
        Picasso.get().load(R.drawable.ringtone_img).placeholder(R.drawable.ringtone_img).into(miniLogo, null);
        Picasso.get().load(R.drawable.stop).placeholder(R.drawable.stop).into(miniPlayButton, null);

        miniPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the home activity's shared player: while it plays, a tap pauses it and
                // shows the play icon, otherwise it resumes and shows the stop icon, so the icon
                // shows what the next tap does.
                if (VideoDownloader_HomeActivity.miniPlayerHolder.isPlaying()) {
                    Picasso.get().load(R.drawable.play).placeholder(R.drawable.play).into(miniPlayButton, null);
                    VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(false);

                } else {
                    Picasso.get().load(R.drawable.stop).placeholder(R.drawable.stop).into(miniPlayButton, null);
                    VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(true);

                }
            }
        });

        miniCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the shared player and also hides this screen's mini bar.
                DownloadHelper.resetPlayerAndHide();
                miniPlayer.setVisibility(View.GONE);

            }
        });


        allRecycler.setVisibility(View.VISIBLE);
        // Keywords of 20 characters or more become their first 18 plus "...": a 25-character
        // keyword shows as 21 characters, while a 19-character one shows in full.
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

        // Page 1 of both lists is requested at once with the same encoded key, each into a freshly
        // assigned static list; the two replies may arrive in either order.
        speedRingtones = new ArrayList<>();
        VolleyQueue.getInstance(VideoDownloader_RingtoneCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/speed_ringtone.php?key=" + key + "&pageno=" + pageNumber, null, new SpeedRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity.this), new SpeedRingtoneError(VideoDownloader_RingtoneCategoryActivity.this)));
        randomRingtones = new ArrayList<>();
        VolleyQueue.getInstance(VideoDownloader_RingtoneCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/random_ringtone.php?key=" + key + "&pageno=" + randomPageNumber, null, new RandomRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity.this), new RandomRingtoneError(VideoDownloader_RingtoneCategoryActivity.this)));


        allRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reached the bottom: load the next page
                // unless one is still on its way (the bar shows)
                if (!recyclerView.canScrollVertically(1) && progressBar.getVisibility() != View.VISIBLE) {

                    // The page is advanced before the request, so the first time the list reaches
                    // the bottom it asks for page 2, after onCreate loaded page 1. This fires each
                    // time onScrolled reports that the list cannot scroll further down while no
                    // page is on its way.
                    pageNumber++;
                    // Showing the bar before queuing closes the gate, so further onScrolled calls
                    // while this page is pending do not queue duplicates.
                    progressBar.setVisibility(View.VISIBLE);
                    speedMoreRingtones = new ArrayList<>();
                    VolleyQueue.getInstance(VideoDownloader_RingtoneCategoryActivity.this).add(new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/speed_ringtone.php?key=" + key + "&pageno=" + pageNumber, null, new SpeedMoreRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity.this), new SpeedMoreRingtoneError(VideoDownloader_RingtoneCategoryActivity.this)));

                }
            }
        });

        randomRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Same bottom check and same shared bar as the speed list, so a speed page still
                // pending also stops the random list from loading.
                if (!recyclerView.canScrollVertically(1) && progressBar.getVisibility() != View.VISIBLE) {

                    progressBar.setVisibility(View.VISIBLE);
                    randomMoreRingtones = new ArrayList<>();
                    // The random list advances its own page, as the speed list does, and requests
                    // it into a freshly assigned list.
                    randomPageNumber++;
                    VolleyQueue.getInstance(VideoDownloader_RingtoneCategoryActivity.this).add(
                            new JsonObjectRequest(Request.Method.GET, "https://media.example/Mix/adminhai/api/random_ringtone.php?key=" + key + "&pageno=" + randomPageNumber, null, new RandomMoreRingtoneSuccess(VideoDownloader_RingtoneCategoryActivity.this), new RandomMoreRingtoneError(VideoDownloader_RingtoneCategoryActivity.this))
                    );

                }
            }
        });

    }
}
