/*
 * Shows the settings layout under an action bar titled Settings with the home button enabled. When
 * a network is present and the stored add_status is "1", it loads and shows an interstitial; when
 * offline, it shows a network error dialog instead.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAds;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;

import videodownloader.videokar.downloader.R;

public class VideoDownloader_SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Settings");
//Load The Ads
        if (NetworkChecker.isNetworkAvailable(this)) {
            // A missing add_status reads as the empty string, so no interstitial appears until the
            // flag is stored as "1".
            SharedPreferences ads = getSharedPreferences("ADS PREFS", Context.MODE_PRIVATE);
            String add_status = ads.getString("add_status", "");
            if (add_status.equals("1")) {
                    InterstitialAds.loadInterstitial(this);
                    InterstitialAds.showInterstitial(this);

            }
        } else {
            NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_SettingActivity.this, getString(R.string.network_error));
        }
    }
}
