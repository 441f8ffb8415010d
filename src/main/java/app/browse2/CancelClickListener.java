/*
 * Dismisses the dialog on a button press; the fragment given to the constructor is neither stored
 * nor used.
 */
package app.browse2;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(CompletedDownloadsFragment completedDownloadsFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
