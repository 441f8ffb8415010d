/*
 * Hosts the main tabs as fragments stacked in one container and switches between them by hiding
 * and showing, so each keeps its views and state. onCreate adds every fragment once with only the
 * ringtone one visible, wires four image tabs to onClick and the bottom bar to
 * HomeNavigationListener, and stores the mini player views in static fields for other classes.
 * currentFragment tracks the visible fragment; every switch hides it, shows the target and pauses
 * the shared player through DownloadHelper. Back first closes a history detail view, then returns
 * to the ringtone tab, and on that tab needs a second press within two seconds to release the
 * player and exit.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ExoPlayer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.BannerAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;


import app.ui.HomeNavigationListener;
import app.ui.PlayToggleClickListener;
import app.ui.MiniCancelClickListener;

import app.wallpaper2.DownloadHelper;

import ringtones.RingtoneFragment;
import ringtones.WallpaperFragment;
import app.ui2.ListFragment;
import app.ui2.SnapFragment;
import history.HistoryFragment;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every fragment is created along with the activity and kept for its lifetime; tab switches
     * reuse these instances instead of replacing them.
     */
    public final Fragment ringtoneFragment = new RingtoneFragment();
    public final Fragment listFragment = new ListFragment();
    public final Fragment wallpaperFragment = new WallpaperFragment();
    public final Fragment snapFragment = new SnapFragment();
    public final Fragment historyFragment = new HistoryFragment();
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Starts as the ringtone fragment, which matches the only fragment onCreate leaves visible;
     * each switch hides exactly this one before updating it.
     */
    public Fragment currentFragment = ringtoneFragment;
    public static boolean miniPlayerPlaying = true;
    public ImageView ringtoneTab,wallpaperTab,snapTab,historyTab;
    /**
     * Identifies the storage permission request when its result comes back to the activity.
     */
    public int PERMISSION_REQUEST_CODE = 100;
    /**
     * Static mini player views set in each onCreate; other classes reach them through the class
     * name, and they refer to the views of the most recently created instance.
     */
    public static ImageView miniPlayButton,miniCancelButton;
    public static TextView miniTitle;
    public static CircleImageView miniLogo;
    public static RelativeLayout miniPlayerLayout;
    public static ProgressBar miniProgress;
    public BottomNavigationView bottomNav;
    /**
     * Time in milliseconds of the last back press on the ringtone tab that only showed the exit
     * toast; it starts at 0, so the first such press shows the toast instead of exiting.
     */
    public long lastBackPressTime;

    public static ExoPlayer miniPlayerHolder;

    @Override
    public void onBackPressed() {
        // An open history detail view comes first: back returns HistoryFragment to its list and
        // header and clears the flag, so the next press goes on to the tab logic.
        if (DownloadHelper.isFromList) {
            HistoryFragment.detailLayout.setVisibility(View.GONE);
            HistoryFragment.listLayout.setVisibility(View.VISIBLE);
            HistoryFragment.headerLayout.setVisibility(View.VISIBLE);
            DownloadHelper.isFromList=false;
        } else {
            // From any other tab, back returns to the ringtone tab, updates the tab icons and
            // checks the first bottom bar item instead of leaving the activity.
            if (currentFragment != ringtoneFragment) {
                {
                    ringtoneTab.setImageResource(R.drawable.rt_selected_ringtone);
                    wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                    snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                    historyTab.setImageResource(R.drawable.rt_unselected_history);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(currentFragment);
                    transaction.show(ringtoneFragment);
                    transaction.commit();
                    currentFragment = ringtoneFragment;
                    bottomNav.getMenu().getItem(0).setChecked(true);
                    DownloadHelper.pausePlayer();
                }
            } else {
                // Exiting needs two presses within 2000 ms. Example: a press at 10000 is stored; a
                // second press at 11500 gives 12000 > 11500 and exits, while one at 12500 shows
                // the toast again and restarts the window from 12500.
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    // Before exiting, the shared player is paused if it is playing, then stopped
                    // and released, and its play icon is reset.
                    ExoPlayer player = DownloadHelper.sharedPlayer;
                    if (player != null) {
                        if (player.isPlaying()) {
                            DownloadHelper.sharedPlayer.setPlayWhenReady(false);
                        }
                        DownloadHelper.sharedPlayer.stop();
                        DownloadHelper.sharedPlayer.release();
                    }
                    DownloadHelper.resetPlayerToPlayIcon();
                    // released: the next list builds a new mini player
                    miniPlayerHolder = null;
                    super.onBackPressed();
                    finish();
                } else {
                    android.widget.Toast.makeText(this, "Press back again to exit", android.widget.Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }



    @Override
    public void onClick(View view) {
        // Every tab case repeats the same steps: mark its icon selected and the others unselected,
        // hide currentFragment and show the target in one transaction, record the target, and
        // pause the player. Tapping the tab already shown hides and shows the same fragment in one
        // transaction, so it stays visible.
        switch (view.getId()) {
            case R.id.rt_ringtone: {
                ringtoneTab.setImageResource(R.drawable.rt_selected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(ringtoneFragment);
                transaction.commit();
                currentFragment = ringtoneFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_wallpaper: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_selected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(wallpaperFragment);
                transaction.commit();
                currentFragment = wallpaperFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_snap: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_selected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(snapFragment);
                transaction.commit();
                currentFragment = snapFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_history: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_selected_history);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(historyFragment);
                transaction.commit();
                currentFragment = historyFragment;
                DownloadHelper.pausePlayer();
                break;
            }
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tabs are added anew below, so the ones saved before a rotation are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        // Same ad rule as elsewhere: ads start only when online with add_status "1"; when offline,
        // a dialog with the network_error text appears and setup continues.
        if (NetworkChecker.isNetworkAvailable(this)) {
            // The device is connected to the internet
            SharedPreferences prefs = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            prefs.edit();
            String add_status = prefs.getString("add_status", "");
            if(add_status.equals("1")){
                InterstitialAds.init(VideoDownloader_HomeActivity.this);
                InterstitialAds.load(VideoDownloader_HomeActivity.this);
                FrameLayout adContainerView = findViewById(R.id.adview);
                BannerAds.loadBanner(VideoDownloader_HomeActivity.this, adContainerView);
            }
        } else {
            // The device is not connected to the internet
            String defaultMessage = getString(R.string.network_error);
            String customMessage =
                    new StringBuilder("")
                            .append(defaultMessage)
                            .toString();
            NetworkErrorDialog.showNetworkErrorDialog(this,customMessage);
        }

        ringtoneTab = findViewById(R.id.rt_ringtone);
        wallpaperTab = findViewById(R.id.rt_wallpaper);
        snapTab = findViewById(R.id.rt_snap);
        historyTab = findViewById(R.id.rt_history);
        ringtoneTab.setOnClickListener(this);
        wallpaperTab.setOnClickListener(this);
        snapTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        bottomNav = findViewById(R.id.bottom);
        // Each tab fragment is added; all but the ringtone tab start hidden
        FragmentTransaction historyTransaction = fragmentManager.beginTransaction();
        // Each fragment gets its own committed transaction and a tag from "5" down to "1". The
        // commits run in order, so the ringtone fragment is added last, is never hidden, and ends
        // up the only visible fragment in main_layout.
        historyTransaction.add(R.id.main_layout, historyFragment, "5");
        historyTransaction.hide(historyFragment);
        historyTransaction.commit();
        FragmentTransaction snapTransaction = fragmentManager.beginTransaction();
        snapTransaction.add(R.id.main_layout, snapFragment, "4");
        snapTransaction.hide(snapFragment);
        snapTransaction.commit();
        FragmentTransaction wallpaperTransaction = fragmentManager.beginTransaction();
        wallpaperTransaction.add(R.id.main_layout, wallpaperFragment, "3");
        wallpaperTransaction.hide(wallpaperFragment);
        wallpaperTransaction.commit();
        FragmentTransaction listTransaction = fragmentManager.beginTransaction();
        // The list fragment is added hidden, and no case in onClick shows it.
        listTransaction.add(R.id.main_layout, listFragment, "2");
        listTransaction.hide(listFragment);
        listTransaction.commit();
        FragmentTransaction ringtoneTransaction = fragmentManager.beginTransaction();
        ringtoneTransaction.add(R.id.main_layout, ringtoneFragment, "1");
        ringtoneTransaction.commit();

        // The mini player starts hidden; its views are kept in the static fields so other classes
        // can fill it in and show it.
        miniPlayerLayout = findViewById(R.id.miniPlayer);
        miniPlayButton = findViewById(R.id.mini_play);

        miniCancelButton = findViewById(R.id.mini_cancel);
        miniTitle = findViewById(R.id.mini_title);
        // Selecting the title lets it scroll when its layout uses marquee ellipsizing.
        miniTitle.setSelected(true);
        miniProgress = findViewById(R.id.progress_play);
        miniLogo = findViewById(R.id.minilogo);
        miniPlayerLayout.setVisibility(View.GONE);

        // Picasso loads each fixed drawable into its view, uses the same drawable as the
        // placeholder, and passes no callback.
        RequestCreator cancelRequest = Picasso.get().load(R.drawable.ic_baseline_cancel_24);
        cancelRequest.placeholder(R.drawable.ic_baseline_cancel_24);
        cancelRequest.into(miniCancelButton, null);

        RequestCreator logoRequest = Picasso.get().load(R.drawable.ringtone_img);
        logoRequest.placeholder(R.drawable.ringtone_img);
        logoRequest.into(miniLogo, null);

        RequestCreator playRequest = Picasso.get().load(R.drawable.stop);
        playRequest.placeholder(R.drawable.stop);
        playRequest.into(miniPlayButton, null);
        // Play and cancel clicks go to listener classes that are given this activity.
        miniPlayButton.setOnClickListener(new PlayToggleClickListener( this));
        miniCancelButton.setOnClickListener(new MiniCancelClickListener(this));

        // Runtime permission requests exist from API 23 on; both storage permissions are requested
        // together, but only when write access is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[2];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }

        // Selections in the bottom bar go to HomeNavigationListener, while the four image tabs use
        // onClick.
        bottomNav.setOnNavigationItemSelectedListener(new HomeNavigationListener(this));
    }
}
