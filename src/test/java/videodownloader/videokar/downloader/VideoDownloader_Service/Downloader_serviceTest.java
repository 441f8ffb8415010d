/*
 * Runs Downloader_service against a stub server through the DownloadDriver helpers. open returns
 * the main screen, download builds the service intent, runService starts the service, and lists
 * gives the service's lists, which must all gain or lose a row together. The in-progress checks
 * come before held.release(), and completion is awaited only after it, by polling the static
 * urlList until it is empty.
 */
package videodownloader.videokar.downloader.VideoDownloader_Service;

import static app.downloads.DownloadDriver.download;
import static app.downloads.DownloadDriver.lists;
import static app.downloads.DownloadDriver.open;
import static app.downloads.DownloadDriver.runService;
import static app.downloads.DownloadDriver.saved;
import static app.downloads.DownloadDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.downloads.DownloadDriver;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Downloader_serviceTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the notification with id 1, which the assertions expect to carry the
        // count of files still downloading.
        return shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void theServiceSavesTheFileNotifiesAndStopsWhenNoneIsLeft() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        DownloadDriver.HeldMedia held = new DownloadDriver.HeldMedia(server);
        // The page url is the server root, and the name "clip" is saved as clip.mp4, as fileNames
        // shows below.
        Intent intent = download(main, server.url() + "/", held.url("sample_video.mp4"), "clip");
        Downloader_service service = runService(intent);
        assertEquals("1 file(s) downloading...", notificationText());
        // Every list the service keeps must hold exactly this one download while the media is
        // held.
        for (List<?> list : lists()) {
            assertEquals(1, list.size());
        }
        assertEquals("clip.mp4", Downloader_service.fileNames.get(0));
        // The download can finish only after this release; urlList emptying is the signal that it
        // has.
        held.release();

        waitFor(() -> Downloader_service.urlList.isEmpty());
        for (List<?> list : lists()) {
            assertTrue(list.isEmpty());
        }
        // The saved file must match the stub's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/sample_video.mp4").toPath()),
                Files.readAllBytes(saved("clip.mp4").toPath()));
        assertTrue(ShadowToast.showedToast(" Download Complete."));
        assertEquals("0 file(s) downloading...", notificationText());
        // The first broadcast sent is the service's completion one, carrying CODE 2.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("adapter_downloader_service", done.getAction());
        assertEquals(2, done.getIntExtra("CODE", 0));
        // With no download left, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anErrorToastsItsMessageAndAnIntentWithoutUrlQueuesNothing() throws Exception {
        open(server, true);
        String missing = server.url() + "/media/missing.mp4";
        // An intent with only a url under key starts a download that the server answers with 404.
        Downloader_service failed = runService(new Intent().putExtra("key", missing));
        // The error reaches the user only as toast text, so the test polls until that exact
        // message is the latest toast.
        waitFor(() -> ("Server answered 404 for " + missing).equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves all seven lists; the download no longer counts, so the service stops.
        for (List<?> list : lists()) {
            assertEquals(0, list.size());
        }
        assertEquals("0 file(s) downloading...", notificationText());
        assertTrue(shadowOf(failed).isStoppedBySelf());

        // An intent with only videoName gives the service nothing to fetch: it stops itself, and
        // urlList stays empty.
        Downloader_service service = runService(new Intent().putExtra("videoName", "clip"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, Downloader_service.urlList.size());
    }
}
