/*
 * Robolectric tests that open the wallpaper view screen as a user does, from a tile on the home
 * screen's wallpaper tab. They press its buttons and check what ends up outside the screen:
 * toasts, the favourites and used-wallpaper stores, files on external storage, the started share
 * intent, and WallpaperHost's screens map, which they read by WallpaperManager flag. Each test
 * opens a fresh screen, but static flags and dialogs on the classes outlive it.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.setscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.favorites.FavoriteDatabase;
import app.storage.WallpaperFavoritesHelper;
import app.wallpaper2.DownloadHelper;
import testsupport.AppDriver;
import testsupport.WallpaperHost;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class VideoDownloader_WallpaperViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // The shared stub server, and the Picasso provider that Robolectric does not create from the manifest.
        AppDriver.sharedServer();
    }

    /** Home, the wallpaper tab, a wallpaper tile: the view screen. */
    private static VideoDownloader_WallpaperViewActivity openFromTile() {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        home.findViewById(R.id.rt_wallpaper).performClick();
        AppDriver.tapRow(home, R.id.WallpaperRV, 0, 0);
        return AppDriver.next(home, VideoDownloader_WallpaperViewActivity.class);
    }

    /** Taps the set button, then the sheet's option. */
    private static void setFromSheet(VideoDownloader_WallpaperViewActivity screen, int option) {
        screen.setterButton.performClick();
        // The latest dialog must be the sheet the set button just showed; any other dialog opened
        // in between would make the option lookup miss.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(option).performClick();
        // The check runs right after the click with no waiting, so each option must close the
        // sheet synchronously.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void tileShowsTheWallpaperOverItsBlurredCopy() {
        VideoDownloader_WallpaperViewActivity screen = openFromTile();
        // The images load asynchronously, so the test polls until each ImageView has a drawable
        // rather than checking once.
        AppDriver.waitFor(() -> ((ImageView) screen.findViewById(R.id.wallpaper_view)).getDrawable() != null);
        AppDriver.waitFor(() -> ((ImageView) screen.findViewById(R.id.mainbg)).getDrawable() != null);
        // Static, so it stays true after the screen opens until something resets it; backLeaves
        // checks that leaving does.
        assertTrue(DownloadHelper.isWallpaperDialogShown);
    }

    @Test
    public void theSheetSetsLockHomeAndBothAndDownloads() {
        VideoDownloader_WallpaperViewActivity screen = openFromTile();
        WallpaperFavoritesHelper used = new WallpaperFavoritesHelper(screen);

        setFromSheet(screen, R.id.setlock);
        AppDriver.waitFor(() -> WallpaperHost.screens.containsKey(WallpaperManager.FLAG_LOCK));
        assertEquals("Lock Screen Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
        // Setting the lock screen must touch only the lock flag and record nothing as used; the
        // home option is what adds the entry.
        assertFalse(WallpaperHost.screens.containsKey(WallpaperManager.FLAG_SYSTEM));
        assertTrue(used.loadAll().isEmpty());

        setFromSheet(screen, R.id.sethome);
        AppDriver.waitFor(() -> WallpaperHost.screens.containsKey(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Home Screen Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.wallpaperId, used.loadAll().get(0).getId());

        setFromSheet(screen, R.id.setboth);
        // Both flags are present from the earlier steps, so only the toast text shows this step
        // finished.
        AppDriver.waitFor(() -> "Wallpaper Set Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Still one entry, so setting the same wallpaper again does not add a duplicate.
        assertEquals(1, used.loadAll().size());

        setFromSheet(screen, R.id.downloadwall);
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_folder_m));
        AppDriver.waitFor(() -> "Download".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(folder.listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void shareDownloadsUnderTheDialogAndSendsTheImage() {
        VideoDownloader_WallpaperViewActivity screen = openFromTile();
        screen.shareButton.performClick();
        // Read off the class right after the click, while the share download is still running.
        Dialog loading = VideoDownloader_WallpaperViewActivity.loadingDialog;
        assertTrue(loading.isShowing());
        AppDriver.waitFor(() -> !loading.isShowing());
        // The started intent is a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT extra.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri from the app's file provider authority.
        assertEquals(screen.getString(R.string.file_provider_authority), image.getAuthority());
    }

    @Test
    public void likeAddsTheFavouriteAndUnlikeRemovesIt() {
        VideoDownloader_WallpaperViewActivity screen = openFromTile();
        FavoriteDatabase favourites = new FavoriteDatabase(screen);
        screen.likeButton.performClick();
        assertTrue(favourites.isFavorite(screen.wallpaperId));
        assertEquals("Added To Favourites", ShadowToast.getTextOfLatestToast());
        screen.likeButton.performClick();
        assertFalse(favourites.isFavorite(screen.wallpaperId));
        assertEquals("Removed From Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeaves() {
        VideoDownloader_WallpaperViewActivity screen = openFromTile();
        screen.backButton.performClick();
        // Back finishes the activity and must also clear the static flag that opening the screen
        // set.
        assertTrue(screen.isFinishing());
        assertFalse(DownloadHelper.isWallpaperDialogShown);
    }
}
