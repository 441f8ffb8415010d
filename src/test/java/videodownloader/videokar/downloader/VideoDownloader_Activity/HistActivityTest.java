/*
 * Exercises the history screen against two sources of rows: pages the browser tab finishes
 * loading, and rows written straight into HistoryTable with a chosen time. Each test starts a stub
 * server, opens the main screen, feeds rows, then opens history through the main menu. It then
 * checks three things: the activity's historyItems list, the laid-out rows, and the table itself.
 * shown renders header items as a date line so the grouped order compares as one list, while
 * stored reads the table independently of the screen's sorting.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.browse2.BrowserFragment;
import database.HistoryDbHelper;
import model.HistoryItem;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;

/**
 * The browsing history screen, opened from the browser's menu, on pages the browser has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HistActivityTest {
    /**
     * Order of visits to these two decides the expected order: the one visited last is listed
     * first.
     */
    private static final String A = "https://example.com/a";
    private static final String B = "https://example.com/b";
    private ContentServer server;
    private VideoDownloader_MainActivity main;

    /**
     * A fresh server per test, stopped in tearDown; the main screen is opened only after the
     * server is up.
     */
    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        main = AppDriver.openMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The browser loads the page to its end, which records it. */
    private void visit(String url) {
        WebView tab = (WebView) BrowserFragment.currentTab;
        tab.loadUrl(url);
        // Robolectric's WebView does not carry a load through to its end by itself, so the tab's
        // own client is handed onPageFinished with the same url by hand.
        shadowOf(tab).getWebViewClient().onPageFinished(tab, url);
    }

    /** A HistoryTable row as the browser writes it, at the given time. */
    private void rowAt(String url, long time) {
        ContentValues values = new ContentValues();
        values.put("title", url);
        values.put("url", url);
        values.put("timeInMilliSeconds", time);
        // Inserts through a new helper on the main activity's context, bypassing the browser;
        // every test calls this before openHistory, so the screen reads these rows when it loads.
        new HistoryDbHelper(main).getWritableDatabase().insert("HistoryTable", null, values);
    }

    private VideoDownloader_HistActivity openHistory() {
        // Goes in through the main screen's menu item, as a user would; the idle lets work the
        // history screen posted finish before any assertion reads its state.
        shadowOf(main).clickMenuItem(R.id.nav_browser_history);
        VideoDownloader_HistActivity hist = AppDriver.next(main, VideoDownloader_HistActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return hist;
    }

    private static View row(VideoDownloader_HistActivity hist, int position) {
        RecyclerView list = hist.recyclerView;
        // A RecyclerView creates no view holders until measured and laid out; the fixed 720 by
        // 1280 bounds give it room for the first rows, and a position with no holder makes
        // findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(VideoDownloader_HistActivity hist) {
        List<String> lines = new ArrayList<>();
        for (HistoryItem item : hist.historyItems) {
            // Items with id 0 are date headers, written as "# " plus their date; the others give
            // their url. Two visits today yield ["# <today>", B, A].
            lines.add(item.getId() == 0 ? "# " + item.getDate() : item.getUrl());
        }
        return lines;
    }

    private static List<String> stored(VideoDownloader_HistActivity hist) {
        List<String> urls = new ArrayList<>();
        Cursor cursor = new HistoryDbHelper(hist).getReadableDatabase()
                .query("HistoryTable", new String[]{"url"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(0));
        }
        cursor.close();
        return urls;
    }

    private static String day(long time) {
        // Uses the default time zone and locale, the same pattern the headers are compared
        // against, so day(now) matches the header for local today.
        return new SimpleDateFormat("dd MMM, yyyy").format(time);
    }

    private static String title(View custom) {
        return ((TextView) custom).getText().toString();
    }

    @Test
    public void listsVisitedPagesNewestFirstUnderTheirDate() {
        visit(A);
        visit(B);
        VideoDownloader_HistActivity hist = openHistory();

        // Index 0 is the header, so B, visited last, comes right after it; row(hist, 1) is
        // therefore B's row, not the header's.
        assertEquals(List.of("# " + day(System.currentTimeMillis()), B, A), shown(hist));
        assertEquals(B, ((TextView) row(hist, 1).findViewById(R.id.tv_history_url)).getText().toString());
        assertEquals(View.GONE, hist.emptyViewContainer.getVisibility());
        View bar = hist.getSupportActionBar().getCustomView();
        assertEquals("Browsing History", title(bar));
        assertNotNull(((TextView) bar).getTypeface());
    }

    @Test
    public void withoutHistoryShowsTheEmptyView() {
        VideoDownloader_HistActivity hist = openHistory();

        // With nothing visited the list holds no header either, and the empty view is the one
        // shown.
        assertTrue(hist.historyItems.isEmpty());
        assertEquals(View.VISIBLE, hist.emptyViewContainer.getVisibility());
    }

    @Test
    public void tappingARowOpensItsUrlInANewTab() {
        visit(A);
        VideoDownloader_HistActivity hist = openHistory();

        // Position 1 is A's row, because position 0 is the date header.
        row(hist, 1).performClick();

        Intent intent = shadowOf(hist).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("addNewTab", false));
        assertEquals(A, intent.getStringExtra("url"));
        // The history screen finishes itself after starting the main screen with the addNewTab and
        // url extras; building that main screen then makes A the current tab's url.
        assertTrue(hist.isFinishing());
        AppDriver.next(hist, VideoDownloader_MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(A, BrowserFragment.currentTab.getUrl());
    }

    @Test
    public void aRowsDeleteButtonDeletesThatRow() {
        visit(A);
        visit(B);
        VideoDownloader_HistActivity hist = openHistory();

        // Position 2 is A's row in header, B, A. Deleting it leaves only B in table and list, and
        // the header stays because B is still today's.
        row(hist, 2).findViewById(R.id.ib_history_item_delete).performClick();

        assertEquals(List.of(B), stored(hist));
        assertEquals(List.of("# " + day(System.currentTimeMillis()), B), shown(hist));

        // A second tap before the list is laid out again deletes nothing more.
        visit(A);
        // After A is visited again the list reads header, A, B. The same button view is clicked
        // twice without measuring the list again, and the table must still hold only B.
        hist = openHistory();
        View delete = row(hist, 1).findViewById(R.id.ib_history_item_delete);
        delete.performClick();
        delete.performClick();
        assertEquals(List.of(B), stored(hist));
    }

    @Test
    public void selectionModeCountsDeletesAndSelectsAll() {
        visit(A);
        visit(B);
        VideoDownloader_HistActivity hist = openHistory();

        // A long click enters selection mode: the row shows its checkbox instead of its delete
        // button, and the plain click that follows selects B instead of opening it.
        row(hist, 1).performLongClick();
        assertNotNull(hist.actionMode);
        assertEquals(View.VISIBLE, row(hist, 1).findViewById(R.id.history_item_check_box).getVisibility());
        assertEquals(View.GONE, row(hist, 1).findViewById(R.id.ib_history_item_delete).getVisibility());
        row(hist, 1).performClick();
        assertEquals("1 Selected", title(hist.actionMode.getCustomView()));
        // The delete action removes only the selected row, B, from both table and list, and
        // confirms with a toast.
        hist.onActionItemClicked(hist.actionMode, hist.actionMode.getMenu().findItem(R.id.nav_action_completed_download_delete));
        assertEquals(List.of(A), stored(hist));
        assertEquals(List.of("# " + day(System.currentTimeMillis()), A), shown(hist));
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());

        // historyItems now holds the header and A, so select all reports 2: the count includes the
        // header item. A second select all brings it back to 0, so the action toggles.
        shadowOf(hist).clickMenuItem(R.id.nav_history_selection_mode);
        hist.onActionItemClicked(hist.actionMode, hist.actionMode.getMenu().findItem(R.id.nav_action_completed_download_select_all));
        assertEquals("2 Selected", title(hist.actionMode.getCustomView()));
        assertTrue(((android.widget.CheckBox) row(hist, 1).findViewById(R.id.history_item_check_box)).isChecked());
        hist.onActionItemClicked(hist.actionMode, hist.actionMode.getMenu().findItem(R.id.nav_action_completed_download_select_all));
        assertEquals("0 Selected", title(hist.actionMode.getCustomView()));
        hist.actionMode.finish();
        // selectionMode is static, so finishing the action mode must reset it for any later
        // history screen.
        assertEquals(false, VideoDownloader_HistActivity.selectionMode);
    }

    @Test
    public void menuClearsTodaysAndAllHistoryWithToasts() {
        // Two days in milliseconds; the trailing L makes the last multiplication long. B then sits
        // under an earlier date than today's visit to A.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        rowAt(B, twoDaysAgo);
        visit(A);
        VideoDownloader_HistActivity hist = openHistory();

        // Clearing today removes A only and keeps B under its own date header; a second clear
        // finds nothing for today and toasts a different message.
        shadowOf(hist).clickMenuItem(R.id.nav_history_clear_today_history);
        assertEquals("Today's History Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(B), stored(hist));
        assertEquals(List.of("# " + day(twoDaysAgo), B), shown(hist));
        shadowOf(hist).clickMenuItem(R.id.nav_history_clear_today_history);
        assertEquals("No History Today", ShadowToast.getTextOfLatestToast());

        // Clearing all empties the table and brings back the empty view; repeating it reports that
        // there was nothing to clear.
        shadowOf(hist).clickMenuItem(R.id.nav_history_clear_all_history);
        assertEquals("History Cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(hist).isEmpty());
        assertEquals(View.VISIBLE, hist.emptyViewContainer.getVisibility());
        shadowOf(hist).clickMenuItem(R.id.nav_history_clear_all_history);
        assertEquals("No History", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upAndBackReturnToTheMainScreen() {
        VideoDownloader_HistActivity hist = openHistory();
        // Up and back must both finish the screen and lead back to the main screen.
        hist.onSupportNavigateUp();
        assertTrue(hist.isFinishing());
        AppDriver.next(hist, VideoDownloader_MainActivity.class);

        VideoDownloader_HistActivity again = openHistory();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        AppDriver.next(again, VideoDownloader_MainActivity.class);
    }

    @Test
    public void rowsOfEachDateGoUnderOneHeaderNewestDateFirst() {
        long now = System.currentTimeMillis();
        // Three days back falls on a different date from now; rows 1 and 2 sit a minute apart on
        // that earlier date.
        long before = now - 3 * 24 * 3600 * 1000L;
        rowAt("https://example.com/1", before);
        rowAt("https://example.com/2", before + 60000);
        rowAt("https://example.com/3", now);
        VideoDownloader_HistActivity hist = openHistory();

        // Newest date first, and newest row first within a date: row 2 was written a minute after
        // row 1, so it comes first under the older header.
        assertEquals(List.of("# " + day(now), "https://example.com/3",
                "# " + day(before), "https://example.com/2", "https://example.com/1"), shown(hist));
    }

    /**
     * "Today" is the local date: a row a minute before the local midnight stays, one a minute after
     * it goes. The two fall on one UTC date in zones east of UTC (run with TZ=Asia/Kolkata, say).
     */
    @Test
    public void clearTodayTakesTheRowsAfterTheLocalMidnightOnly() {
        // Calendar.getInstance uses the default zone, so these fields give the start of today in
        // local time.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        // A, a minute before local midnight, belongs to yesterday and must survive; B, a minute
        // after, is today's and must go.
        rowAt(A, start - 60000);
        rowAt(B, start + 60000);
        VideoDownloader_HistActivity hist = openHistory();

        shadowOf(hist).clickMenuItem(R.id.nav_history_clear_today_history);

        assertEquals("Today's History Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(A), stored(hist));
        // The one row left sits under yesterday's local date.
        assertEquals(List.of("# " + day(start - 60000), A), shown(hist));
    }
}
