/*
 * Because DownloadHelper.resetPlayerAndHide is static and the constructor keeps nothing, one
 * instance can serve any number of views.
 */
package app.ui;

import android.view.View;

import app.wallpaper2.DownloadHelper;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

/**
 * The activity argument and the clicked view are both ignored. Every click goes to the same helper
 * call.
 */
public class MiniCancelClickListener implements View.OnClickListener {
    public MiniCancelClickListener(final VideoDownloader_HomeActivity activity) {
    }

    @Override
    public void onClick(final View v) {
        DownloadHelper.resetPlayerAndHide();
    }
}
