package app.browse2;

import android.app.Dialog;
import android.view.View;

import vimeo.VimeoFileData;

/**
 * Starts a download of the chosen Vimeo file, then closes the selection dialog.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final BrowserFragment.VimeoFetchTask holder;
    public final VimeoFileData item;
    public final String url;
    public final Dialog dialog;

    public DownloadClickListener(BrowserFragment.VimeoFetchTask holder, VimeoFileData item, String url, Dialog dialog) {
        this.holder = holder;
        this.item = item;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The file's own URL is passed first, followed by the url given to this listener.
        holder.browserFragment.startDownload(item.getUrl(), url);
        dialog.dismiss();
    }
}
