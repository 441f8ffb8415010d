/*
 * Handles the Volley reply that carries a server list. The body is Base64-decoded to UTF-8 JSON.
 * Each complete entry of its "Servers" array becomes a ServerInfo appended to the splash
 * activity's servers list, and one of them is saved to preferences under "best_server_model". All
 * state lives on the splash activity passed in, and its list is cleared before each refill.
 * Request errors and undecodable bodies only show a toast.
 */
package app.base;

import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.PrefsHelper;
import app.util2.ServerInfo;

import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_Splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ServerConfigCallback implements Response.Listener<String>, Response.ErrorListener {
    public final VideoDownloader_Splash splash;

    public ServerConfigCallback(VideoDownloader_Splash splash, int i) {
        this.splash = splash;
    }

    @Override
    public void onResponse(String response) {
        byte[] bytes = Base64.decode(response, Base64.DEFAULT);
        String decode;
        if (bytes != null) {
            decode = new String(bytes, StandardCharsets.UTF_8);
        } else {
            decode = null;
        }
        // An empty or undecodable result shows a toast and leaves the existing servers list
        // untouched.
        if (decode != null && !decode.isEmpty()) {
            this.splash.servers.clear();
            try {
                // A body that is not a JSON object with a "Servers" array lands in the outer
                // catch, leaving the list cleared and nothing saved.
                JSONArray array = new JSONObject(decode).getJSONArray("Servers");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        try {
                            // Each entry gets a new ServerInfo, stored in currentServer before its
                            // fields are read, so currentServer ends as the last entry attempted.
                            this.splash.currentServer = new ServerInfo();
                            // The id value is discarded, but reading it still throws when it is
                            // missing or not an integer, so such entries are skipped like ones
                            // lacking any other key.
                            jsonObject.getInt("server_id");
                            this.splash.currentServer.country = jsonObject.getString("Country");
                            this.splash.currentServer.rIp = jsonObject.getString("R IP");
                            this.splash.currentServer.ip = jsonObject.getString("IP");
                            this.splash.currentServer.user = jsonObject.getString("user");
                            this.splash.currentServer.password = jsonObject.getString("password");
                            this.splash.currentServer.cert = jsonObject.getString("cert");
                            this.splash.servers.add(this.splash.currentServer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Nothing is saved unless the splash has a context and at least one entry
                    // parsed fully.
                    if (this.splash.context != null && this.splash.servers != null && !this.splash.servers.isEmpty()) {
                        // Keeps the last server of the list as the best one
                        for (ServerInfo serverInfo : this.splash.servers) {
                            this.splash.bestServer = serverInfo;
                        }
                        PrefsHelper.saveObject(this.splash.context, "best_server_model", this.splash.bestServer);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            Toast.makeText(this.splash, "Base 64 not decryped..!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this.splash, "Fail", Toast.LENGTH_SHORT).show();
    }
}
