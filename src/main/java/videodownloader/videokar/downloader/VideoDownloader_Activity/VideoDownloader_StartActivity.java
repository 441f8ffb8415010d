/*
 * Polls for connectivity once a second on the main thread and opens the main screen at the first
 * success. A ConnectivityCountdownTimer runs for 30 seconds alongside. The Runnable reposts itself
 * until the network is up or the activity is finishing. onDestroy removes the Runnable and cancels
 * the timer, so neither runs against a destroyed activity.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import app.base.ConnectivityCountdownTimer;
import app.util2.NetworkChecker;
import videodownloader.videokar.downloader.R;

/**
 * Waits for the network, then opens the browser's main screen.
 */
public class VideoDownloader_StartActivity extends Activity {
    public CountDownTimer connectionTimer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            if (NetworkChecker.isNetworkAvailable(VideoDownloader_StartActivity.this)) {
                startActivity(new Intent(VideoDownloader_StartActivity.this, VideoDownloader_MainActivity.class));
                finish();
            } else if (!isFinishing()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        connectionTimer = new ConnectivityCountdownTimer(this, 30000, 1000).start();
        handler.postDelayed(openMain, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        // connectionTimer is assigned in onCreate, which always comes before onDestroy.
        connectionTimer.cancel();
        super.onDestroy();
    }

    /**
     * Called when no network came up in time; the start screen keeps waiting.
     */
    public static void onConnectTimeout() {
    }
}
