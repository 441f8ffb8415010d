/*
 * Runs the ringtone and wallpaper home screen under Robolectric against a stub content server.
 * Each test opens the screen through AppDriver and switches tabs or pager pages, then waits until
 * the lists hold an expected number of rows. It then taps rows and checks the started intents, the
 * favourites and history stores, the shared list player and the mini player. Static paging
 * counters and the two static players carry state between tests, so setUp resets the counters and
 * tearDown releases and clears the players. Private SwipeRefreshLayout and RecyclerView listeners
 * are reached by reflection, to fire a pull-to-refresh or a scroll the way the widgets would.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.HashSet;
import java.util.List;

import app.ui.videolist.VideoListAdapter;
import app.ui2.ListFragment;
import app.wallpaper.WallpaperFragment;
import app.wallpaper2.DownloadHelper;
import database.HistoryStore;
import favorites.FavoriteStore;
import model.Ringtone;
import network.VolleyQueue;
import model.WallpaperItem;
import ringtone.RingtoneAdapter;
import ringtone.WallpaperAdapter;
import ringtone.ui.HomeRingtoneFragment;
import ringtones.RingtoneFragment;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_WallpaperCategoryActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_WallpaperViewActivity;

/** The ringtone and wallpaper home screen, opened from the browser home page's "Ringtone" tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // One server from AppDriver, shared with the app's request queue across tests.
        server = AppDriver.sharedServer();
        // The manifest does not declare Picasso's provider (the library's manifest would bring it).
        // A new process starts its paging from the first page.
        WallpaperFragment.pageNumber = 1;
        // These counters are static, so values left by an earlier test would carry over unless
        // they are reset here.
        WallpaperFragment.lastLoadedPage = 0;
        ListFragment.lastPage = -1;
    }

    @After
    public void tearDown() {
        // Both players are static and may have been made by the test just run; releasing them
        // frees their resources, and nulling them lets the next test start without one.
        for (Player player : new Player[]{DownloadHelper.sharedPlayer, VideoDownloader_HomeActivity.miniPlayerHolder}) {
            if (player != null) {
                player.release();
            }
        }
        DownloadHelper.sharedPlayer = null;
        VideoDownloader_HomeActivity.miniPlayerHolder = null;
    }

    /** The list of the tab page's fragment at position, once it shows count rows. */
    static RecyclerView page(Fragment host, int position, int listId, int count) {
        ((ViewPager) host.getView().findViewById(R.id.home_view_pager)).setCurrentItem(position, false);
        // ViewPager creates a page's view only after the page is selected or next to it, so the
        // list is polled until it exists.
        AppDriver.waitFor(() -> find(host, listId) != null);
        RecyclerView list = find(host, listId);
        rows(list, count);
        return list;
    }

    static RecyclerView find(Fragment host, int id) {
        // Gives null, not an exception, while the fragment has no view, so waitFor can keep
        // polling.
        return host.getView() == null ? null : host.getView().findViewById(id);
    }

    /** Waits for count rows and lays them out. */
    static void rows(RecyclerView list, int count) {
        // Waits for the loaded rows, then lays out the whole activity so their view holders are
        // created.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        AppDriver.layout((Activity) list.getContext());
    }

    static View row(RecyclerView list, int position, int id) {
        // Scrolls first and lays out again, so the holder at position exists before it is read.
        list.scrollToPosition(position);
        rows(list, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // The pull listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a finished pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void tabsSwitchPauseTheListPlayerAndBackTwiceLeaves() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        assertSame(home.ringtoneFragment, home.currentFragment);
        assertTrue(home.wallpaperFragment.isHidden());
        // Loads a track into the shared list player so its state leaves idle; the tab switch below
        // must stop it.
        DownloadHelper.sharedPlayer.setMediaItem(MediaItem.fromUri(server.url() + "/media/ringtone_love_1.mp3"));
        DownloadHelper.sharedPlayer.prepare();

        home.findViewById(R.id.rt_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.wallpaperFragment, home.currentFragment);
        assertFalse(home.wallpaperFragment.isHidden());
        assertTrue(home.ringtoneFragment.isHidden());
        // Switching to the wallpaper tab hides the ringtone tab and stops the shared player, which
        // goes back to idle.
        assertEquals(Player.STATE_IDLE, DownloadHelper.sharedPlayer.getPlaybackState());

        BottomNavigationView bottom = home.findViewById(R.id.bottom);
        // The bottom bar switches tabs too: search opens history, and play_wallper opens the snap
        // tab.
        bottom.setSelectedItemId(R.id.search);
        assertSame(home.historyFragment, home.currentFragment);
        bottom.setSelectedItemId(R.id.play_wallper);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.snapFragment, home.currentFragment);
        assertTrue(home.historyFragment.isHidden());

        // Back from another tab returns to the ringtone tab and checks its bottom-bar item.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.ringtoneFragment, home.currentFragment);
        assertFalse(home.ringtoneFragment.isHidden());
        assertTrue(bottom.getMenu().findItem(R.id.ringtneo).isChecked());
        // On the ringtone tab, the first back only shows a toast; the second finishes the screen
        // and clears the mini player.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(VideoDownloader_HomeActivity.miniPlayerHolder);
    }

    @Test
    public void ringtoneTabListsPagesCategoriesAndFavourites() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RingtoneFragment tabs = (RingtoneFragment) home.ringtoneFragment;
        RecyclerView list = page(tabs, 0, R.id.homeRV, 10);
        // The stub catalogue's first page holds ten tones, starting with "Love Tone 1".
        assertEquals("Love Tone 1", ((VideoListAdapter) list.getAdapter()).items.get(0).getTitle());

        // The end of the list asks for the next page; the one after it is empty.
        list.scrollToPosition(9);
        rows(list, 12);
        list.scrollToPosition(11);
        // The toast text ends in a space, so it is matched exactly with that space.
        AppDriver.waitFor(() -> "No More Data ".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third page adds nothing: 10 rows, plus 2 from page two, give 12.
        assertEquals(12, list.getAdapter().getItemCount());

        RecyclerView categories = page(tabs, 1, R.id.categoryRV_r, 3);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDownloader_RingtoneCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The first category row opens the category screen with its keyword, here "Love".
        assertEquals("Love", intent.getStringExtra("Keyword"));

        page(tabs, 2, R.id.favRV_r, 0);
        // An empty favourites list shows the result view instead.
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.result_r).getVisibility());
    }

    @Test
    public void playingARowFillsTheMiniPlayerAndRecordsTheHistory() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RecyclerView list = page((RingtoneFragment) home.ringtoneFragment, 0, R.id.homeRV, 10);
        Ringtone second = ((VideoListAdapter) list.getAdapter()).items.get(1);

        // Playing row 1 fills the mini player with that row's title and URL, starts it, and
        // records its id in the history store.
        row(list, 1, R.id.play).performClick();
        Player mini = VideoDownloader_HomeActivity.miniPlayerHolder;
        assertEquals(View.VISIBLE, home.findViewById(R.id.miniPlayer).getVisibility());
        assertEquals(second.getTitle(), ((TextView) home.findViewById(R.id.mini_title)).getText().toString());
        assertEquals(second.getUrl(), mini.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(mini.getPlayWhenReady());
        assertTrue(new HistoryStore(home).exists(second.getId()));

        // The mini play button toggles play-when-ready each time it is tapped.
        home.findViewById(R.id.mini_play).performClick();
        assertFalse(mini.getPlayWhenReady());
        home.findViewById(R.id.mini_play).performClick();
        assertTrue(mini.getPlayWhenReady());

        // Tapping the mini player itself opens the view screen for the playing row and hides the
        // mini player.
        home.findViewById(R.id.miniPlayer).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(VideoDownloader_ViewScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(second.getId(), intent.getStringExtra("id"));
        assertEquals(second.getUrl(), intent.getStringExtra("Url"));
        assertEquals(View.GONE, home.findViewById(R.id.miniPlayer).getVisibility());

        // A new track after a pause plays, and the first tap pauses it.
        row(list, 0, R.id.play).performClick();
        home.findViewById(R.id.mini_play).performClick();
        row(list, 2, R.id.play).performClick();
        assertTrue(mini.getPlayWhenReady());
        home.findViewById(R.id.mini_play).performClick();
        assertFalse(mini.getPlayWhenReady());
        assertSame(mini, VideoDownloader_HomeActivity.miniPlayerHolder);

        home.findViewById(R.id.mini_cancel).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.miniPlayer).getVisibility());
        // Cancel hides the mini player and stops it back to idle.
        assertEquals(Player.STATE_IDLE, mini.getPlaybackState());

        Ringtone fourth = ((VideoListAdapter) list.getAdapter()).items.get(3);
        ((View) row(list, 3, R.id.play).getParent().getParent()).performClick();
        intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(VideoDownloader_ViewScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fourth.getId(), intent.getStringExtra("id"));
        assertEquals(fourth.getTitle(), intent.getStringExtra("Title"));
        assertTrue(new HistoryStore(home).exists(fourth.getId()));
    }

    @Test
    public void likingARowAddsItToTheFavouritesTabAndUnlikingRemovesIt() throws Exception {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RingtoneFragment tabs = (RingtoneFragment) home.ringtoneFragment;
        RecyclerView list = page(tabs, 0, R.id.homeRV, 10);
        Ringtone first = ((VideoListAdapter) list.getAdapter()).items.get(0);

        // The like button stores the row in the favourites store, and the favourites tab then
        // lists it.
        row(list, 0, R.id.addfavh).performClick();
        assertTrue(new FavoriteStore(home).exists(first.getId()));
        RecyclerView favourites = page(tabs, 2, R.id.favRV_r, 1);
        assertEquals(first, ((VideoListAdapter) favourites.getAdapter()).items.get(0));

        // Unliked in the favourites tab, it leaves the list at the next pull.
        row(favourites, 0, R.id.addfavh).performClick();
        assertFalse(new FavoriteStore(home).exists(first.getId()));
        // Unliking does not remove the row at once; the next pull reloads the list, which leaves
        // it empty with the result view shown.
        refresh(tabs.getView().findViewById(R.id.swip_r));
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.result_r).getVisibility());
    }

    @Test
    public void wallpaperTabShowsTheGridCategoriesFavouritesAndOpensATile() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        home.findViewById(R.id.rt_wallpaper).performClick();
        ringtones.WallpaperFragment tabs = (ringtones.WallpaperFragment) home.wallpaperFragment;
        RecyclerView grid = page(tabs, 0, R.id.WallpaperRV, 10);
        WallpaperItem tile = ((app.adapter.WallpaperAdapter) grid.getAdapter()).wallpapers.get(0);

        grid.scrollToPosition(9);
        // Scrolling to the last of the first ten tiles loads page two, giving 12 tiles.
        rows(grid, 12);

        // Likes tile 0 before opening it, so the favourites tab below holds that tile.
        row(grid, 0, R.id.addfavWall).performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(VideoDownloader_WallpaperViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(tile.getId(), intent.getStringExtra("id"));
        assertEquals(tile.getUrl(), intent.getStringExtra("url"));

        RecyclerView categories = page(tabs, 1, R.id.categoryRV_w, 3);
        // Position 1 in the stub categories is "Space".
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDownloader_WallpaperCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Space", intent.getStringExtra("Keyword"));

        RecyclerView favourites = page(tabs, 2, R.id.favRV_w, 1);
        assertEquals(tile, ((app.adapter.WallpaperAdapter) favourites.getAdapter()).wallpapers.get(0));
    }

    @Test
    public void snapTabPagesRandomWallpapersWithoutRepeats() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        home.findViewById(R.id.rt_snap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = home.snapFragment.getView().findViewById(R.id.WallRV);
        rows(pager, 10);

        // Each load at the end asks for another random page; the ones already shown are dropped.
        for (int i = 0; i < 8 && pager.getAdapter().getItemCount() < 12; i++) {
            pager.scrollToPosition(0);
            rows(pager, pager.getAdapter().getItemCount());
            pager.scrollToPosition(pager.getAdapter().getItemCount() - 1);
            rows(pager, pager.getAdapter().getItemCount());
            AppDriver.waitFor(() -> home.findViewById(R.id.pro_wall).getVisibility() == View.GONE);
        }
        List<WallpaperItem> items = ((WallpaperAdapter) pager.getAdapter()).items;
        assertEquals(12, items.size());
        // A set of the same size shows that no tile appears twice, going by WallpaperItem's
        // equals.
        assertEquals(12, new HashSet<>(items).size());
    }

    @Test
    public void historyTabListsThePlayedRingtonesNewestFirst() throws Exception {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RecyclerView list = page((RingtoneFragment) home.ringtoneFragment, 0, R.id.homeRV, 10);
        List<Ringtone> items = ((VideoListAdapter) list.getAdapter()).items;
        row(list, 2, R.id.play).performClick();
        // Lets the two plays be recorded at different times, so the newest-first order is decided.
        Thread.sleep(5);
        row(list, 0, R.id.play).performClick();

        home.findViewById(R.id.rt_history).performClick();
        assertSame(home.historyFragment, home.currentFragment);
        // The history list is read after a pull, so it holds both plays: row 0, played last, comes
        // first.
        refresh(home.historyFragment.getView().findViewById(R.id.swip_h));
        RecyclerView history = home.historyFragment.getView().findViewById(R.id.favRV_h);
        List<Ringtone> played = ((VideoListAdapter) history.getAdapter()).items;
        assertEquals(2, played.size());
        assertEquals(items.get(0), played.get(0));
        assertEquals(items.get(2), played.get(1));
        assertEquals(View.GONE, home.historyFragment.getView().findViewById(R.id.result_h).getVisibility());
    }

    static HomeRingtoneFragment homeList(RingtoneFragment tabs) {
        // The home list is a child fragment of the ringtone tab's pager; returns null if it is not
        // among the child fragments.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeRingtoneFragment) {
                return (HomeRingtoneFragment) fragment;
            }
        }
        return null;
    }

    /** The list's scroll listeners told count times of a scroll at its end, as RecyclerView tells them. */
    @SuppressWarnings("unchecked")
    static void scrolledToEnd(RecyclerView list, int count) throws Exception {
        // Reads RecyclerView's private listener list by reflection and calls each listener with dy
        // = 1, a downward scroll, count times in a row.
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (int i = 0; i < count; i++) {
            for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) field.get(list)) {
                listener.onScrolled(list, 0, 1);
            }
        }
    }

    @Test
    public void homeListAsksEachPageOnceAgainAfterAFailureAndFromPageOneWhenShownAnew() throws Exception {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RingtoneFragment tabs = (RingtoneFragment) home.ringtoneFragment;
        AppDriver.waitFor(() -> find(tabs, R.id.homeRV) != null && find(tabs, R.id.homeRV).getAdapter() != null);
        RecyclerView list = find(tabs, R.id.homeRV);
        HomeRingtoneFragment fragment = homeList(tabs);

        // Page 2, asked for at the end of the list, fails while the server cannot be reached.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("server_url", "http://127.0.0.1:9").commit();
        list.scrollToPosition(9);
        AppDriver.layout(home);
        // The load-more progress shows as soon as the end is reached and hides once the request
        // fails.
        assertEquals(View.VISIBLE, fragment.loadMoreProgress.getVisibility());
        AppDriver.waitFor(() -> fragment.loadMoreProgress.getVisibility() == View.GONE);
        // Put back before the retry, so the second request for page two reaches the stub server.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("server_url", server.url()).commit();
        // The next scroll to the end asks for it again, and scrolls there while it loads ask for no more.
        list.scrollToPosition(9);
        AppDriver.layout(home);
        // Two more end-scrolls while page two loads: the page number stays 2, so no further page
        // was asked for.
        scrolledToEnd(list, 2);
        assertEquals(2, fragment.page);
        AppDriver.waitFor(() -> fragment.loadMoreProgress.getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getItemCount());

        // Its view made anew (two tabs away and back), the list starts again from page one.
        page(tabs, 2, R.id.favRV_r, 0);
        list = page(tabs, 0, R.id.homeRV, 10);
        assertEquals("Love Tone 1", ((VideoListAdapter) list.getAdapter()).items.get(0).getTitle());
    }

    @Test
    public void aFirstPageWithoutItsListShowsAnEmptyList() throws Exception {
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            // Answers every path with "{}": 200 for the ringtone list URL, and 404 for the rest.
            byte[] body = "{}".getBytes();
            boolean list = exchange.getRequestURI().toString().contains("speed_ringtone.php?key=all");
            exchange.sendResponseHeaders(list ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            VideoDownloader_MainActivity main = AppDriver.openMain();
            PreferenceManager.getDefaultSharedPreferences(main).edit()
                    .putString("server_url", "http://127.0.0.1:" + bare.getAddress().getPort()).commit();
            VideoDownloader_HomeActivity home = AppDriver.openHome(main);
            // A first page with no list in it gives zero rows; the loading view is hidden and the
            // list stays visible.
            RecyclerView list = page((RingtoneFragment) home.ringtoneFragment, 0, R.id.homeRV, 0);
            assertEquals(View.GONE, home.findViewById(R.id.isLoding_main).getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void theMiniPlayerHearsEachEventOnceAndOpensThePlayedRowAfterItsListEmptied() throws Exception {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        RingtoneFragment tabs = (RingtoneFragment) home.ringtoneFragment;
        RecyclerView list = page(tabs, 0, R.id.homeRV, 10);
        Ringtone first = ((VideoListAdapter) list.getAdapter()).items.get(0);
        row(list, 0, R.id.addfavh).performClick();
        RecyclerView favourites = page(tabs, 2, R.id.favRV_r, 1);
        row(favourites, 0, R.id.play).performClick();

        // Clears the logs so only the tap below is counted; one "Mira" entry shows the mini
        // player's listener was added once.
        ShadowLog.clear();
        home.findViewById(R.id.mini_play).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("Mira").stream()
                .filter(log -> log.msg.equals("onPlayWhenReadyChanged: false")).count());

        // Unliked and pulled away, the row is still the one the mini player opens.
        row(favourites, 0, R.id.addfavh).performClick();
        refresh(tabs.getView().findViewById(R.id.swip_r));
        assertEquals(0, favourites.getAdapter().getItemCount());
        home.findViewById(R.id.miniPlayer).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(first.getId(), intent.getStringExtra("id"));
        assertEquals(first.getUrl(), intent.getStringExtra("Url"));
    }

    /** Turned before its lists' first pages answer, the home screen holds each tab and each row once. */
    @Test
    public void aHomeTurnedBeforeItsListsAnswerHoldsEachTabAndRowOnce() throws Exception {
        // Holds every response until the screen has been recreated, so each first-page request is
        // still pending across the turn.
        CountDownLatch turned = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            try {
                turned.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            // Once released, forwards the request to the stub server and relays its body.
            byte[] body = new URL(server.url() + exchange.getRequestURI()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // The default executor runs handlers on the server's one dispatcher thread, where a held
        // exchange would block all the others; a cached pool gives each held exchange its own
        // thread.
        held.setExecutor(Executors.newCachedThreadPool());
        held.start();
        try {
            VideoDownloader_MainActivity main = AppDriver.openMain();
            PreferenceManager.getDefaultSharedPreferences(main).edit()
                    .putString("server_url", "http://127.0.0.1:" + held.getAddress().getPort()).commit();
            AtomicInteger firstPages = new AtomicInteger();
            // Counts finished requests for the first ringtone page, whether they succeeded or
            // failed.
            VolleyQueue.getInstance(main).addRequestFinishedListener(request -> {
                if (request.getUrl().contains("key=all&pageno=1")) {
                    firstPages.incrementAndGet();
                }
            });
            ActivityController<VideoDownloader_HomeActivity> controller = AppDriver.homeController(main);
            VideoDownloader_HomeActivity home = controller.recreate().get();
            turned.countDown();
            // The list's first page, asked for by the screen before and after it turned.
            AppDriver.waitFor(() -> firstPages.get() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            // Five fragments and ten rows show that the recreated screen holds each tab and each
            // row once.
            assertEquals(5, home.getSupportFragmentManager().getFragments().size());
            assertEquals(10, find(home.ringtoneFragment, R.id.homeRV).getAdapter().getItemCount());
            home.findViewById(R.id.rt_wallpaper).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(home.wallpaperFragment.isHidden());
            assertTrue(home.ringtoneFragment.isHidden());
        } finally {
            held.stop(0);
        }
    }

    @Test
    public void aRowOfTheRingtonePagerPlaysItsOwnAudioAfterATabSwitch() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        // Shows the ringtone pager fragment by hand, since the test reaches it through no tab.
        home.fragmentManager.beginTransaction().hide(home.currentFragment).show(home.listFragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = home.listFragment.getView().findViewById(R.id.RingtoneRV);
        rows(pager, 10);
        // A tab switch stops the shared player.
        home.findViewById(R.id.rt_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playpause).performClick();
        Player player = DownloadHelper.sharedPlayer;
        // RingtoneAdapter.items is static; the shared player stopped by the tab switch now holds
        // row 0's URL, out of idle and set to play.
        assertEquals(RingtoneAdapter.items.get(0).getUrl(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE);
        assertTrue(player.getPlayWhenReady());
    }
}
