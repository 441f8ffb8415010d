/*
 * Moves the main activity to its finished-downloads tab on click. The three bottom icons are reset
 * so only the finished icon shows its selected image. The activity's fragment container then gets
 * a new CompletedDownloadsFragment.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.browse2.CompletedDownloadsFragment;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

public class FinishedTabClickListener implements View.OnClickListener {
    public final VideoDownloader_MainActivity activity;

    public FinishedTabClickListener(VideoDownloader_MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.homeIcon.setImageResource(R.drawable.unselected_home_page);
        this.activity.progressIcon.setImageResource(R.drawable.unselected_progrss);
        this.activity.downloadedIcon.setImageResource(R.drawable.selected_finished);
        CompletedDownloadsFragment completedDownloadsFragment = new CompletedDownloadsFragment();
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        // The transaction is never added to the back stack, so Back does not return to the
        // previous tab, and replace drops whatever fragment the container held.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, completedDownloadsFragment);
        transaction.commit();
    }
}
