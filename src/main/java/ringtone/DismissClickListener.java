/*
 * Closes the write-settings permission dialog when its "not now" button is clicked, without
 * opening any settings screen. Each instance cancels the current permissionDialog of either an
 * adapter or a view screen.
 */
package ringtone;

import android.view.View;

import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

public class DismissClickListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;
    // The view screen, when the dialog is that screen's (adapter is then null)
    public final VideoDownloader_ViewScreenActivity activity;

    public DismissClickListener(RingtoneAdapter adapter) {
        this.adapter = adapter;
        this.activity = null;
    }

    public DismissClickListener(VideoDownloader_ViewScreenActivity activity) {
        this.adapter = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each constructor sets only one of the two fields, so a non-null activity means the
        // dialog belongs to the view screen.
        if (activity != null) {
            activity.permissionDialog.cancel();
            return;
        }
        adapter.permissionDialog.cancel();
    }
}
