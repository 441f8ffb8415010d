/*
 * Covers the status screen reached from the browser home page. The test pins Build.VERSION.SDK_INT
 * to 29 so the home page offers the tile, then writes status files into the camera folder and the
 * business statuses folder on Robolectric's external storage. It grants or withholds storage
 * permissions and opens the screen by clicking the tile. Each tab fragment exposes statusFiles, a
 * RecyclerView and an empty view; the tests compare names, counts and visibility, then check
 * saving into the download folder and the permission request, denial and re-request flow.
 */
package videodownloader.videokar.downloader.VideoDownloader_WAStatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.browse2.BrowserFragment;
import app.browse2.CompletedDownloadsFragment;
import stubserver.ContentServer;
import tabs.PrimaryTabFragment;
import tabs.SecondaryTabFragment;
import tabs.StatusTabFragment;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

/**
 * The WhatsApp status screen, opened from the browser home page's "Whatsapp" tile, which the home
 * page has up to Android 10 (API 29).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWATest {
    /**
     * Both storage permissions, granted together by grantStorage and passed in this same order to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ContentServer server;
    private VideoDownloader_MainActivity main;
    /**
     * The tests assert that the first tab lists camera and the second lists business.
     */
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    private final File business = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");

    @Before
    public void setUp() throws Exception {
        // The device says Android 10, where the home page has the tile.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // SDK_INT is a static on a shared class, so it is put back to 35 after each test;
        // otherwise later tests in the same JVM would still see 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        server.stop();
    }

    private static File status(File folder, String name, long modified) throws IOException {
        // mkdirs creates the folder on first use; the content includes the name so each file
        // differs, and setLastModified sets the time the newest-first order is checked against.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("status " + name).getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    private static void layout(View view) {
        // Fixed 720 by 1280 bounds make RecyclerViews and the pager create their child views;
        // without this, getChildAt and findViewHolderForAdapterPosition find nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Opens the main screen and taps the home page's "Whatsapp" tile. */
    private VideoDownloader_MainActivityWA openStatusScreen() {
        main = AppDriver.openMain();
        RecyclerView tiles = BrowserFragment.homeTabsList;
        layout(tiles);
        View whatsapp = null;
        // Tiles are matched by their name text, not by position. If no tile has that label, the
        // variable stays null and the click below throws.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView name = tiles.getChildAt(i).findViewById(R.id.name);
            if (name.getText().toString().equals("Whatsapp")) {
                whatsapp = tiles.getChildAt(i);
            }
        }
        whatsapp.performClick();
        VideoDownloader_MainActivityWA wa = AppDriver.next(main, VideoDownloader_MainActivityWA.class);
        // The new screen's whole window is laid out so the pager and the lists inside it are
        // measured before the idle and the fragment lookups.
        layout(wa.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return wa;
    }

    private static <T extends StatusTabFragment> T tab(VideoDownloader_MainActivityWA wa, Class<T> type) {
        // Returns the first fragment of the requested type the activity's fragment manager holds,
        // and fails the test if none is attached.
        for (Fragment fragment : wa.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> names(StatusTabFragment tab) {
        List<String> names = new ArrayList<>();
        // statusFiles is the tab's own list in display order, so the names come back in that
        // order.
        for (File file : tab.statusFiles) {
            names.add(file.getName());
        }
        return names;
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void opensWithBothTabsThatFollowThePager() {
        grantStorage();
        VideoDownloader_MainActivityWA wa = openStatusScreen();
        TabLayout tabs = wa.findViewById(R.id.tabLayout);

        // Two tabs in pager order; moving either the pager or the tab row moves the other to
        // match.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Whatsapp", tabs.getTabAt(0).getText().toString());
        assertEquals("Business WA", tabs.getTabAt(1).getText().toString());
        wa.viewPager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        assertEquals(0, wa.viewPager.getCurrentItem());
    }

    @Test
    public void whatsappTabShowsTheCameraFolderNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // older is a minute older than newer; notes.txt is neither image nor video and must stay
        // out of the list.
        status(camera, "older.jpg", now - 60000);
        status(camera, "newer.mp4", now);
        status(camera, "notes.txt", now);
        grantStorage();
        VideoDownloader_MainActivityWA wa = openStatusScreen();

        PrimaryTabFragment whatsapp = tab(wa, PrimaryTabFragment.class);
        assertEquals(List.of("newer.mp4", "older.jpg"), names(whatsapp));
        assertEquals(2, whatsapp.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, whatsapp.emptyView.getVisibility());
        // The business folder is empty here, so the second tab shows its empty view.
        assertEquals(View.VISIBLE, tab(wa, SecondaryTabFragment.class).emptyView.getVisibility());
    }

    @Test
    public void businessTabShowsTheBusinessStatusesFolder() throws Exception {
        status(business, "b1.jpg", System.currentTimeMillis());
        grantStorage();
        VideoDownloader_MainActivityWA wa = openStatusScreen();

        SecondaryTabFragment businessTab = tab(wa, SecondaryTabFragment.class);
        assertEquals(List.of("b1.jpg"), names(businessTab));
        assertEquals(View.GONE, businessTab.emptyView.getVisibility());
        assertEquals(View.VISIBLE, tab(wa, PrimaryTabFragment.class).emptyView.getVisibility());
    }

    @Test
    public void savingCopiesIntoTheDownloadFolderAndTheVideoShowsAsCompleted() throws Exception {
        File video = status(camera, "clip.mp4", System.currentTimeMillis());
        grantStorage();
        VideoDownloader_MainActivityWA wa = openStatusScreen();
        PrimaryTabFragment whatsapp = tab(wa, PrimaryTabFragment.class);
        layout(whatsapp.recyclerView);

        // Clicks save on the first row, the only status, which copies the file into the app's
        // folder under Downloads.
        whatsapp.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_status_save).performClick();

        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                wa.getString(R.string.download_dir_name)), "clip.mp4");
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
        // Contents are compared, so the copy must carry the same bytes as the status file.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));

        // The completed tab reads the video's length, which a real file has.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, Uri.fromFile(saved)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Finishing the status screen leaves main in front, and its completed screen then lists
        // the saved video.
        wa.finish();
        main.downloadedIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompletedDownloadsFragment completed = (CompletedDownloadsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, completed.items.size());
        assertEquals("clip.mp4", completed.items.get(0).getFileName());
    }

    @Test
    public void asksForStorageAgainAfterADenialAndRestartsOnAGrant() {
        VideoDownloader_MainActivityWA wa = openStatusScreen();
        // Without grantStorage the screen requests storage as it opens; the request's code and its
        // first permission are checked.
        ShadowActivity.PermissionsRequest first = shadowOf(wa).getLastRequestedPermission();
        assertEquals(1234, first.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, first.requestedPermissions[0]);

        // Denying both shows the dialog; its positive button asks again, giving a new request
        // object with the same code.
        wa.onRequestPermissionsResult(1234, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(wa).getLastRequestedPermission());
        assertEquals(1234, shadowOf(wa).getLastRequestedPermission().requestCode);

        // Granting both finishes the screen and starts a new instance of it, which next must find.
        wa.onRequestPermissionsResult(1234, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(wa.isFinishing());
        AppDriver.next(wa, VideoDownloader_MainActivityWA.class);
    }
}
