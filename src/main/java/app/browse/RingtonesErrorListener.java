package app.browse;

import android.util.Log;
import android.view.View;

import network.ApiCallbacks;
import network.VolleyError;

import text.TextBuilder;

/**
 * On a failed page request, hides the progress bar and sets RingtonesFragment.currentPage to this
 * listener's page.
 */
public class RingtonesErrorListener implements ApiCallbacks.ErrorListener {

    /**
     * The page number of the request this listener was created for.
     */
    public final int page;


    public RingtonesErrorListener(int page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", TextBuilder.newBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
        RingtonesFragment.progressBar.setVisibility(View.GONE);
        RingtonesFragment.currentPage = page;
    }
}
