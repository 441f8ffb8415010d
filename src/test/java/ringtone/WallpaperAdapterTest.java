/*
 * Drives the wallpaper page of the ringtone screen: each test opens the home screen, switches
 * pages with rt_snap and taps the buttons in row 0. The WallpaperHost shadow records each
 * wallpaper set in its screens map, keyed by WallpaperManager flag. Sharing shows a loading dialog
 * while the image is fetched, and both a working and a failed fetch must close it.
 */
package ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ContentServer;
import testsupport.AppDriver;
import testsupport.WallpaperHost;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class WallpaperAdapterTest {

    @Before
    public void setUp() throws Exception {
        // The shared stub server, and the Picasso provider that Robolectric does not create from the manifest.
        AppDriver.sharedServer();
    }

    /** Taps the page's set button, then the sheet's option. */
    private static void setFromSheet(VideoDownloader_HomeActivity home, int option) {
        // Waits until row 0 of WallRV is bound before tapping, since the rows appear only after
        // the page loads.
        AppDriver.tapRow(home, R.id.WallRV, 0, R.id.showSettterrv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(option).performClick();
        // The option's click must dismiss the sheet at once, before any of the option's work is
        // waited for.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void snapPageSetsDownloadsAndSharesItsWallpaper() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        home.findViewById(R.id.rt_snap).performClick();

        setFromSheet(home, R.id.setlock);
        AppDriver.waitFor(() -> WallpaperHost.screens.containsKey(WallpaperManager.FLAG_LOCK));
        setFromSheet(home, R.id.sethome);
        AppDriver.waitFor(() -> WallpaperHost.screens.containsKey(WallpaperManager.FLAG_SYSTEM));
        setFromSheet(home, R.id.setboth);
        // The both option is checked by its toast rather than by the screens map, because the map
        // already holds both flags from the two steps before.
        AppDriver.waitFor(() -> "Wallpaper Set Successfully".equals(ShadowToast.getTextOfLatestToast()));
        setFromSheet(home, R.id.downloadwall);
        AppDriver.waitFor(() -> "Download".equals(ShadowToast.getTextOfLatestToast()));
        // Downloads land in the app folder under external storage, where AppDriver puts the public
        // folders.
        assertTrue(new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_folder_m)).list().length > 0);

        AppDriver.tapRow(home, R.id.WallRV, 0, R.id.wall_share_rv);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppDriver.waitFor(() -> !loading.isShowing());
        // The started activity is a chooser that carries the share intent in EXTRA_INTENT. That
        // intent's stream must be a FileProvider URI with the app's authority.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(home.getString(R.string.file_provider_authority), image.getAuthority());
    }

    /** A share whose download fails (the server has gone): the loading dialog goes. */
    @Test
    public void aFailedShareClosesItsLoadingDialog() throws Exception {
        // This test's own server replaces the shared one in the server_url setting, so stopping it
        // affects only this test.
        ContentServer server = AppDriver.startServer();
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        home.findViewById(R.id.rt_snap).performClick();
        AppDriver.waitFor(() -> {
            AppDriver.layout(home);
            return ((RecyclerView) home.findViewById(R.id.WallRV)).findViewHolderForAdapterPosition(0) != null;
        });
        // The server is stopped only once row 0 is bound, so the list has loaded and the share's
        // fetch is the request that fails.
        server.stop();
        AppDriver.tapRow(home, R.id.WallRV, 0, R.id.wall_share_rv);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppDriver.waitFor(() -> !loading.isShowing());
    }
}
