package app.browse;

import android.util.Log;
import android.view.View;

import network.ApiCallbacks;
import network.VolleyError;

import text.TextBuilder;

/**
 * Hides the progress bar on failure. WallpapersFragment.currentPage is left at the page that
 * failed.
 */
public class WallpapersErrorListener implements ApiCallbacks.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", TextBuilder.newBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
        WallpapersFragment.progressBar.setVisibility(View.GONE);
    }
}
