/*
 * Keeps one Volley RequestQueue per application context. The queue is built on a HurlStack whose
 * url rewriter is serverUrl, so each request's url is rewritten from the current preference value
 * when it is sent. serverUrl reads the context that getInstance stores, so getInstance runs before
 * any request goes out.
 */
package network;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue. Every request to an address the code names passes through it, and
 * through serverUrl, which points that address at the server set under "server_url" in the default
 * preferences, when one is set.
 */
public final class VolleyQueue {
    private static Context appContext; // the queue belongs to one application
    private static RequestQueue queue;

    public static synchronized RequestQueue getInstance(Context context) {
        // Callers passing any context of the same application share one queue. The queue is
        // rebuilt only on the first call or when the application context differs.
        if (queue == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            queue = Volley.newRequestQueue(appContext, new HurlStack(VolleyQueue::serverUrl));
        }
        return queue;
    }

    /**
     * The url with its scheme and host replaced by those of the "server_url" setting, if set.
     */
    public static String serverUrl(String url) {
        // This is read on every request, so a changed setting applies to later requests without
        // rebuilding the queue.
        String server = PreferenceManager.getDefaultSharedPreferences(appContext).getString("server_url", "");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        Uri base = Uri.parse(server);
        // Only the scheme and authority (host and port) are replaced, and the path, query and
        // fragment are kept. For example, with a setting of https on host H port 8080, a request
        // for http on host A with path /p?q=1 becomes https on H:8080 with /p?q=1.
        return Uri.parse(url).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }
}
