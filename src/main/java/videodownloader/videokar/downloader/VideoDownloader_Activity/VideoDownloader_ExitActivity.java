/*
 * Shows a two-button screen. finishAffinity closes this activity and the ones below it in the same
 * task, while finish closes only this one and reveals the screen beneath.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.app.Activity;
import android.os.Bundle;

import videodownloader.videokar.downloader.R;

/**
 * Asks whether to leave the app: yes closes every screen, no returns.
 */
public class VideoDownloader_ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_yes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.exit_no).setOnClickListener(v -> finish());
    }
}
