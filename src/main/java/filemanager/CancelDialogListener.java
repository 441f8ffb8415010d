/*
 * Click handler that only dismisses the AlertDialog it was given; the activity argument is
 * accepted but never stored, so no reference to it is kept.
 */
package filemanager;

import android.app.AlertDialog;
import android.view.View;

import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

public class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(VideoDownloader_WalletActivity fileManagerActivity, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
