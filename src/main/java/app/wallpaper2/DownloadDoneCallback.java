/*
 * Finishes a wallpaper download: it hands the saved image to the media scanner, then shows a toast
 * or opens a share chooser according to the action code it was built with.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import downloader.DownloadCallback;
import downloader.DownloadException;

import java.io.File;

import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_WallpaperViewActivity;

public class DownloadDoneCallback implements DownloadCallback {
    public final String directory, fileName, shareText;
    public final Context context;
    public final String action;

    /**
     * action must be non-null, because completion calls equals on it.
     */
    public DownloadDoneCallback(String directory, String fileName, Context context, String action, String shareText) {
        this.directory = directory;
        this.fileName = fileName;
        this.context = context;
        this.action = action;
        this.shareText = shareText;
    }

    @Override
    public void onError(DownloadException downloadException) {

    }

    @Override
    public void onDownloadComplete() {
        File file = new File(directory, fileName);
        // The scan broadcast goes out whatever the action code is, so the image reaches the
        // gallery even when neither branch below matches.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // "d" only saves the image, "s" also shares it
        if(action.equals("d")) {
            Toast.makeText(context, "Download", Toast.LENGTH_SHORT).show();
        } else if (action.equals("s")) {
            // The loading dialog is a static field of the wallpaper screen, and it is dismissed
            // only while the shared flag says it is showing.
            if (DownloadHelper.isWallpaperDialogShown) {
                VideoDownloader_WallpaperViewActivity.loadingDialog.dismiss();
            }
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("image/*");
            // This lets the chosen app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra("android.intent.extra.TEXT", shareText);
            // FileProvider turns the file into a content URI under the app's provider authority;
            // the file must lie in a path that provider declares, or the call throws.
            share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.videodownload.allinone.downloader.provider", file));
            context.startActivity(Intent.createChooser(share, "Share Via"));
        }
    }
}
