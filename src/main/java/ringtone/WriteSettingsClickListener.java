/*
 * Handles the "grant" button of the write-settings permission dialog. On Android M and later it
 * opens the system screen where the user lets this package modify settings, then cancels the
 * dialog. Each instance serves either an adapter or a view screen, depending on which constructor
 * built it.
 */
package ringtone;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

public class WriteSettingsClickListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;
    // The view screen, when the dialog is that screen's (adapter is then null)
    public final VideoDownloader_ViewScreenActivity activity;

    public WriteSettingsClickListener(RingtoneAdapter adapter) {
        this.adapter = adapter;
        this.activity = null;
    }

    public WriteSettingsClickListener(VideoDownloader_ViewScreenActivity activity) {
        this.adapter = null;
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity != null) {
            // The same steps for the view screen's dialog
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
            }
            activity.permissionDialog.cancel();
            return;
        }
        // The package URI opens the settings page for this app alone, not the general list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.adapter.context.getPackageName()));
            this.adapter.context.startActivity(intent);
        }
        // The dialog is cancelled whether or not the settings screen was opened.
        adapter.permissionDialog.cancel();
    }
}
