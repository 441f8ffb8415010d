/*
 * Asks again for both storage permissions for the stored fragment when the dialog's positive
 * button is pressed, using code 1001 so that the fragment's onRequestPermissionsResult handles the
 * answer.
 */
package app.browse2;

import android.Manifest;
import android.content.DialogInterface;

public class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final CompletedDownloadsFragment fragment;

    public PermissionRetryListener(CompletedDownloadsFragment completedDownloadsFragment) {
        this.fragment = completedDownloadsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001
        );
    }
}
