/*
 * Dismisses its dialog on click; MenuItemListener attaches it to the rename dialog's cancel
 * button, leaving the file name unchanged.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public DismissClickListener(CompletedDownloadsAdapter owner, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
