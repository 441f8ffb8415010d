/*
 * Tests the browser screen's download path end to end under Robolectric. A page load that reports
 * a media URL shows the download button, and the arrow opens a name or quality dialog. That dialog
 * starts Downloader_service with the URL under "key" and any name under "videoName".
 * DownloadDriver helpers open the main screen with or without storage permission, play page loads,
 * tap the arrow and run the service. HeldMedia serves a file that stays incomplete until it is
 * released, so the same URL can be requested again while the first download runs. Each test gets
 * its own content server.
 */
package app.browse2;

import static app.downloads.DownloadDriver.download;
import static app.downloads.DownloadDriver.open;
import static app.downloads.DownloadDriver.pageLoads;
import static app.downloads.DownloadDriver.runService;
import static app.downloads.DownloadDriver.saved;
import static app.downloads.DownloadDriver.tapArrow;
import static app.downloads.DownloadDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.browser.BrowserWebView;
import app.downloads.DownloadDriver.HeldMedia;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    private ContentServer server;
    private String page, video;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // page is the server's root. video is a media file the server serves, used as the URL that
        // a page load reports.
        page = server.url() + "/";
        video = server.url() + "/media/sample_video.mp4";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVideoInThePageOrAVimeoClipShowsTheDownloadButton() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        View button = main.findViewById(R.id.download_btn);
        // An image request does not count as a video: nothing becomes pending and the button stays
        // hidden.
        pageLoads(page, server.url() + "/media/category_love.png");
        assertNull(BrowserFragment.pendingVideoUrl);
        assertEquals(View.GONE, button.getVisibility());

        pageLoads(page, video);
        assertEquals(video, BrowserFragment.pendingVideoUrl);
        assertTrue(BrowserFragment.downloadButtonShown);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A request seen off the UI thread reaches the fragment through the main looper.
        Thread thread = new Thread(() -> ((BrowserWebView) BrowserFragment.currentTab).checkForVideo("https://vimeo.com/100001"));
        thread.start();
        thread.join();
        // Right after the thread ends, the old URL is still pending, which shows the change is
        // queued rather than applied on the calling thread. waitFor then lets the main looper run
        // it.
        assertEquals(video, BrowserFragment.pendingVideoUrl);
        waitFor(() -> "https://vimeo.com/100001".equals(BrowserFragment.pendingVideoUrl));
    }

    @Test
    public void theArrowOpensTheNameDialogWhoseButtonStartsTheService() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        pageLoads(page, video);
        Dialog dialog = tapArrow(main);
        EditText name = dialog.findViewById(R.id.down_edit);
        // The name field starts as the URL's last path part without its extension.
        assertEquals("sample_video", name.getText().toString());

        // A dot in the typed name comes out as a hyphen in videoName, so my.clip gives my-clip.
        name.setText("my.clip");
        dialog.findViewById(R.id.pop_download_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(Downloader_service.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, intent.getStringExtra("key"));
        assertEquals("my-clip", intent.getStringExtra("videoName"));
        assertFalse(dialog.isShowing());
        // A started download hides the button and clears the pending URL, so the same video is not
        // offered again.
        assertEquals(View.GONE, main.findViewById(R.id.download_btn).getVisibility());
        assertNull(BrowserFragment.pendingVideoUrl);
    }

    @Test
    public void leavingTheBrowserWithinTheArrowsDelayOffersNothing() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        pageLoads(page, video);
        // The arrow's first tap sets up the dialog to appear after a delay. Leaving for the
        // progress screen before it appears must mean no dialog is shown.
        main.findViewById(R.id.download_btn_arrow).performClick();
        main.progressIcon.performClick();
        // Two seconds covers the arrow's delay, so a dialog that was still due would be showing by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProgressFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDoubleTapOnTheArrowGivesTwoDialogsThatBothDownloadTheVideo() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        pageLoads(page, video);
        // A second tap before the first dialog is used gives two dialogs at once.
        main.findViewById(R.id.download_btn_arrow).performClick();
        tapArrow(main);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.findViewById(R.id.pop_download_btn).performClick();
            // Each dialog's button starts its own service call with the same URL. Nothing refuses
            // the duplicate at this stage.
            assertEquals(video, shadowOf(main).getNextStartedService().getStringExtra("key"));
        }
    }

    @Test
    public void anEmptyNameDownloadsUnderTheUrlsNameAndARunningUrlIsRefused() throws Exception {
        HeldMedia held = new HeldMedia(server);
        try {
            VideoDownloader_MainActivity main = open(server, true);
            // A name of only spaces gives a toast and leaves videoName out, so the service names
            // the file after the URL's last segment.
            Intent intent = download(main, page, held.url("sample_video.mp4"), "  ");
            assertTrue(ShadowToast.showedToast("Empty name cannot be Applied"));
            assertFalse(intent.hasExtra("videoName"));
            runService(intent);
            assertEquals("sample_video.mp4", Downloader_service.fileNames.get(0));

            // The same URL is refused while its first download is still held. download returns
            // null, a toast reports it, and urlList keeps one entry.
            assertNull(download(main, page, held.url("sample_video.mp4"), null));
            assertEquals("this file is Already downlaoding", ShadowToast.getTextOfLatestToast());
            assertEquals(1, Downloader_service.urlList.size());

            // Releasing the file lets the first download finish. urlList then empties, and the
            // saved bytes must equal the served file's bytes.
            held.release();
            waitFor(() -> Downloader_service.urlList.isEmpty());
            assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/sample_video.mp4").toPath()),
                    Files.readAllBytes(saved("sample_video.mp4").toPath()));
        } finally {
            held.stop();
        }
    }

    @Test
    public void withoutStorageTheRequestRunsAndAGrantRetriesTheDownload() throws Exception {
        // false opens the main screen without storage permission.
        VideoDownloader_MainActivity main = open(server, false);
        // With a rationale due, an explanation dialog comes first, and its positive button leads
        // to the permission request.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNull(download(main, page, video, null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Write storage must be the second permission in the request, at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Feeding the grant back must retry the waiting download by itself, with no name given.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(video, intent.getStringExtra("key"));
        assertFalse(intent.hasExtra("videoName"));
    }

    @Test
    public void aVimeoClipOffersOneRowPerQualityAndDownloadsUnderItsTitle() throws Exception {
        VideoDownloader_MainActivity main = open(server, true);
        // An unknown clip gives the failure toast and no quality dialog.
        pageLoads("https://vimeo.com/999", null);
        tapArrow(main);
        waitFor(() -> "Something went wrong please Try again.".equals(ShadowToast.getTextOfLatestToast()));

        pageLoads("https://vimeo.com/100001", null);
        tapArrow(main);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pixel_quality) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The grandparent of a quality label is the container holding one row per quality. This
        // clip offers two rows.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.tv_pixel_quality).getParent().getParent();
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertEquals("720p", ((TextView) row.findViewById(R.id.tv_pixel_quality)).getText().toString());
        // The size text is filled in later, so the test waits for it rather than reading it at
        // once.
        waitFor(() -> "00.01MB".equals(((TextView) row.findViewById(R.id.tv_video_size)).getText().toString()));

        row.performClick();
        Intent intent = shadowOf(main).getNextStartedService();
        // Tapping a quality row starts the download at once, named after the clip's title rather
        // than its URL.
        assertEquals("Stub Vimeo Clip", intent.getStringExtra("videoName"));
        runService(intent);
        // The saved file is named with the title plus .mp4 and must reach 8000 bytes.
        waitFor(() -> saved("Stub Vimeo Clip.mp4").length() == 8000);
    }
}
