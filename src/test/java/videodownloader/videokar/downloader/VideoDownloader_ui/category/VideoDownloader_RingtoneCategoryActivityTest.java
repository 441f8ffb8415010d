/*
 * Drives the ringtone category screen under Robolectric against the shared stub server. A category
 * tile on the home screen opens it with a "Keyword" extra, and its two lists fill from the
 * server's answers. A row's play button starts the mini player, which is shared through
 * VideoDownloader_HomeActivity.miniPlayerHolder. Reaching the end of either list fetches one more
 * page. The open helper builds the screen straight from an intent, while the first test reaches it
 * by tapping through home, so both entry paths are used.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.wallpaper2.DownloadHelper;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloader_RingtoneCategoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The shared stub server, and the Picasso provider that Robolectric does not create from the manifest.
        AppDriver.sharedServer();
    }

    /** The category screen as a category tile starts it. */
    private static VideoDownloader_RingtoneCategoryActivity open(String keyword) {
        // The keyword travels only as the "Keyword" extra, the same key the first test reads back
        // from the screen the home tile started.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloader_RingtoneCategoryActivity.class).putExtra("Keyword", keyword);
        // setup() takes the screen through create, start and resume, so its views exist and its
        // first request is sent when this returns.
        return Robolectric.buildActivity(VideoDownloader_RingtoneCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryTileListsTheCategoryWithItsMiniPlayer() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        AppDriver.tapRow(home, R.id.categoryRV_r, 0, 0);
        VideoDownloader_RingtoneCategoryActivity screen = AppDriver.next(home, VideoDownloader_RingtoneCategoryActivity.class);
        // The keyword is read from the started screen rather than fixed, so the test follows
        // whichever category the stub server lists first.
        String keyword = screen.getIntent().getStringExtra("Keyword");
        assertEquals(keyword, screen.title.getText().toString());

        // The lists fill from the server's answers, so the counts are read only once both adapters
        // exist; each then holds the category's four ringtones.
        AppDriver.waitFor(() -> screen.ringtoneAdapter != null && screen.randomRingtoneAdapter != null);
        assertEquals(4, screen.ringtoneAdapter.getItemCount());
        assertEquals(4, screen.randomRingtoneAdapter.getItemCount());
        // speedRingtones is a static field of the activity class; its first entry's category
        // matching the keyword shows the rows came from the tapped category.
        assertEquals(keyword, VideoDownloader_RingtoneCategoryActivity.speedRingtones.get(0).getCategory());

        // Row 1 is played rather than row 0, so the title check shows the mini player takes the
        // title of the tapped row, not of the first.
        AppDriver.tapRow(screen, R.id.AllRV_s, 1, R.id.play);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.miniPlayer_cat).getVisibility());
        assertEquals(VideoDownloader_RingtoneCategoryActivity.speedRingtones.get(1).getTitle(),
                ((TextView) screen.findViewById(R.id.mini_title_cat)).getText().toString());
        assertTrue(VideoDownloader_HomeActivity.miniPlayerHolder.getPlayWhenReady());
        // The tone does not sound under the test host (no decoder), so the button resumes.
        screen.findViewById(R.id.mini_play_cat).performClick();
        assertTrue(VideoDownloader_HomeActivity.miniPlayerHolder.getPlayWhenReady());
        // Cancel hides the mini player and leaves the shared player idle, so nothing keeps playing
        // after the tone is dismissed.
        screen.findViewById(R.id.mini_cancel_cat).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.miniPlayer_cat).getVisibility());
        assertEquals(Player.STATE_IDLE, VideoDownloader_HomeActivity.miniPlayerHolder.getPlaybackState());

        screen.findViewById(R.id.all_back_s).performClick();
        assertTrue(screen.isFinishing());
        // After back, the static DownloadHelper.isFromPlayer flag is expected to be false.
        assertFalse(DownloadHelper.isFromPlayer);
    }

    /** The list's scroll listeners told once more of a scroll at its end, as RecyclerView tells them. */
    @SuppressWarnings("unchecked")
    private static void scrolledToEnd(RecyclerView list) throws Exception {
        // mScrollListeners is a private field of androidx RecyclerView; reflection reaches every
        // listener the screen added, and a renamed field would fail here with
        // NoSuchFieldException.
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) field.get(list)) {
            // dx 0 and dy 1 make a one-pixel downward scroll, the kind of event a list at its end
            // delivers when pushed further.
            listener.onScrolled(list, 0, 1);
        }
    }

    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        VideoDownloader_RingtoneCategoryActivity screen = open("all");
        AppDriver.waitFor(() -> screen.ringtoneAdapter != null);
        // The first page holds ten rows.
        assertEquals(10, screen.ringtoneAdapter.getItemCount());
        AppDriver.layout(screen);
        // Position 9 is the last of the first ten rows; the layout passes around the scroll let it
        // take effect and reach the scroll listener.
        screen.allRecycler.scrollToPosition(9);
        AppDriver.layout(screen);
        // at the end again while page 2 is on its way
        scrolledToEnd(screen.allRecycler);
        // Exactly 12 rows (ten plus page 2's two) together with pageNumber 2 show that the
        // repeated end event did not add a second request.
        AppDriver.waitFor(() -> screen.ringtoneAdapter.getItemCount() == 12);
        assertEquals(2, screen.pageNumber);

        // Past the end the server answers an empty page: nothing is added.
        screen.allRecycler.scrollToPosition(11);
        AppDriver.layout(screen);
        // The toast text is compared with equals, so its trailing space is part of what is
        // expected.
        AppDriver.waitFor(() -> "No More Data ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, screen.ringtoneAdapter.getItemCount());
        // The progress bar is hidden again after the empty answer and is not left showing.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void theEndOfTheRandomListLoadsItsOwnNextPage() {
        VideoDownloader_RingtoneCategoryActivity screen = open("all");
        AppDriver.waitFor(() -> screen.randomRingtoneAdapter != null);
        // The random list is measured and laid out on its own at 720 by 500, so scrolling it to
        // row 9 reaches its end.
        layoutList(screen.randomRecycler);
        screen.randomRecycler.scrollToPosition(9);
        layoutList(screen.randomRecycler);
        // randomMoreRingtones is a static list that is empty until the random list's next page
        // arrives.
        AppDriver.waitFor(() -> !VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones.isEmpty());
        // page 2 of the twelve ringtones: two
        assertEquals(2, VideoDownloader_RingtoneCategoryActivity.randomMoreRingtones.size());
    }

    private static void layoutList(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 500);
    }

    /** A keyword of several words is asked for whole (the first word alone is a category). */
    @Test
    public void longKeywordsAreShortenedAndAnEmptyAnswerShowsNoResult() {
        // The whole phrase "Love songs for the road" is requested and gets an empty answer, while
        // the title shows "Love songs for the..." instead.
        VideoDownloader_RingtoneCategoryActivity screen = open("Love songs for the road");
        assertEquals("Love songs for the...", screen.title.getText().toString());
        AppDriver.waitFor(() -> screen.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.searchProgress.getVisibility());
        // On an empty answer the adapter stays null, so no list is built and only the no-result
        // layout shows.
        assertEquals(null, screen.ringtoneAdapter);
    }
}
