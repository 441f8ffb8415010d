/*
 * Handles a failed next-page request of WallpaperFragment by logging it and hiding the progress
 * bar.
 */
package app.wallpaper;

import android.util.Log;
import android.view.View;


import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NextPageErrorListener implements Response.ErrorListener {
    public final WallpaperFragment fragment;

    public NextPageErrorListener(final WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(final VolleyError volleyError) {
        Log.d("TAG", new StringBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
        // Hiding the bar lets the scroll listener request again. pageNumber stays advanced, so the
        // failed page is skipped rather than retried.
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
