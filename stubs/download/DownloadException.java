// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// why a download failed.
package download;

public class DownloadException extends downloader.DownloadException {
    public DownloadException(String message) {
        super(message);
    }
}
