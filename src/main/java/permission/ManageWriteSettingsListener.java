/*
 * Adapts ringtone.WriteSettingsClickListener to the view screen by passing that activity to its
 * constructor. It adds no behaviour of its own.
 */
package permission;

import ringtone.WriteSettingsClickListener;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

/**
 * The view screen's grant button: ringtone.WriteSettingsClickListener under the name that screen
 * uses.
 */
public class ManageWriteSettingsListener extends WriteSettingsClickListener {

    public ManageWriteSettingsListener(VideoDownloader_ViewScreenActivity activity) {
        super(activity);
    }
}
