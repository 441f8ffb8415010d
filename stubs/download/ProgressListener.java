// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// gets the bytes written so far, on the main thread.
package download;

public interface ProgressListener extends downloader.ProgressListener {
    void onProgress(DownloadProgress progress);

    @Override
    default void onProgress(downloader.DownloadProgress progress) {
        onProgress(new DownloadProgress(progress.currentBytes, progress.totalBytes));
    }
}
