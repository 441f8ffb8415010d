package app.browse2;

import android.app.Dialog;
import android.view.View;

import vimeo.VimeoFileData;

/**
 * Starts a download of the chosen Vimeo file, then closes the selection dialog.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final BrowserFragment.VimeoFetchTask vimeoFetchTask;
    public final VimeoFileData item;
    public final String fileName;
    public final Dialog dialog;

    public DownloadClickListener(BrowserFragment.VimeoFetchTask vimeoFetchTask, VimeoFileData item, String fileName, Dialog dialog) {
        this.vimeoFetchTask = vimeoFetchTask;
        this.item = item;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The file's own URL is passed first, followed by the file name given to this listener.
        vimeoFetchTask.browserFragment.startDownload(item.getUrl(), fileName);
        dialog.dismiss();
    }
}
