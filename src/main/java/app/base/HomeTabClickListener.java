/*
 * Moves the main activity back to its home tab on click. Only the home icon is shown as selected,
 * and a new BrowserFragment takes over the activity's fragment container.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.browse2.BrowserFragment;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

public class HomeTabClickListener implements View.OnClickListener {
    public final VideoDownloader_MainActivity activity;

    public HomeTabClickListener(VideoDownloader_MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.homeIcon.setImageResource(R.drawable.selected_home_page);
        this.activity.progressIcon.setImageResource(R.drawable.unselected_progrss);
        this.activity.downloadedIcon.setImageResource(R.drawable.unselected_finished);
        // A fresh fragment is built on every click, so nothing is reused from the one shown on an
        // earlier visit.
        BrowserFragment browserFragment = new BrowserFragment();
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, browserFragment);
        // commit schedules the replacement to run later on the main thread rather than applying it
        // at once.
        transaction.commit();
    }
}
