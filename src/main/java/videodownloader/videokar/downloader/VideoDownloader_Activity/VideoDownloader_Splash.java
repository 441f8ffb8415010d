/*
 * Sends one Volley request whose success and error both go to a ServerConfigCallback bound to this
 * activity. Separately, it schedules the move to the start screen after 2000 ms. The two steps do
 * not wait for each other, so the start screen opens whether or not the answer has arrived.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import app.base.ServerConfigCallback;
import app.util2.ServerInfo;
import network.VolleyQueue;
import videodownloader.videokar.downloader.R;

/**
 * The launcher: asks the content server for its server list, then opens the start screen.
 */
public class VideoDownloader_Splash extends Activity {
    /**
     * Public so that the callback, which is given this activity, can fill it along with
     * bestServer.
     */
    public ArrayList<ServerInfo> servers = new ArrayList<>();
    public ServerInfo currentServer;
    public ServerInfo bestServer;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        ServerConfigCallback callback = new ServerConfigCallback(this, 0);
        VolleyQueue.getInstance(this).add(new StringRequest("https://media.example/Mix/adminhai/api/servers.php", callback, callback));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, VideoDownloader_StartActivity.class));
            finish();
        }, 2000);
    }
}
