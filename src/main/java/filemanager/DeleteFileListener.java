/*
 * Click handler for a delete prompt: it deletes the file at the stored path through FileOps, asks
 * the activity to refresh its media list, then dismisses the dialog.
 */
package filemanager;

import android.app.AlertDialog;
import android.view.View;

import af.FileOps;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

public class DeleteFileListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final VideoDownloader_WalletActivity activity;
    public final String path;

    public DeleteFileListener(VideoDownloader_WalletActivity activity, String path, AlertDialog alertDialog) {
        this.activity = activity;
        this.path = path;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        FileOps.deleteFile(this.path);
        // The refresh comes after the delete so it runs once the file is already gone.
        activity.refreshMediaList();
        this.dialog.dismiss();
    }
}
