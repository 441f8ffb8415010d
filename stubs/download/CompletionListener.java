// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// downloader.CompletionListener.
package download;

public interface CompletionListener extends downloader.CompletionListener {
}
