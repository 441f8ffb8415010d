package app.browse;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;


/**
 * On a failed page request, hides the progress bar and sets RingtonesFragment.currentPage to this
 * listener's page less one, so that the next scroll asks for the failed page again.
 */
public class RingtonesErrorListener implements Response.ErrorListener {

    /**
     * The page number of the request this listener was created for.
     */
    public final int page;


    public RingtonesErrorListener(int page) {
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("TAG", new StringBuilder("onErrorResponse: ").append(volleyError.getMessage()).toString());
        RingtonesFragment.progressBar.setVisibility(View.GONE);
        RingtonesFragment.currentPage = page - 1;
    }
}
