/*
 * Handles a failed first-page request from HomeRingtoneFragment by logging the error message,
 * hiding the main spinner and showing a short toast.
 */
package ringtone.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HomeErrorListener implements Response.ErrorListener {

    public final HomeRingtoneFragment fragment;

    public HomeErrorListener(HomeRingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Log.d("TAG",
                new java.lang.StringBuilder()
                        .append("onErrorResponse: ")
                        .append(volleyError.getMessage())
                        .toString());

        // The recycler is not made visible here, so after a failure it stays hidden as
        // onCreateView left it.
        fragment.mainProgress.setVisibility(View.GONE);

        Toast.makeText(
                fragment.getContext(),
                "No Data Here...",
                Toast.LENGTH_SHORT
        ).show();
    }
}
