package app.wallpaper2;

import downloader.CompletionListener;

/**
 * Ignores the completion event. Results reach DownloadDoneCallback through start instead.
 */
public class NoopCancelListener implements CompletionListener {

    @Override
    public void onComplete() {

    }
}
