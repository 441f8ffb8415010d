// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// bytes written so far and the file's full size.
package download;

public class DownloadProgress extends downloader.DownloadProgress {
    public DownloadProgress(long currentBytes, long totalBytes) {
        super(currentBytes, totalBytes);
    }
}
