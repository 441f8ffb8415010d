/*
 * Ignores progress updates, so this listener shows no download progress.
 */
package app.wallpaper2;

import downloader.DownloadProgress;
import downloader.ProgressListener;

public class NoopProgressListener implements ProgressListener {

    @Override
    public void onProgress(DownloadProgress downloadProgress) {

    }
}
