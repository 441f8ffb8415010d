package app.wallpaper2;

import downloader.CancelListener;

/**
 * Ignores the cancel event. Results reach DownloadDoneCallback through start instead.
 */
public class NoopCancelListener implements CancelListener {

    @Override
    public void onCancel() {

    }
}
