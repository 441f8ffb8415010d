// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// downloader.PauseListener.
package download;

public interface PauseListener extends downloader.PauseListener {
}
