// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// the end of a download, on the main thread (onSuccess or onDownloadComplete, and onError).
package download;

public interface DownloadCallback extends downloader.DownloadCallback {
    void onError(DownloadException e);

    @Override
    default void onError(downloader.DownloadException e) {
        onError(new DownloadException(e.getMessage()));
    }
}
