// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// the configuration's builder, that of downloader.DownloadConfig.
package download;

public class DownloadConfig {
    public static class Builder extends downloader.DownloadConfig.Builder {
    }
}
