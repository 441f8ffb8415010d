/*
 * Runs once per process before any screen. It starts the ads SDK, keeps one ad manager in a static
 * field and creates the Volley queue singleton. On Android 8 and later it also registers the
 * low-importance download notification channel. Creating a channel that already exists changes
 * nothing, so repeating this is harmless.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;

import app.base.AdInitListener;
import network.VolleyQueue;
import videodownloader.videokar.downloader.VideoDownloader_Ads_code.VideoDownloader_aom;

public class VideoDownloader_App extends Application {
    public static VideoDownloader_aom adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, AdInitListener.INSTANCE);
        adManager = new VideoDownloader_aom(this);
        VolleyQueue.getInstance(this);
        // Downloader_service posts its notification to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("downloadServiceID", "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }
}
