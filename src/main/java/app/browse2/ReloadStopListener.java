package app.browse2;

import android.view.View;

import videodownloader.videokar.downloader.R;

public class ReloadStopListener implements View.OnClickListener {
    public final BrowserFragment browserFragment;

    public ReloadStopListener(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public void onClick(View v) {
        // Reloads once pageFinished is set. While pageLoading is set, it stops loading, switches the
        // state and shows the refresh icon so the next tap reloads. Without a tab it does nothing.
        if (BrowserFragment.currentTab != null && browserFragment.pageFinished)
            BrowserFragment.currentTab.reload();
        else if (BrowserFragment.currentTab != null && browserFragment.pageLoading) {
            BrowserFragment.currentTab.stopLoading();
            browserFragment.pageFinished = true;
            browserFragment.pageLoading = false;
            browserFragment.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        }
    }
}
