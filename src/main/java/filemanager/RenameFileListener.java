/*
 * Renames a file from a dialog. On click it reads the new name from rename_file_text in the given
 * view and keeps the old extension for regular files. It renames within the same directory, then
 * refreshes the activity's list and closes the dialog.
 */
package filemanager;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import af.FileOps;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

public class RenameFileListener implements View.OnClickListener {
    public final VideoDownloader_WalletActivity activity;
    public final AlertDialog dialog;
    public final String path;
    public final View view;

    public RenameFileListener(VideoDownloader_WalletActivity fileManagerActivity, View view, String path, AlertDialog alertDialog) {
        this.activity = fileManagerActivity;
        this.view = view;
        this.path = path;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        TextView textView = this.view.findViewById(R.id.rename_file_text);
        // An empty field gets an error and the method returns early, leaving the dialog open.
        if (textView.getText().length() == 0) {
            textView.setError("Enter Valid Name");
            return;
        }
        String newName = textView.getText().toString();
        File file = new File(path);
        // For '/sd/Video/clip.mp4' and input 'trip', newName becomes 'trip.mp4'. A directory, or a
        // name whose only dot comes first like '.nomedia', gets no suffix.
        if (file.isFile() && file.getName().lastIndexOf(".") > 0) {
            // The extension is kept, the file name's own from its last "." on
            newName = newName + path.substring(path.lastIndexOf("."), path.length());
        }
        if (newName.length() >= 1) {
            // Cut at the last '/', so '/sd/Video/clip.mp4' gives '/sd/Video' and the target is
            // '/sd/Video/trip.mp4'.
            String parent = path.substring(0, path.lastIndexOf("/"));
            file.renameTo(new File(parent + "/" + newName));
        }
        // Refresh and dismiss run after the rename attempt whatever renameTo returned.
        this.activity.refreshMediaList();
        this.dialog.dismiss();
    }
}
