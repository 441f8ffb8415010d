/*
 * Logs a failed wallpaper page request and hides WallpapersFragment's progress bar so another page
 * can be asked for; WallpapersFragment.currentPage stays advanced, so the next request asks for
 * the following page.
 */
package app.browse;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;


public class WallpapersErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", new StringBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
        WallpapersFragment.progressBar.setVisibility(View.GONE);
    }
}
