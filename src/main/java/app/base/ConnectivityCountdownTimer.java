/*
 * Watches for a network connection while a countdown runs for the start activity. Each tick asks
 * the connectivity service for the active network and, once it is available and connected, cancels
 * the activity's connectionTimer. If the countdown reaches its end first, a failure toast is shown
 * and the activity's static timeout handler runs.
 */
package app.base;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_StartActivity;

public class ConnectivityCountdownTimer extends CountDownTimer {
    public final VideoDownloader_StartActivity activity;

    public ConnectivityCountdownTimer(VideoDownloader_StartActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        Toast.makeText(this.activity, "Failed To Connect..!!", Toast.LENGTH_SHORT).show();
        VideoDownloader_StartActivity.onConnectTimeout();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        boolean connected = false;
        try {
            // A null active network counts as disconnected, as does one that is not both available
            // and connected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getApplicationContext()
                    .getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
            // A failed lookup is logged, and this tick counts as not connected.
            Log.e("Connectivity Exception", e.getMessage());
        }
        if (connected) {
            // The field is read from the activity and checked for null before it is cancelled.
            CountDownTimer timer = this.activity.connectionTimer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
