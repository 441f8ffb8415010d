/*
 * Checks the paging of the ringtone and wallpaper lists against the content server that AppDriver
 * starts. Pages are shown through OfflineListsTest helpers. Reaching the end is played by calling
 * the list's own scroll listeners. The tests then read the fragments' static page counters and
 * loading views to see how many pages were asked for.
 */
package app.browse;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import app.offline.OfflineListsTest;
import model.Ringtone;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list's scroll listeners told of a scroll at its end, as RecyclerView tells them. */
    @SuppressWarnings("unchecked")
    static void scrolledToEnd(RecyclerView list) throws Exception {
        // RecyclerView keeps its listeners in mScrollListeners, which has no public getter.
        // Reflection reaches them, so an end-of-list scroll can be reported without scrolling a
        // laid-out list.
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) field.get(list)) {
            // A vertical delta of 1 is a scroll downward, toward the list's end.
            listener.onScrolled(list, 0, 1);
        }
    }

    /** At the list's end the next page of all ringtones is fetched and appended; past the end nothing more comes. */
    @Test
    public void ringtonesPageOnAtTheEnd() throws Exception {
        FragmentActivity activity = OfflineListsTest.host();
        RecyclerView list = OfflineListsTest.showPage(activity, 2, 0).findViewById(R.id.SearchRingtonRV);
        scrolledToEnd(list);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // page 2 of the twelve ringtones holds the last two; the pages after it are empty
        scrolledToEnd(list);
        AppDriver.waitFor(() -> RingtonesFragment.progressBar.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Scroll calls at the end while a page loads ask for no other page. */
    @Test
    public void ringtonesAskOnePageAtATime() throws Exception {
        FragmentActivity activity = OfflineListsTest.host();
        RecyclerView list = OfflineListsTest.showPage(activity, 2, 0).findViewById(R.id.SearchRingtonRV);
        AppDriver.waitFor(() -> RingtonesFragment.progressBar.getVisibility() == View.GONE);
        int page = RingtonesFragment.currentPage;
        scrolledToEnd(list);
        // The second report arrives while the first request is still loading, so the counter may
        // rise by one only.
        scrolledToEnd(list);
        assertEquals(page + 1, RingtonesFragment.currentPage);
        // The load is allowed to finish before the test ends.
        AppDriver.waitFor(() -> RingtonesFragment.progressBar.getVisibility() == View.GONE);
    }

    /** At the wallpapers' end one page is asked for at a time, however often the list reports its end. */
    @Test
    public void wallpapersAskForOnePageAtATime() throws Exception {
        RecyclerView list = OfflineListsTest.showPage(OfflineListsTest.host(), 2, 1).findViewById(R.id.WallpaperRV_s);
        int page = WallpapersFragment.currentPage;
        scrolledToEnd(list);
        // The counter is read right after the two reports, while the requested page is still on
        // its way.
        scrolledToEnd(list);
        assertEquals(page + 1, WallpapersFragment.currentPage);
    }

    /** The wallpaper tab too asks for one page at a time, and a new view of it lists from the first page. */
    @Test
    public void wallpaperTabPagesOnOnceAndANewViewStartsAtTheFirstPage() throws Exception {
        FragmentActivity activity = OfflineListsTest.host();
        View tab = OfflineListsTest.showPage(activity, 3, 0);
        RecyclerView list = tab.findViewById(R.id.WallpaperRV);
        // the first page does not fill the screen, so the second follows
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12
                && tab.findViewById(R.id.isLodingWallPapers).getVisibility() == View.GONE);
        // Scrolling to the twelfth item and laying the list out brings it to its end, which asks
        // for page 3.
        list.scrollToPosition(11);
        AppDriver.layout(activity);
        // at the end again while page 3 is on its way
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        assertEquals(3, app.wallpaper.WallpaperFragment.pageNumber);

        // A new host and a new view of the same tab must start from the first page again, so the
        // first wallpaper's id is back to 101.
        View again = OfflineListsTest.showPage(OfflineListsTest.host(), 3, 0);
        AppDriver.waitFor(() -> again.findViewById(R.id.isLodingWallPapers).getVisibility() == View.GONE);
        assertEquals("101", app.wallpaper.WallpaperFragment.wallpapers.get(0).getId());
    }
}
