/*
 * Asks for read and write external storage permissions on behalf of the BrowserFragment when a
 * dialog button is clicked.
 */
package app.browse2;

import android.Manifest;
import android.content.DialogInterface;

// Listener for storage permission request
public class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final BrowserFragment browserFragment;

    public StoragePermissionListener(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The outcome is delivered to the fragment's onRequestPermissionsResult under request code
        // 1000.
        browserFragment.requestPermissions(permissions, 1000);
    }
}
