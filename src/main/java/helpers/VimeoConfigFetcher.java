/*
 * Fetches the config with a blocking HttpURLConnection, reads the whole body into memory, parses
 * it with org.json and maps it to a VimeoConfig. It must run off the main thread, because Android
 * rejects network calls there.
 */
package helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import network.VolleyQueue;
import vimeo.VimeoConfig;
import vimeo.VimeoFileData;

/**
 * Reads a clip's player config (https://player.vimeo.com/video/ID/config): the title from
 * video.title and one file per entry of request.files.progressive (url, quality).
 */
public class VimeoConfigFetcher {

    /**
     * Returns null when the answer is not 200, not the expected JSON, or lists no file.
     */
    public static VimeoConfig fetchConfig(String configUrl) throws IOException {
        // The given URL goes through VolleyQueue.serverUrl before it is opened; connection and
        // read failures propagate as IOException, while bad JSON returns null.
        HttpURLConnection connection = (HttpURLConnection) new URL(VolleyQueue.serverUrl(configUrl)).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the response names.
            JSONObject config = new JSONObject(body.toString("UTF-8"));
            // Any key missing along request.files.progressive throws JSONException, which is
            // caught below and gives null.
            JSONArray progressive = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            List<VimeoFileData> files = new ArrayList<>();
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject file = progressive.getJSONObject(i);
                files.add(new VimeoFileData(file.getString("url"), file.getString("quality")));
            }
            // An empty progressive array gives null, and a missing video.title also ends as null
            // through JSONException.
            return files.isEmpty() ? null : new VimeoConfig(config.getJSONObject("video").getString("title"), files);
        } catch (JSONException e) {
            return null;
        } finally {
            // Disconnects on every path, including the early non-200 return and thrown exceptions.
            connection.disconnect();
        }
    }
}
