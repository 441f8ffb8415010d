/*
 * Switches the home activity's bottom navigation between four fragments that the activity holds.
 * Each recognised item hides the activity's current fragment and shows its target in one committed
 * transaction. It then records the target as current and pauses the player through DownloadHelper.
 * Any other item returns false, so the navigation view does not mark it as selected.
 */
package app.ui;

import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.wallpaper2.DownloadHelper;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

public class HomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * This is the activity whose fragmentManager, fragment fields and currentFragment are read and
     * changed on every selection.
     */
    public final VideoDownloader_HomeActivity activity;

    public HomeNavigationListener(final VideoDownloader_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.wallpaper: {
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                // The hide uses currentFragment as it was before this tap. Updating it after the
                // commit lets the next selection hide the fragment that is now showing.
                transaction.hide(activity.currentFragment);
                transaction.show(activity.wallpaperFragment);
                transaction.commit();
                activity.currentFragment = activity.wallpaperFragment;
                // Each tab change pauses playback, whichever fragment is shown.
                DownloadHelper.pausePlayer();
                return true;
            }
            case R.id.play_wallper: {
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                transaction.hide(activity.currentFragment);
                transaction.show(activity.snapFragment);
                transaction.commit();
                activity.currentFragment = activity.snapFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            case R.id.ringtneo: {
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                transaction.hide(activity.currentFragment);
                transaction.show(activity.ringtoneFragment);
                transaction.commit();
                activity.currentFragment = activity.ringtoneFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            // The search item shows historyFragment.
            case R.id.search: {
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                transaction.hide(activity.currentFragment);
                transaction.show(activity.historyFragment);
                transaction.commit();
                activity.currentFragment = activity.historyFragment;
                DownloadHelper.pausePlayer();
                return true;
            }
            // Returning false leaves the fragments and currentFragment untouched.
            default:
                return false;
        }
    }
}
