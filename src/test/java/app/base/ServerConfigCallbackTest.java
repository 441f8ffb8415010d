/*
 * Calls ServerConfigCallback directly under Robolectric against a real splash activity. Each test
 * feeds it Base64 text and checks what it writes into the splash's servers and bestServer fields,
 * the default preferences and the toasts. The answers are built with encode and server, so the
 * callback's decoding and field parsing run end to end.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_Splash;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigCallbackTest {
    private VideoDownloader_Splash splash;
    private ServerConfigCallback callback;

    @Before
    public void setUp() {
        splash = Robolectric.buildActivity(VideoDownloader_Splash.class).create().get();
        callback = new ServerConfigCallback(splash, 0);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Builds one complete server entry. Every key is present, because entryMissingAFieldIsSkipped
     * shows that an entry without all of them is dropped.
     */
    private static String server(String country) {
        return "{\"server_id\":1,\"Country\":\"" + country + "\",\"R IP\":\"r\",\"IP\":\"i\",\"user\":\"u\",\"password\":\"p\",\"cert\":\"c\"}";
    }

    @Test
    public void goodListKeepsEveryServerAndSavesTheLast() {
        callback.onResponse(encode("{\"Servers\":[" + server("DE") + "," + server("FR") + "]}"));

        assertEquals(2, splash.servers.size());
        // The last good entry becomes bestServer, and it is the one saved as JSON under
        // best_server_model.
        assertEquals("FR", splash.bestServer.country);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getString("best_server_model", "").contains("\"FR\""));
    }

    @Test
    public void entryMissingAFieldIsSkipped() {
        callback.onResponse(encode("{\"Servers\":[{\"server_id\":2,\"Country\":\"US\"}," + server("NL") + "]}"));

        assertEquals(1, splash.servers.size());
        assertEquals("NL", splash.servers.get(0).country);
    }

    @Test
    public void textThatIsNotJsonLeavesNoServer() {
        // A pre-filled entry shows that text which is not JSON clears the list rather than leaving
        // old entries in it.
        splash.servers.add(new app.util2.ServerInfo());
        callback.onResponse(encode("not json"));

        assertTrue(splash.servers.isEmpty());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(splash).getString("best_server_model", ""));
    }

    @Test
    public void emptyAnswerAndRequestErrorToastAndKeepTheList() {
        // Passes an empty answer, not sent through encode, which gives the decode toast.
        callback.onResponse("");
        assertEquals("Base 64 not decryped..!!", ShadowToast.getTextOfLatestToast());

        splash.servers.add(new app.util2.ServerInfo());
        // A request error gives its own toast and leaves the list exactly as it was.
        callback.onErrorResponse(new VolleyError("down"));
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(1, splash.servers.size());
    }
}
