/*
 * Takes the Application but keeps nothing from it, since the constructor body is empty.
 */
package videodownloader.videokar.downloader.VideoDownloader_Ads_code;

import android.app.Application;

/**
 * Stand-in for the app-open ad manager (not rebuilt): it shows no ad.
 */
public class VideoDownloader_aom {

    public VideoDownloader_aom(Application application) {
    }
}
