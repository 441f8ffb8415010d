/*
 * Tests the download progress tab against a stub content server: each test stores the download
 * limit, opens the main screen, starts held media downloads through the service and taps the
 * progress tab. Checks read both the row views and Downloader_service's static lists and counters,
 * which are indexed by download position. Going by the asserts, a held file stalls partway until
 * held.release(), which keeps its download running while its row is checked.
 */
package app.downloads.ui;

import static app.downloads.DownloadDriver.download;
import static app.downloads.DownloadDriver.lists;
import static app.downloads.DownloadDriver.open;
import static app.downloads.DownloadDriver.runService;
import static app.downloads.DownloadDriver.saved;
import static app.downloads.DownloadDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.downloads.DownloadDriver.HeldMedia;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

@RunWith(RobolectricTestRunner.class)
public class DownloadListAdapterTest {
    private ContentServer server;
    private HeldMedia held;
    private VideoDownloader_MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        held = new HeldMedia(server);
    }

    @After
    public void tearDown() {
        held.stop();
        server.stop();
    }

    /** Opens the app with the given download limit, starts these held files and opens the progress tab. */
    private void startAndShowProgress(String limit, String... files) throws Exception {
        // Stored as a string and committed synchronously, before open() builds the main screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("downloadLimitKey", limit).commit();
        main = open(server, true);
        for (String file : files) {
            // Every download is started before the tab is shown, so the tab should find one row
            // per file.
            runService(download(main, server.url() + "/", held.url(file), null));
        }
        showProgress(files.length);
    }

    /** Taps the progress tab and waits for its new list to show the given number of rows. */
    private void showProgress(int rows) throws Exception {
        // Tapping the tab builds a new ListView. Remembering the old one makes the wait below
        // require a different instance, not a stale list that happens to have the right count.
        ListView old = list;
        main.findViewById(R.id.dprog).performClick();
        waitFor(() -> (list = main.findViewById(R.id.progress_ly_listview)) != old && list != null && list.getChildCount() == rows);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static byte[] media(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/stubserver/media/" + name).toPath());
    }

    @Test
    public void aRowShowsItsProgressAndPausesResumesAndFinishes() throws Exception {
        startAndShowProgress("1", "sample_video.mp4");
        waitFor(() -> "50%".equals(text(0, R.id.progresss_total_percent_downloaded)));
        assertEquals("sample_video.mp4", text(0, R.id.progresss_filename));
        assertEquals("0.00 Mb / 0.0 Mb", text(0, R.id.progresss_total_downloaded));

        // The service's status name is asserted without waiting, so pausing must update it
        // synchronously, and the play button must replace pause in the same row.
        list.getChildAt(0).findViewById(R.id.pause_btn_progress).performClick();
        assertEquals("PAUSED", Downloader_service.statusNames.get(0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.play_btn_progress).getVisibility());
        // The held file is released while the download is paused, then the test sleeps. This shows
        // the rest is not written: the final file is absent and the .temp file stays at 3000
        // bytes.
        held.release();
        Thread.sleep(300);
        assertFalse(saved("sample_video.mp4").exists());
        assertEquals(3000, saved("sample_video.mp4.temp").length());

        list.getChildAt(0).findViewById(R.id.play_btn_progress).performClick();
        // A finished download loses its row, so an empty list means completion, and the saved
        // bytes must then equal the source exactly.
        waitFor(() -> list.getChildCount() == 0);
        assertArrayEquals(media("sample_video.mp4"), Files.readAllBytes(saved("sample_video.mp4").toPath()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pr_empty_view_container).getVisibility());
    }

    @Test
    public void theLimitPausesRowsPastItAndResumesThemBelowIt() throws Exception {
        // With a limit of 1 the second download must be paused. The toast text, leading space
        // included, must match exactly.
        startAndShowProgress("1", "sample_video.mp4", "vimeo_clip_360p.mp4");
        waitFor(() -> "PAUSED".equals(Downloader_service.statusNames.get(1)));
        assertTrue(ShadowToast.showedToast(" download paused"));
        assertEquals("RUNNING", Downloader_service.statusNames.get(0));

        held.release();
        // Once the first file finishes, the paused second one must resume, and urlList empties
        // only when both are done.
        waitFor(() -> Downloader_service.urlList.isEmpty());
        assertTrue(ShadowToast.showedToast("download resumed"));
        assertArrayEquals(media("sample_video.mp4"), Files.readAllBytes(saved("sample_video.mp4").toPath()));
        assertArrayEquals(media("vimeo_clip_360p.mp4"), Files.readAllBytes(saved("vimeo_clip_360p.mp4").toPath()));
    }

    @Test
    public void stopRemovesTheRowFromAllSevenLists() throws Exception {
        startAndShowProgress("3", "sample_video.mp4", "vimeo_clip_360p.mp4");
        list.getChildAt(0).findViewById(R.id.close_download_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirm click posted before the lists are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Every list from lists() must drop the stopped entry, leaving the second download at
        // index 0 in each.
        for (List<?> list : lists()) {
            assertEquals(1, list.size());
        }
        assertEquals(held.url("vimeo_clip_360p.mp4"), Downloader_service.urlList.get(0));
        assertEquals("vimeo_clip_360p.mp4", Downloader_service.fileNames.get(0));
        assertEquals(1, Downloader_service.activeCount);
        // The stopped download's partial file may be removed later, hence the wait rather than an
        // assert.
        waitFor(() -> !saved("sample_video.mp4.temp").exists());
    }
}
