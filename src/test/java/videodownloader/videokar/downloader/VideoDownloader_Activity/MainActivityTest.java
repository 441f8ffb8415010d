/*
 * Drives the main screen over a shared stub server, covering how it switches among the browser,
 * progress and completed screens and how back walks through a tab's history to the exit screen. It
 * also covers links arriving by intent as new tabs, settings changes reaching static browser
 * fields, and the help button. The fragment in fragment_container tells which screen is current.
 * The drawable resource each icon was created from tells which icon is selected.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browse2.BrowserFragment;
import app.browse2.CompletedDownloadsFragment;
import app.browse2.ProgressFragment;
import app.browser.BrowserWebView;
import helpers.BrowserState;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Fragments.VideoDownloader_SettingsFragment;

/** The main screen around the browser: its three screens, back, links, settings and help. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private VideoDownloader_MainActivity main;

    @Before
    public void setUp() throws Exception {
        // pageOpened is static, so it is reset before each test, keeping one test's value from
        // changing another's back handling.
        BrowserState.pageOpened = false;
        // Unlike the other test classes, no tearDown stops a server here.
        AppDriver.sharedServer();
        main = AppDriver.openMain();
        // The idle lets the opening fragment transaction finish before any test reads
        // fragment_container.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int icon(ImageView view) {
        // Tells selected from unselected icons by the resource id Robolectric recorded when the
        // drawable was created.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees a newly started
        // screen only once.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void iconsAndBottomNavigationSwitchTheThreeScreens() {
        assertTrue(shown() instanceof BrowserFragment);
        // Each icon click swaps the fragment and flips the icons' drawables; the idle applies the
        // fragment transaction before the checks.
        main.progressIcon.performClick();
        idle();
        assertTrue(shown() instanceof ProgressFragment);
        assertEquals(R.drawable.selected_progrss, icon(main.progressIcon));
        assertEquals(R.drawable.unselected_home_page, icon(main.homeIcon));

        main.downloadedIcon.performClick();
        idle();
        assertTrue(shown() instanceof CompletedDownloadsFragment);
        assertEquals(R.drawable.selected_finished, icon(main.downloadedIcon));
        assertEquals(R.drawable.unselected_progrss, icon(main.progressIcon));

        main.homeIcon.performClick();
        idle();
        assertTrue(shown() instanceof BrowserFragment);
        assertEquals(R.drawable.selected_home_page, icon(main.homeIcon));

        // The bottom navigation reaches the same three screens through its item ids.
        main.bottomNavigation.setSelectedItemId(R.id.nav_progress);
        idle();
        assertTrue(shown() instanceof ProgressFragment);
        main.bottomNavigation.setSelectedItemId(R.id.nav_completed);
        idle();
        assertTrue(shown() instanceof CompletedDownloadsFragment);
        main.bottomNavigation.setSelectedItemId(R.id.nav_browser);
        idle();
        assertTrue(shown() instanceof BrowserFragment);
    }

    @Test
    public void backGoesBackInTheTabThenToTheBrowserThenToTheExitScreen() {
        BrowserFragment browser = (BrowserFragment) shown();
        BrowserWebView tab = BrowserFragment.currentTab;
        // The shadow tab's history is filled by hand, a blank entry and then the loaded page, so
        // one goBack has somewhere to go.
        shadowOf((WebView) tab).pushEntryToHistory("about:blank");
        browser.loadPage("http://a.example.com/");
        shadowOf((WebView) tab).pushEntryToHistory("http://a.example.com/");
        // Back first goes back inside the tab: goBack is called once and the home layout is shown.
        main.onBackPressed();
        assertEquals(1, shadowOf((WebView) tab).getGoBackInvocations());
        assertEquals(View.VISIBLE, browser.homeLayout.getVisibility());

        // A page was opened and the tab has no history left: back shows the browser again.
        BrowserState.pageOpened = true;
        // With pageOpened true, back replaces the fragment with a new BrowserFragment and starts
        // no other screen.
        main.onBackPressed();
        idle();
        assertNotSame(browser, shown());
        assertTrue(shown() instanceof BrowserFragment);
        assertNull(shadowOf(main).getNextStartedActivity());

        BrowserState.pageOpened = false;
        // With pageOpened false, back starts the exit screen.
        main.onBackPressed();
        assertEquals(VideoDownloader_ExitActivity.class.getName(), nextScreen());

        // From a download screen back returns to the browser with the home icon selected.
        main.progressIcon.performClick();
        idle();
        main.onBackPressed();
        idle();
        assertTrue(shown() instanceof BrowserFragment);
        assertEquals(R.drawable.selected_home_page, icon(main.homeIcon));
        assertEquals(R.drawable.unselected_progrss, icon(main.progressIcon));
    }

    /** On a device goBack only starts the navigation: the tab still shows the page it leaves. */
    @Test
    public void backToTheBlankHomeEntryShowsTheHomePageWhileTheTabGoesBack() {
        BrowserFragment browser = (BrowserFragment) shown();
        BrowserWebView tab = BrowserFragment.currentTab;
        shadowOf((WebView) tab).pushEntryToHistory("about:blank");
        browser.loadPage("http://a.example.com/");
        shadowOf((WebView) tab).pushEntryToHistory("http://a.example.com/");
        // Forcing canGoBack keeps the tab reporting history after goBack, as a device would
        // mid-navigation; the home layout must still show and the web view container hide.
        shadowOf((WebView) tab).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf((WebView) tab).getGoBackInvocations());
        assertEquals(View.VISIBLE, browser.homeLayout.getVisibility());
        assertEquals(View.GONE, browser.webViewContainer.getVisibility());
    }

    @Test
    public void linksFromOtherAppsAndNewTabExtrasOpenInANewTab() {
        BrowserWebView first = BrowserFragment.currentTab;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/clip"));
        // A second main activity built from a view intent adds a tab to the static tabs list and
        // makes it current, so the count becomes 2.
        Robolectric.buildActivity(VideoDownloader_MainActivity.class, link).setup();
        idle();
        assertEquals(2, VideoDownloader_MainActivity.tabs.size());
        assertNotSame(first, BrowserFragment.currentTab);
        assertEquals("https://example.com/clip", BrowserFragment.currentTab.getUrl());

        Intent extras = new Intent(RuntimeEnvironment.getApplication(), VideoDownloader_MainActivity.class)
                .putExtra("addNewTab", true).putExtra("url", "https://example.org/page");
        // The addNewTab extra with a url does the same: a third tab, current index 2 because
        // indexes start at 0.
        Robolectric.buildActivity(VideoDownloader_MainActivity.class, extras).setup();
        idle();
        assertEquals(3, VideoDownloader_MainActivity.tabs.size());
        assertEquals("https://example.org/page", BrowserFragment.currentTab.getUrl());
        assertEquals(2, VideoDownloader_MainActivity.currentTabIndex);
    }

    @Test
    public void settingsScreenSetsHomePageAndDownloadLimitWithTheirSummaries() {
        ((BrowserFragment) shown()).homeLayout.findViewById(R.id.ib_home_page_settings).performClick();
        // The settings button on the home layout starts the settings screen, which hosts the
        // preference fragment.
        VideoDownloader_SettingActivity settings = AppDriver.next(main, VideoDownloader_SettingActivity.class);
        VideoDownloader_SettingsFragment fragment = (VideoDownloader_SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);

        ListPreference homePage = fragment.findPreference("HomePageKey");
        // The summary shows the entry label for the stored value, not the value itself.
        assertEquals("Google", homePage.getSummary().toString());
        // After setValue and an idle, the static BrowserFragment.homePage holds the new value and
        // the summary shows its matching label.
        homePage.setValue("https://www.bing.com");
        idle();
        assertEquals("https://www.bing.com", BrowserFragment.homePage);
        assertEquals("Bing", homePage.getSummary().toString());

        ListPreference limit = fragment.findPreference("downloadLimitKey");
        // The limit is kept as the string "3" in default shared preferences and reaches
        // BrowserFragment.downloadLimit as the int 3.
        limit.setValue("3");
        idle();
        assertEquals(3, BrowserFragment.downloadLimit);
        assertEquals("3", limit.getSummary().toString());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(main).getString("downloadLimitKey", null));
    }

    @Test
    public void helpButtonOpensTheHelpPagesAndStaysHidden() {
        BrowserFragment browser = (BrowserFragment) shown();
        assertEquals(View.VISIBLE, browser.helpButton.getVisibility());
        // One click hides the button at once and starts the help screen, whose pager holds four
        // pages.
        browser.helpButton.performClick();
        assertEquals(View.GONE, browser.helpButton.getVisibility());
        VideoDownloader_HelpActivity help = AppDriver.next(main, VideoDownloader_HelpActivity.class);
        assertEquals(4, help.viewPager.getAdapter().getCount());

        // The click has stored isshow as true, and the browser fragment shown again keeps the
        // button hidden.
        main.homeIcon.performClick();
        idle();
        assertEquals(View.GONE, ((BrowserFragment) shown()).helpButton.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isshow", false));
    }
}
