package app.ui;

import android.view.MenuItem;

import androidx.fragment.app.a_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.wallpaper2.DownloadHelper;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

/**
 * Each known tab builds a transaction from the current fragment and the tab's fragment, records
 * the new current fragment, and pauses the player.
 */
public class HomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final VideoDownloader_HomeActivity activity;

    public HomeNavigationListener(final VideoDownloader_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.wallpaper: {
                a_2 transaction = new a_2(activity.fragmentManager);
                transaction.r(activity.currentFragment);
                transaction.j(activity.wallpaperFragment);
                transaction.d();
                // Updated after the transaction, so the next tab change starts from this fragment.
                activity.currentFragment = activity.wallpaperFragment;
                // Playback is paused on every handled tab switch.
                DownloadHelper.pausePlayer();
                return true;
            }
            // play_wallper opens the snap fragment.
            case R.id.play_wallper: {
                a_2 transaction = new a_2(activity.fragmentManager);
                transaction.r(activity.currentFragment);
                transaction.j(activity.snapFragment);
                transaction.d();
                activity.currentFragment = activity.snapFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            case R.id.ringtneo: {
                a_2 transaction = new a_2(activity.fragmentManager);
                transaction.r(activity.currentFragment);
                transaction.j(activity.ringtoneFragment);
                transaction.d();
                activity.currentFragment = activity.ringtoneFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            // The search item opens the history fragment.
            case R.id.search: {
                a_2 transaction = new a_2(activity.fragmentManager);
                transaction.r(activity.currentFragment);
                transaction.j(activity.historyFragment);
                transaction.d();
                activity.currentFragment = activity.historyFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            default:
                // Unknown items return false, so BottomNavigationView does not select them and
                // currentFragment is left unchanged.
                return false;
        }
    }
}
