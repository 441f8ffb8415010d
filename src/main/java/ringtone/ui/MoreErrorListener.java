package ringtone.ui;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hides the load-more spinner and sets page and loadedPage back to the page before the failed one,
 * so the next scroll asks for the failed page again. For example, a failed page 3 request sets 2.
 */
public class MoreErrorListener implements Response.ErrorListener {

    public final HomeRingtoneFragment homeFragment;
    public final int pageToRestore;

    public MoreErrorListener(HomeRingtoneFragment homeFragment, int pageToRestore) {
        this.homeFragment = homeFragment;
        this.pageToRestore = pageToRestore;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Log.d("TAG",
                new StringBuilder()
                        .append("onErrorResponse: ")
                        .append(volleyError.getMessage())
                        .toString());

        homeFragment.loadMoreProgress.setVisibility(View.GONE);
        homeFragment.page = homeFragment.loadedPage = pageToRestore - 1;
    }
}
