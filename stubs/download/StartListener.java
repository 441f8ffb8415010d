// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// downloader.StartListener.
package download;

public interface StartListener extends downloader.StartListener {
}
