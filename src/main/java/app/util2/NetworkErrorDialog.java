/*
 * Shows a one-button alert; the Ok button has no listener, so tapping it only dismisses the
 * dialog.
 */
package app.util2;

import android.app.Activity;
import android.app.AlertDialog;

public final class NetworkErrorDialog {

    public static void showNetworkErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("Ok", null).show();
    }
}
