/*
 * Drives the wallpaper category screen under Robolectric against the shared stub server. A tile in
 * the home screen's wallpaper section opens it with a "Keyword" extra, and its grid and random
 * list fill from the server. A grid tile opens the wallpaper view screen with that wallpaper's
 * URL, and the end of the grid fetches one more page. Results are read from the activity's static
 * speedWallpapers and randomWallpapers lists and from its pageNumber field.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_WallpaperViewActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloader_WallpaperCategoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The shared stub server, and the Picasso provider that Robolectric does not create from the manifest.
        AppDriver.sharedServer();
    }

    /** The category screen as a category tile starts it. */
    private static VideoDownloader_WallpaperCategoryActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloader_WallpaperCategoryActivity.class).putExtra("Keyword", keyword);
        // setup() takes the screen through create, start and resume, so its first request is
        // already sent when this returns.
        return Robolectric.buildActivity(VideoDownloader_WallpaperCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryTileListsTheCategoryWhoseTilesOpenTheViewScreen() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        // rt_wallpaper is clicked before the category row is tapped, so that categoryRV_w is the
        // list in use.
        home.findViewById(R.id.rt_wallpaper).performClick();
        AppDriver.tapRow(home, R.id.categoryRV_w, 0, 0);
        VideoDownloader_WallpaperCategoryActivity screen = AppDriver.next(home, VideoDownloader_WallpaperCategoryActivity.class);
        String keyword = screen.getIntent().getStringExtra("Keyword");
        assertEquals(keyword, screen.title.getText().toString());

        // Both adapters must exist before the static lists are counted; each list then holds the
        // category's four wallpapers.
        AppDriver.waitFor(() -> screen.wallpaperAdapter != null && screen.randomWallpaperAdapter != null);
        assertEquals(4, VideoDownloader_WallpaperCategoryActivity.speedWallpapers.size());
        assertEquals(4, VideoDownloader_WallpaperCategoryActivity.randomWallpapers.size());
        assertEquals(keyword, VideoDownloader_WallpaperCategoryActivity.speedWallpapers.get(0).getCategory());

        AppDriver.tapRow(screen, R.id.AllRV, 0, 0);
        VideoDownloader_WallpaperViewActivity view = AppDriver.next(screen, VideoDownloader_WallpaperViewActivity.class);
        // The view screen receives the URL of the first wallpaper, whose tile was the one tapped.
        assertEquals(VideoDownloader_WallpaperCategoryActivity.speedWallpapers.get(0).getUrl(), view.url);

        screen.findViewById(R.id.all_back).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void layoutList(View list) {
        // Measuring and laying out the grid at a fixed 720 by 500 gives it a size under the test
        // host, so that a scroll can move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 500);
    }

    @Test
    public void theEndOfTheGridLoadsTheNextPage() {
        VideoDownloader_WallpaperCategoryActivity screen = open("all");
        AppDriver.waitFor(() -> screen.wallpaperAdapter != null);
        // The first page holds ten wallpapers.
        assertEquals(10, VideoDownloader_WallpaperCategoryActivity.speedWallpapers.size());
        // a list shorter than its rows, scrolled to its end
        layoutList(screen.allRecycler);
        screen.allRecycler.scrollToPosition(screen.wallpaperAdapter.getItemCount() - 1);
        layoutList(screen.allRecycler);
        // at the end again while page 2 is on its way
        screen.allRecycler.scrollBy(0, -1);
        screen.allRecycler.scrollBy(0, 1);
        // Twelve wallpapers (ten plus page 2's two) with pageNumber 2 show that the repeated end
        // event did not fetch page 2 twice.
        AppDriver.waitFor(() -> VideoDownloader_WallpaperCategoryActivity.speedWallpapers.size() == 12);
        assertEquals(2, screen.pageNumber);
    }

    /** A keyword of several words is asked for whole (the first word alone is a category). */
    @Test
    public void anEmptyAnswerShowsNoResult() {
        // "Nature at night" gets an empty answer, which must show the result layout and hide the
        // search progress view.
        VideoDownloader_WallpaperCategoryActivity screen = open("Nature at night");
        AppDriver.waitFor(() -> screen.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.searchProgress.getVisibility());
    }
}
