/*
 * Moves the main activity to its in-progress tab on click. The progress icon alone is shown as
 * selected, and a new ProgressFragment replaces whatever the fragment container held.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.browse2.ProgressFragment;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

public class ProgressTabClickListener implements View.OnClickListener {
    public final VideoDownloader_MainActivity activity;

    public ProgressTabClickListener(VideoDownloader_MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.homeIcon.setImageResource(R.drawable.unselected_home_page);
        this.activity.progressIcon.setImageResource(R.drawable.selected_progrss);
        this.activity.downloadedIcon.setImageResource(R.drawable.unselected_finished);
        ProgressFragment progressFragment = new ProgressFragment();
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Without addToBackStack, pressing Back does not bring back the tab shown before this one.
        transaction.replace(R.id.fragment_container, progressFragment);
        transaction.commit();
    }
}
