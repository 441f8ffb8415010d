/*
 * Dismisses its dialog on click; MenuItemListener attaches it to the delete dialog's cancel
 * button, so the file and list stay untouched.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogListener  implements View.OnClickListener {
         public final AlertDialog dialog;

        public CancelDialogListener(CompletedDownloadsAdapter owner, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
