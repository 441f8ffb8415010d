/*
 * Handles the Go action of the URL field. With a network connection and non-blank text, it loads
 * the normalized address in the current tab and swaps the home layout for the web view; otherwise
 * it shows a toast or a snackbar. The keyboard is hidden and focus cleared after every Go,
 * whatever the outcome.
 */
package app.browse2;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final BrowserFragment browserFragment;

    public UrlEditorActionListener(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                ConnectivityManager connectivityManager = (ConnectivityManager) browserFragment.hostContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so both checks are
                // needed.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (TextUtils.isEmpty(browserFragment.urlEditText.getText().toString().trim()))
                        Toast.makeText(browserFragment.hostContext, "please put the  URL first", Toast.LENGTH_SHORT).show();
                    else {
                        // The text is trimmed before the empty check and before loading, so
                        // surrounding spaces are neither counted nor sent.
                        BrowserFragment.currentTab.loadUrl(browserFragment.normalizeUrl(browserFragment.urlEditText.getText().toString().trim()));
                        if (!browserFragment.webViewContainer.isShown())
                            browserFragment.webViewContainer.setVisibility(View.VISIBLE);
                        // The action bar is shown and focus moved to the tab only when the home
                        // layout is being left.
                        if (browserFragment.homeLayout.isShown()) {
                            browserFragment.homeLayout.setVisibility(View.GONE);
                            ((AppCompatActivity) browserFragment.getActivity()).getSupportActionBar().show();
                            BrowserFragment.currentTab.requestFocus();
                        }
                    }
                } else {
                    Snackbar.make(v, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                }
                browserFragment.hideKeyboard(browserFragment.urlEditText);
                browserFragment.urlEditText.clearFocus();
                break;
            default:
                // Other editor actions return false so the system handles them as usual.
                return false;
        }
        return true;
    }
}
