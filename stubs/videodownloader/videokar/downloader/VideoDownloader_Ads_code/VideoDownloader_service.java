/*
 * Each service opens the "ADS PREFS" shared preferences in private mode (0) and keeps just one
 * editor for them, in its Coordinator.
 */
package videodownloader.videokar.downloader.VideoDownloader_Ads_code;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad-config service (not rebuilt): it asks no server; it only holds the
 * "ADS PREFS" editor that AdConfigCallback writes the config into.
 */
public class VideoDownloader_service {
    public final Coordinator coordinator;

    public VideoDownloader_service(Context context) {
        this.coordinator = new Coordinator(context);
    }

    public static class Coordinator {
        public final SharedPreferences.Editor editor;

        public Coordinator(Context context) {
            this.editor = context.getSharedPreferences("ADS PREFS", 0).edit();
        }
    }
}
