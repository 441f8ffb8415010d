// Stand-in for the PRDownloader library (not served), under the package name ringtone.WallpaperAdapter uses:
// the entry point, handing over to downloader.DownloadUtils.
package download;

import android.content.Context;

import downloader.DownloadConfig;

public final class DownloadUtils {
    public static void init(Context context) {
        downloader.DownloadUtils.init(context);
    }

    public static void setConfig(Context context, DownloadConfig config) {
        downloader.DownloadUtils.setConfig(context, config);
    }
}
