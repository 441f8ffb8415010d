/*
 * Handles the browser's popup menu by matching each item id in one switch and acting through the
 * BrowserFragment given at construction, plus the static current tab and shared tab list. Opening
 * a tab swaps the shown WebView for a new one and records it in the shared list. History opens
 * another activity and closes this one. Forward and home act on the current tab, and switching
 * tabs replaces the fragment with the tab switcher.
 */
package app.browse2;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HistActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

public class BrowserMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BrowserFragment browserFragment;

    public BrowserMenuClickListener(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_browser_add_new_tab:
                // remove existing view and Create New Tab
                browserFragment.webViewContainer.removeView(BrowserFragment.currentTab);
                BrowserFragment.currentTab = browserFragment.createTab();
                VideoDownloader_MainActivity.tabs.add(BrowserFragment.currentTab);
                // currentTabIndex tracks the new tab's position in the shared tab list, and the tab
                // switcher scrolls to that position.
                VideoDownloader_MainActivity.currentTabIndex = VideoDownloader_MainActivity.tabs.indexOf(BrowserFragment.currentTab);
                // Index 0 places the new WebView first among the container's children.
                browserFragment.webViewContainer.addView(BrowserFragment.currentTab, 0);
                BrowserFragment.currentTab.requestFocus();
                // A new tab starts on the home layout rather than on a web page.
                browserFragment.webViewContainer.setVisibility(View.GONE);
                browserFragment.homeLayout.setVisibility(View.VISIBLE);
                browserFragment.showHomePage();
                browserFragment.getActivity().invalidateOptionsMenu();
                break;
            case R.id.nav_browser_history:

                browserFragment.startActivity(new Intent(browserFragment.hostContext, VideoDownloader_HistActivity.class));
                // Finishing the host activity means pressing back from history does not return to
                // this browser screen.
                browserFragment.getActivity().finish();
                break;
            case R.id.nav_browser_forward:
                // canGoForward is checked first, so a tab with no forward history shows the toast
                // instead of navigating.
                if (BrowserFragment.currentTab != null && BrowserFragment.currentTab.canGoForward()) {
                    BrowserFragment.currentTab.goForward();
                } else
                    Toast.makeText(browserFragment.hostContext, "Already on last page", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_browser_Home_page:

                if (BrowserFragment.currentTab != null) {
                    browserFragment.webViewContainer.setVisibility(View.GONE);
                    browserFragment.homeLayout.setVisibility(View.VISIBLE);
                    browserFragment.showHomePage();
                    browserFragment.urlEditText.setText("");
                } else {
                    Toast.makeText(browserFragment.hostContext, "Something went Wrong Reload the page", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_switch_tab:
                FragmentManager fragmentManager = browserFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction switcherTransaction = fragmentManager.beginTransaction();
                switcherTransaction.replace(R.id.fragment_container, new TabSwitcherFragment());
                switcherTransaction.commit();
                break;
        }
        // Returning true marks every click as handled, including ids that no case matches.
        return true;
    }
}
