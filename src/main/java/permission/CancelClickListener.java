/*
 * Adapts ringtone.DismissClickListener to the view screen by handing that activity to its
 * constructor. It adds no behaviour of its own.
 */
package permission;

import ringtone.DismissClickListener;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

/**
 * The view screen's not-now button: ringtone.DismissClickListener under the name that screen uses.
 */
public class CancelClickListener extends DismissClickListener {

    public CancelClickListener(VideoDownloader_ViewScreenActivity activity) {
        super(activity);
    }
}
