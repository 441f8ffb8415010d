/*
 * Drives the browser fragment inside the main activity through Robolectric. Each test opens the
 * main screen through AppDriver, lets the main looper run, and reads the state that the fragment
 * and activity keep in static fields such as currentTab, tabs and currentTabIndex. setUp resets
 * the static BrowserState.pageOpened and makes sure the shared content server is running. The
 * helpers find the fragment filling the container, read a drawable's resource id to identify
 * icons, give lists a fixed 720 by 2000 layout so their rows exist, and open the tab switcher from
 * the home page's tabs button.
 */
package app.browse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.browser.BrowserWebView;
import app.downloads.ui.ShareItemClickListener;
import database.HistoryDbHelper;
import helpers.BrowserState;
import prefs.PinPreferences;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_HistActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;
import videodownloader.videokar.downloader.VideoDownloader_WAStatus.VideoDownloader_MainActivityWA;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

/** The browser screen inside the main screen: home page, page loading, tiles, tabs, menus. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    private VideoDownloader_MainActivity main;

    @Before
    public void setUp() throws Exception {
        BrowserState.pageOpened = false;
        AppDriver.sharedServer();
    }

    private BrowserFragment open() {
        main = AppDriver.openMain();
        // Runs the posted work, so the transaction that shows the browser has completed before the
        // fragment is looked up.
        idle();
        return browser();
    }

    private BrowserFragment browser() {
        // Returns whatever fragment fills the container. The cast fails if the switcher is showing
        // instead.
        return (BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(Drawable drawable) {
        // Icons are compared by the resource they were created from, because two drawables compare
        // equal only when they are the same object.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int tabIcon(BrowserFragment f) {
        return resId(((ImageButton) f.homeLayout.findViewById(R.id.ib_home_page_tabs)).getDrawable());
    }

    private static void layOut(View view) {
        // An exact measure and layout give the RecyclerView a size, without which it creates no
        // child rows to click.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    /** The first row of the list whose view with the given id shows the text. */
    private static View row(RecyclerView list, int textId, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            // Only rows that are laid out are searched, so a row below the 2000-pixel height is
            // not found.
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private TabSwitcherFragment openSwitcher() {
        browser().homeLayout.findViewById(R.id.ib_home_page_tabs).performClick();
        idle();
        // The tabs button replaces the browser with the switcher in the same container.
        return (TabSwitcherFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void searchBoxAndUrlBarLoadTheTabAndThePageDrivesProgressStopRefreshAndHistory() {
        BrowserFragment f = open();
        BrowserWebView tab = BrowserFragment.currentTab;
        // With one tab, the icon shows 1.
        assertEquals(R.drawable.ic_tab_1, tabIcon(f));

        EditText search = f.homeLayout.findViewById(R.id.et_home_page_seach);
        search.setText("funny cats");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Search text becomes a search URL with spaces encoded as %20. Loading it hides the home
        // layout and shows the page container.
        assertEquals("https://www.google.com/search?q=funny%20cats", tab.getUrl());
        assertEquals(View.GONE, f.homeLayout.getVisibility());
        assertEquals(View.VISIBLE, f.webViewContainer.getVisibility());

        f.urlEditText.setText("example.com/clips");
        f.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/clips", tab.getUrl());

        // The WebView's client callbacks are called by hand to play the page's life cycle, since
        // no real page loads here.
        WebViewClient client = shadowOf((WebView) tab).getWebViewClient();
        client.onPageStarted(tab, "http://example.com/clips", null);
        assertTrue(BrowserState.pageOpened);
        // While loading, the stop/refresh button shows the clear icon and the progress bar is
        // visible.
        assertTrue(f.pageLoading);
        assertEquals(R.drawable.ic_clear_black_24dp, resId(f.stopRefreshButton.getDrawable()));
        shadowOf((WebView) tab).getWebChromeClient().onProgressChanged(tab, 60);
        assertEquals(60, f.pageProgress.getProgress());
        assertEquals(View.VISIBLE, f.pageProgress.getVisibility());

        f.stopRefreshButton.performClick(); // stops the load
        assertTrue(f.pageFinished);
        assertEquals(R.drawable.ic_refresh_black_24dp, resId(f.stopRefreshButton.getDrawable()));
        f.stopRefreshButton.performClick(); // reloads
        assertEquals(1, shadowOf((WebView) tab).getReloadInvocations());

        // A second load reaching 100 hides the bar. onPageFinished then sets the flags, shows the
        // refresh icon and records the address.
        client.onPageStarted(tab, "http://example.com/clips", null);
        shadowOf((WebView) tab).getWebChromeClient().onProgressChanged(tab, 100);
        assertEquals(View.GONE, f.pageProgress.getVisibility());
        client.onPageFinished(tab, "http://example.com/clips");
        assertTrue(f.pageFinished);
        assertFalse(f.pageLoading);
        assertEquals(R.drawable.ic_refresh_black_24dp, resId(f.stopRefreshButton.getDrawable()));
        try (Cursor c = new HistoryDbHelper(main).getReadableDatabase()
                .rawQuery("SELECT url FROM HistoryTable WHERE url = ?", new String[]{"http://example.com/clips"})) {
            // The URL appears exactly once in the history table.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void normalizeUrlKeepsUrlsAddsTheSchemeAndSearchesAnythingElse() {
        BrowserFragment f = new BrowserFragment();
        assertEquals("https://vimeo.com/76979871", f.normalizeUrl("https://vimeo.com/76979871"));
        assertEquals("http://example.com", f.normalizeUrl("http://example.com"));
        assertEquals("http://www.example.com/a?b=c", f.normalizeUrl("www.example.com/a?b=c"));
        assertEquals("https://www.google.com/search?q=cats", f.normalizeUrl("cats"));
        assertEquals("https://www.google.com/search?q=how%20to%20download", f.normalizeUrl("how to download"));
    }

    @Test
    public void tilesLoadTheirAddressPinnedOnesIncludedAndRingtoneOpensItsScreen() {
        // A pinned tile is stored as three parallel JSON arrays of titles, icons and addresses
        // under these keys. One entry is stored here.
        new PinPreferences(RuntimeEnvironment.getApplication()).preferences.edit()
                .putString("getTitle", "[\"My site\"]")
                .putString("getBitmap", "[\"ad\"]")
                .putString("getArray", "[\"https://my.example.com/\"]").commit();
        BrowserFragment f = open();
        RecyclerView tiles = f.homeLayout.findViewById(R.id.RecyclerHomeTabs);

        // Built-in tiles load fixed addresses into the current tab.
        row(tiles, R.id.name, "Vimeo").performClick();
        assertEquals("https://www.vimeo.com/watch", BrowserFragment.currentTab.getUrl());
        row(tiles, R.id.name, "Twitter").performClick();
        assertEquals("https://www.twitter.com", BrowserFragment.currentTab.getUrl());
        row(tiles, R.id.name, "My site").performClick();
        assertEquals("https://my.example.com/", BrowserFragment.currentTab.getUrl());

        // The ringtone tile opens another screen and leaves the tab's address unchanged.
        row(tiles, R.id.name, "Ringtone").performClick();
        assertEquals(VideoDownloader_HomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://my.example.com/", BrowserFragment.currentTab.getUrl());

        // The WhatsApp tile (API 29 and below) carries "WA": its screen opens, the tab loads nothing.
        ArrayList<String> loaded = new ArrayList<>();
        // The listener is built directly with a callback that records loads, so the test can see
        // that none happen.
        new ShareItemClickListener(null, 2000, loaded::add, "WA").onClick(tiles);
        assertEquals(VideoDownloader_MainActivityWA.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void newTabThenSwitcherSelectsAndClosesTabs() {
        BrowserFragment f = open();
        BrowserWebView first = BrowserFragment.currentTab;
        // A tab added from the options menu becomes current at index 1, and the icon then shows 2.
        shadowOf(main).clickMenuItem(R.id.nav_browser_add_new_tab);
        assertEquals(2, VideoDownloader_MainActivity.tabs.size());
        assertEquals(1, VideoDownloader_MainActivity.currentTabIndex);
        assertNotSame(first, BrowserFragment.currentTab);
        assertEquals(R.drawable.ic_tab_2, tabIcon(f));

        TabSwitcherFragment switcher = openSwitcher();
        layOut(switcher.recyclerView);
        // Tapping a row's container selects that tab and returns to the browser.
        switcher.recyclerView.getChildAt(0).findViewById(R.id.tabs_chooser_list_item_container).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BrowserFragment);
        assertEquals(0, VideoDownloader_MainActivity.currentTabIndex);
        assertSame(first, BrowserFragment.currentTab);

        switcher = openSwitcher();
        layOut(switcher.recyclerView);
        View close = switcher.recyclerView.getChildAt(1).findViewById(R.id.ib_tabs_chooser_close_tab);
        // Closing row 1 removes the second tab and leaves the first.
        close.performClick();
        // a second quick tap on the row just closed closes nothing more
        close.performClick();
        assertEquals(1, VideoDownloader_MainActivity.tabs.size());
        assertSame(first, VideoDownloader_MainActivity.tabs.get(0));

        // Closing the last tab goes back to the browser with a fresh tab.
        layOut(switcher.recyclerView);
        switcher.recyclerView.getChildAt(0).findViewById(R.id.ib_tabs_chooser_close_tab).performClick();
        idle();
        // A fresh tab replaces the last one closed, so the list never stays empty.
        assertEquals(1, VideoDownloader_MainActivity.tabs.size());
        assertNotSame(first, BrowserFragment.currentTab);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BrowserFragment);
    }

    @Test
    public void switcherMenuClosesAllButCurrentAddsAndClosesAll() {
        open();
        shadowOf(main).clickMenuItem(R.id.nav_browser_add_new_tab);
        shadowOf(main).clickMenuItem(R.id.nav_browser_add_new_tab);
        assertEquals(3, VideoDownloader_MainActivity.tabs.size());
        BrowserWebView middle = VideoDownloader_MainActivity.tabs.get(1);

        TabSwitcherFragment switcher = openSwitcher();
        layOut(switcher.recyclerView);
        // With three tabs, the middle one is selected so that the menu actions have a current tab
        // at neither end.
        switcher.recyclerView.getChildAt(1).findViewById(R.id.tabs_chooser_list_item_container).performClick();
        idle();
        assertSame(middle, BrowserFragment.currentTab);

        openSwitcher();
        // Close all except current keeps only the selected tab, which stays current.
        shadowOf(main).clickMenuItem(R.id.nav_choose_tabs_add_close_all_except_current);
        idle();
        assertEquals(1, VideoDownloader_MainActivity.tabs.size());
        assertSame(middle, VideoDownloader_MainActivity.tabs.get(0));
        assertSame(middle, BrowserFragment.currentTab);

        openSwitcher();
        // The switcher's new-tab item appends a tab, makes it current and shows the home page.
        shadowOf(main).clickMenuItem(R.id.nav_choose_tabs_add_new_tab);
        idle();
        assertEquals(2, VideoDownloader_MainActivity.tabs.size());
        assertSame(VideoDownloader_MainActivity.tabs.get(1), BrowserFragment.currentTab);
        assertEquals(View.VISIBLE, browser().homeLayout.getVisibility());

        openSwitcher();
        // Close all leaves a single fresh tab, not the old current one, and the icon goes back to
        // 1.
        shadowOf(main).clickMenuItem(R.id.nav_choose_tabs_add_close_all);
        idle();
        assertEquals(1, VideoDownloader_MainActivity.tabs.size());
        assertFalse(VideoDownloader_MainActivity.tabs.contains(middle));
        assertEquals(R.drawable.ic_tab_1, tabIcon(browser()));
    }

    /** A tab whose first page has not come in yet has no address and no title, maybe an icon. */
    @Test
    public void aTabThatHasLoadedNothingYetIsListedAndGoesHome() {
        BrowserFragment f = open();
        // createTab makes a tab without adding it to the list, so the test adds it itself. The tab
        // has no URL or title yet.
        BrowserWebView fresh = f.createTab();
        shadowOf((WebView) fresh).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        VideoDownloader_MainActivity.tabs.add(fresh);
        TabSwitcherFragment switcher = openSwitcher();
        layOut(switcher.recyclerView);
        TextView title = switcher.recyclerView.getChildAt(1).findViewById(R.id.et_tabs_chooser_item_title);
        // A tab without a title is listed as New Tab, even when it has a favicon.
        assertEquals("New Tab", title.getText().toString());
        switcher.recyclerView.getChildAt(0).findViewById(R.id.tabs_chooser_list_item_container).performClick();
        idle();

        // With the never-loaded tab current, Home page still shows the home layout and sets the
        // tab to about:blank.
        BrowserFragment.currentTab = fresh;
        shadowOf(main).clickMenuItem(R.id.nav_browser_Home_page);
        assertEquals(View.VISIBLE, browser().homeLayout.getVisibility());
        assertEquals("about:blank", fresh.getUrl());
    }

    @Test
    public void tabCountIconFollowsTheNumberOfTabs() {
        BrowserFragment f = open();
        ArrayList<BrowserWebView> tabs = VideoDownloader_MainActivity.tabs;
        // The list is emptied to test the zero case: with no tabs, the blank icon shows.
        tabs.clear();
        f.showHomePage();
        assertEquals(R.drawable.ic_tab_blank_black_24dp, tabIcon(f));
        // Nine tabs give the 9 icon and a tenth gives the 9+ icon. showHomePage refreshes the icon
        // each time.
        for (int i = 0; i < 9; i++) tabs.add(f.createTab());
        f.showHomePage();
        assertEquals(R.drawable.ic_tab_9, tabIcon(f));
        tabs.add(f.createTab());
        f.showHomePage();
        assertEquals(R.drawable.ic_tab_9plus, tabIcon(f));
    }

    @Test
    public void optionsMenuGoesHomeForwardAndToHistory() {
        BrowserFragment f = open();
        BrowserWebView tab = BrowserFragment.currentTab;
        shadowOf(main).clickMenuItem(R.id.nav_browser_forward);
        // With no forward history, the forward item only shows a toast.
        assertEquals("Already on last page", ShadowToast.getTextOfLatestToast());
        shadowOf((WebView) tab).pushEntryToHistory("http://a.example.com/");
        shadowOf((WebView) tab).pushEntryToHistory("http://b.example.com/");
        // Two entries and one step back leave one forward entry, so forward now calls goForward
        // once.
        tab.goBack();
        shadowOf(main).clickMenuItem(R.id.nav_browser_forward);
        assertEquals(1, shadowOf((WebView) tab).getGoForwardInvocations());

        f.loadPage("http://a.example.com/");
        assertEquals(View.GONE, f.homeLayout.getVisibility());
        shadowOf(main).clickMenuItem(R.id.nav_browser_Home_page);
        assertEquals(View.VISIBLE, f.homeLayout.getVisibility());
        // Home page resets the tab to about:blank and empties the address bar.
        assertEquals("about:blank", tab.getUrl());
        assertEquals("", f.urlEditText.getText().toString());

        shadowOf(main).clickMenuItem(R.id.nav_browser_history);
        assertEquals(VideoDownloader_HistActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The switch-tab item puts the switcher in the container.
        shadowOf(main).clickMenuItem(R.id.nav_switch_tab);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabSwitcherFragment);
    }

    @Test
    public void homePopupMenuAddsATabAndOpensHistory() {
        BrowserFragment f = open();
        // The home page's menu button shows a popup. Its listener is called directly with the
        // menu's items.
        f.homeLayout.findViewById(R.id.ib_home_page_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.nav_browser_add_new_tab));
        assertEquals(2, VideoDownloader_MainActivity.tabs.size());
        assertEquals(R.drawable.ic_tab_2, tabIcon(f));

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.nav_browser_history));
        assertEquals(VideoDownloader_HistActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening history from the popup also finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyOnAnOpenPageReturnsToTheHomePage() {
        BrowserFragment f = open();
        BrowserWebView tab = BrowserFragment.currentTab;
        f.loadPage("http://a.example.com/");
        shadowOf((WebView) tab).getWebViewClient().onPageStarted(tab, "http://a.example.com/", null);
        // Back on an open page is consumed: the home layout returns, pageOpened clears and
        // currentTab becomes null.
        assertTrue(f.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, f.homeLayout.getVisibility());
        assertFalse(BrowserState.pageOpened);
        assertNull(BrowserFragment.currentTab);
        // On the home page the key goes on to the activity.
        assertFalse(f.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void afterTheBackKeyTheHomePageLoadsAddressesAndTilesInTheTabSetAside() {
        BrowserFragment f = open();
        BrowserWebView tab = BrowserFragment.currentTab;
        WebViewClient client = shadowOf((WebView) tab).getWebViewClient();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        f.urlEditText.setText("owls.example/barn");
        f.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        client.onPageStarted(tab, "http://owls.example/barn", null);
        // Back after a page has opened sets the tab aside while the home page shows.
        assertTrue(f.getView().dispatchKeyEvent(back));

        EditText search = f.homeLayout.findViewById(R.id.et_home_page_seach);
        search.setText("herons.example/pond");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        // An address from the home search box goes into the tab that was set aside, reattached to
        // the container rather than replaced by a new tab.
        assertSame(tab, BrowserFragment.currentTab);
        assertSame(f.webViewContainer, tab.getParent());
        assertEquals("http://herons.example/pond", tab.getUrl());
        f.urlEditText.setText("owls.example/loft");
        f.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The URL bar reuses the same tab too.
        assertEquals("http://owls.example/loft", tab.getUrl());

        client.onPageStarted(tab, "http://owls.example/loft", null);
        assertTrue(f.getView().dispatchKeyEvent(back));
        // After a second back, a tile also reuses that tab, shows the container and raises no
        // toast.
        row(f.homeLayout.findViewById(R.id.RecyclerHomeTabs), R.id.name, "Facebook").performClick();
        assertSame(tab, BrowserFragment.currentTab);
        assertEquals("https://www.facebook.com", tab.getUrl());
        assertEquals(View.VISIBLE, f.webViewContainer.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserIconWhileTheBrowserShowsKeepsTheTabForTheNextAddress() {
        BrowserFragment f = open();
        BrowserWebView tab = BrowserFragment.currentTab;
        EditText search = f.homeLayout.findViewById(R.id.et_home_page_seach);
        search.setText("kites.example/nest-one");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The bottom bar's browser icon, pressed while a page shows, replaces the fragment with a
        // new instance.
        main.findViewById(R.id.mhome).performClick();
        idle();
        BrowserFragment again = browser();
        assertNotSame(f, again);
        again.urlEditText.setText("owls.example/barn");
        again.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The new fragment must keep loading into the same tab rather than making another.
        assertSame(tab, BrowserFragment.currentTab);
        assertEquals("http://owls.example/barn", tab.getUrl());
    }

    @Test
    public void permissionAnswerDownloadsOnGrantAndToastsOnDenial() {
        BrowserFragment f = open();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        f.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // With no download waiting, a grant shows nothing, while a denial shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        f.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permition Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        f.pendingDownloadUrl = "http://example.com/v.mp4";
        // With storage granted and a URL waiting, a grant answer starts the download service for
        // that URL.
        f.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(Downloader_service.class.getName(), service.getComponent().getClassName());
        assertEquals("http://example.com/v.mp4", service.getStringExtra("key"));
    }

    @Test
    public void homePageSettingReachesTheBrowserUnderItsStoredKey() {
        open();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("HomePageKey", "https://duckduckgo.com").commit();
        // The setting is written after the screen is open. Once the looper runs, the browser's
        // static homePage must have picked it up.
        idle();
        assertEquals("https://duckduckgo.com", BrowserFragment.homePage);
    }
}
