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

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import player.MediaPlayerController;
import player.MiniPlayerController;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.base.BaseActivity;

import app.ads.InterstitialAds;
import app.ads.BannerAds;

import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import text.TextBuilder;

import app.ui.HomeNavigationListener;
import app.ui.PlayToggleClickListener;
import app.ui.ActionClickListener;

import app.wallpaper2.DownloadHelper;

import ringtones.RingtoneFragment;
import ringtones.WallpaperFragment;
import snaps.ListFragment;
import snaps.SnapFragment;
import history.HistoryFragment;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_HomeActivity extends BaseActivity implements View.OnClickListener {

    public final Fragment ringtoneFragment = new RingtoneFragment();
    public final Fragment listFragment = new ListFragment();
    public final Fragment wallpaperFragment = new WallpaperFragment();
    public final Fragment snapFragment = new SnapFragment();
    public final Fragment historyFragment = new HistoryFragment();
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    public Fragment currentFragment = ringtoneFragment;
    public static boolean miniPlayerShown = true;
    public ImageView ringtoneTab,wallpaperTab,snapTab,historyTab;
    public int PERMISSION_REQUEST_CODE = 100;
    public static ImageView miniPlayButton,miniCancelButton;
    public static TextView miniTitle;
    public static CircleImageView miniLogo;
    public static RelativeLayout miniPlayerLayout;
    public static ProgressBar miniProgress;
    public BottomNavigationView bottomNav;
    public long lastBackPressTime;

    public static MiniPlayerController miniPlayerHolder;

    @Override
    public void onBackPressed() {
        if (DownloadHelper.isFromList) {
            HistoryFragment.detailLayout.setVisibility(View.GONE);
            HistoryFragment.listLayout.setVisibility(View.VISIBLE);
            HistoryFragment.headerLayout.setVisibility(View.VISIBLE);
            DownloadHelper.isFromList=false;
        } else {
            if (currentFragment != ringtoneFragment) {
                {
                    ringtoneTab.setImageResource(R.drawable.rt_selected_ringtone);
                    wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                    snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                    historyTab.setImageResource(R.drawable.rt_unselected_history);
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    transaction.r(currentFragment);
                    transaction.j(ringtoneFragment);
                    transaction.d();
                    currentFragment = ringtoneFragment;
                    bottomNav.getMenu().getItem(0).setChecked(true);
                    DownloadHelper.pausePlayer();
                }
            } else {
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    MediaPlayerController player = DownloadHelper.sharedPlayer;
                    if (player != null) {
                        if (player.isPlaying()) {
                            DownloadHelper.sharedPlayer.setPlaying(false);
                        }
                        DownloadHelper.sharedPlayer.stop(false);
                        DownloadHelper.sharedPlayer.release();
                    }
                    DownloadHelper.resetPlayerToPlayIcon();
                    super.onBackPressed();
                    finish();
                } else {
                    super.onBackPressed();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_ringtone: {
                ringtoneTab.setImageResource(R.drawable.rt_selected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.r(currentFragment);
                transaction.j(ringtoneFragment);
                transaction.d();
                currentFragment = ringtoneFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_wallpaper: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_selected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.r(currentFragment);
                transaction.j(wallpaperFragment);
                transaction.d();
                currentFragment = wallpaperFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_snap: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_selected_snapwall);
                historyTab.setImageResource(R.drawable.rt_unselected_history);
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.r(currentFragment);
                transaction.j(snapFragment);
                transaction.d();
                currentFragment = snapFragment;
                DownloadHelper.pausePlayer();
                break;
            }
            case R.id.rt_history: {
                ringtoneTab.setImageResource(R.drawable.rt_unselected_ringtone);
                wallpaperTab.setImageResource(R.drawable.rt_unselected_wallpaper);
                snapTab.setImageResource(R.drawable.rt_unselected_snapwall);
                historyTab.setImageResource(R.drawable.rt_selected_history);
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.r(currentFragment);
                transaction.j(historyFragment);
                transaction.d();
                currentFragment = historyFragment;
                DownloadHelper.pausePlayer();
                break;
            }
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (NetworkChecker.isNetworkAvailable(this)) {
            // The device is connected to the internet
            SharedPreferences prefs = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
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
                    TextBuilder.create("")
                            .append(defaultMessage)
                            .toString();
            NetworkErrorDialog.showNetworkErrorDialog(this,customMessage);
        }

        ringtoneTab = (ImageView) findViewById(R.id.rt_ringtone);
        wallpaperTab = (ImageView) findViewById(R.id.rt_wallpaper);
        snapTab = (ImageView) findViewById(R.id.rt_snap);
        historyTab = (ImageView) findViewById(R.id.rt_history);
        ringtoneTab.setOnClickListener(this);
        wallpaperTab.setOnClickListener(this);
        snapTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        bottomNav = findViewById(R.id.bottom);
        // Operation 1 adds each tab fragment; all but the ringtone tab start hidden
        BackStackRecord historyTransaction = new BackStackRecord(fragmentManager);
        historyTransaction.doAddOp(R.id.main_layout, historyFragment, "5", 1);
        historyTransaction.r(historyFragment);
        historyTransaction.d();
        BackStackRecord snapTransaction = new BackStackRecord(fragmentManager);
        snapTransaction.doAddOp(R.id.main_layout, snapFragment, "4", 1);
        snapTransaction.r(snapFragment);
        snapTransaction.d();
        BackStackRecord wallpaperTransaction = new BackStackRecord(fragmentManager);
        wallpaperTransaction.doAddOp(R.id.main_layout, wallpaperFragment, "3", 1);
        wallpaperTransaction.r(wallpaperFragment);
        wallpaperTransaction.d();
        BackStackRecord listTransaction = new BackStackRecord(fragmentManager);
        listTransaction.doAddOp(R.id.main_layout, listFragment, "2", 1);
        listTransaction.r(listFragment);
        listTransaction.d();
        BackStackRecord ringtoneTransaction = new BackStackRecord(fragmentManager);
        ringtoneTransaction.doAddOp(R.id.main_layout, ringtoneFragment, "1", 1);
        ringtoneTransaction.d();

        miniPlayerLayout = findViewById(R.id.miniPlayer);
        miniPlayButton = findViewById(R.id.mini_play);

        miniCancelButton = findViewById(R.id.mini_cancel);
        miniTitle = findViewById(R.id.mini_title);
        miniTitle.setSelected(true);
        miniProgress = findViewById(R.id.progress_play);
        miniLogo = findViewById(R.id.minilogo);
        miniPlayerLayout.setVisibility(View.GONE);

        RequestCreator cancelRequest = Picasso.get().load(R.drawable.ic_baseline_cancel_24);
        cancelRequest.d(R.drawable.ic_baseline_cancel_24);
        cancelRequest.into(miniCancelButton, null);

        RequestCreator logoRequest = Picasso.get().load(R.drawable.ringtone_img);
        logoRequest.d(R.drawable.ringtone_img);
        logoRequest.into(miniLogo, null);

        RequestCreator playRequest = Picasso.get().load(R.drawable.stop);
        playRequest.d(R.drawable.stop);
        playRequest.into(miniPlayButton, null);
        miniPlayButton.setOnClickListener(new PlayToggleClickListener( this));
        miniCancelButton.setOnClickListener(new ActionClickListener(this));

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[2];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }

        bottomNav.setOnNavigationItemSelectedListener(new HomeNavigationListener(this));
    }
}
