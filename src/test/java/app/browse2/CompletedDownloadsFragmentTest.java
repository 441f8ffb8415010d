/*
 * Robolectric tests that drive the completed-downloads screen from start to finish. Each test
 * downloads a sample video from a fresh stub server through the browser tab and the download
 * service, using DownloadDriver. It gives each saved file a 65-second duration through the shadow
 * media retriever, then switches to the completed tab and waits until the list shows one row per
 * download. Row and menu helpers find rows by their displayed file name and fire popup items
 * directly. downloadAndShowCompleted must run first in every test, because it sets main and list,
 * which the other helpers read.
 */
package app.browse2;

import static app.downloads.DownloadDriver.download;
import static app.downloads.DownloadDriver.open;
import static app.downloads.DownloadDriver.runService;
import static app.downloads.DownloadDriver.saved;
import static app.downloads.DownloadDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;
import videodownloader.videokar.downloader.VideoDownloader_Wallet.VideoDownloader_WalletActivity;

@RunWith(RobolectricTestRunner.class)
public class CompletedDownloadsFragmentTest {
    /**
     * Started before and stopped after every test, so no test sees another's server.
     */
    private ContentServer server;
    /**
     * Set only by downloadAndShowCompleted; video() needs it as the context for the metadata data
     * source.
     */
    private VideoDownloader_MainActivity main;
    /**
     * Assigned inside the rows() wait condition rather than once, since the view may not exist
     * until the completed tab is attached.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A video file of 65 s to the media reader. */
    private void video(String name) {
        // Metadata is keyed by the saved file's Uri, so it must match the path the list reads;
        // 65000 ms is what the first test expects to see rendered as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, Uri.fromFile(saved(name))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
    }

    /** Downloads the sample video under each name through the browser, then opens the completed tab. */
    private void downloadAndShowCompleted(String... names) throws Exception {
        main = open(server, true);
        for (String name : names) {
            // download returns the service intent the app started, and runService executes it;
            // waitFor then polls until the service's url list is empty before the next name is
            // downloaded.
            runService(download(main, server.url() + "/", server.url() + "/media/sample_video.mp4", name));
            waitFor(() -> Downloader_service.urlList.isEmpty());
            // The saved file carries the name plus ".mp4", as the row lookups such as "Clip
            // One.mp4" rely on.
            video(name + ".mp4");
        }
        main.findViewById(R.id.downloaded).performClick();
        rows(names.length);
    }

    private void rows(int count) throws Exception {
        // Polls until the view exists and has exactly count children, so rows(0) also waits out
        // deletions.
        waitFor(() -> (list = main.findViewById(R.id.rv_downlaods_completed)) != null && list.getChildCount() == count);
    }

    /** The row showing this name, once the list shows it. */
    private View row(String name) throws Exception {
        // A one-element array lets the lambda hand back its result; if two rows share a name, the
        // last one scanned wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.list_item_completed_tv_download_file_name).equals(name)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row's menu button, then calls the popup's click listener with the item directly
     * instead of clicking through the shadow popup's UI.
     */
    private void menu(String name, int item) throws Exception {
        row(name).findViewById(R.id.list_item_completed_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void theCompletedTabListsSearchesOpensSelectsAndDeletes() throws Exception {
        downloadAndShowCompleted("Clip One", "other");
        View row = row("Clip One.mp4");
        assertEquals("01:05", text(row, R.id.list_item_completed_tv_video_length));
        // The sample file is small enough to be shown as "0.01MB".
        assertEquals("0.01MB", text(row, R.id.list_item_completed_tv_total_size));

        MenuBuilder menu = new MenuBuilder(main);
        // Builds the options menu by hand so the search view's action view can be reached without
        // a real toolbar.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((SearchView) menu.findItem(R.id.nav_completed_search).getActionView()).setQuery("CLIP", false);
        // The upper-case "CLIP" still matches "Clip One.mp4", so matching ignores case, and
        // "other.mp4" drops out.
        rows(1);
        Spanned name = (Spanned) ((TextView) row("Clip One.mp4").findViewById(R.id.list_item_completed_tv_download_file_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Exactly one colour span, ending at index 4, the length of the query matched at the start
        // of the name.
        assertEquals(4, name.getSpanEnd(spans[0]));

        row("Clip One.mp4").findViewById(R.id.complete_downloads_list_item_ll_comtainer).performClick();
        // The started activity carries the real view intent in EXTRA_INTENT, so the Uri and type
        // checks apply to that inner intent.
        Intent open = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved("Clip One.mp4")), open.getData());
        assertEquals("video/mp4", open.getType());

        shadowOf(main).clickMenuItem(R.id.nav_completed_vault);
        assertEquals(VideoDownloader_WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // While the search shows one row, select all takes that row alone.
        row("Clip One.mp4").findViewById(R.id.complete_downloads_list_item_ll_comtainer).performLongClick();
        // The long click starts the action mode, which is reachable only through the fragment's
        // static instance.
        ActionMode searching = CompletedDownloadsFragment.instance.actionMode;
        CompletedDownloadsFragment.instance.onActionItemClicked(searching, searching.getMenu().findItem(R.id.nav_action_completed_download_select_all));
        assertEquals(1, CompletedDownloadsFragment.selectedCount);
        // Finishing the mode clears the selection before the search is emptied, so the next
        // selection starts from nothing.
        searching.finish();

        ((TextView) menu.findItem(R.id.nav_completed_search).getActionView().findViewById(
                main.getResources().getIdentifier("android:id/search_src_text", null, null))).setText("");
        // Emptying the platform search_src_text field clears the filter and brings both rows back.
        rows(2);
        row("other.mp4").findViewById(R.id.complete_downloads_list_item_ll_comtainer).performLongClick();
        assertTrue(CompletedDownloadsFragment.selectionActive);
        ActionMode mode = CompletedDownloadsFragment.instance.actionMode;
        CompletedDownloadsFragment.instance.onActionItemClicked(mode, mode.getMenu().findItem(R.id.nav_action_completed_download_select_all));
        assertEquals(2, CompletedDownloadsFragment.selectedCount);
        // Delete only opens a confirmation dialog; nothing is removed until its positive button is
        // clicked.
        CompletedDownloadsFragment.instance.onActionItemClicked(mode, mode.getMenu().findItem(R.id.nav_action_completed_download_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper until idle lets the deletion's posted work finish before the
        // rows and files are checked.
        shadowOf(Looper.getMainLooper()).idle();
        rows(0);
        assertFalse(saved("Clip One.mp4").exists());
        assertFalse(saved("other.mp4").exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.completed_download_empty_view_container).getVisibility());
    }

    @Test
    public void aFileCanBeRenamedSharedHiddenAndDeleted() throws Exception {
        downloadAndShowCompleted("first", "second");
        // Registered ahead of time because renaming "first" to "new.name" yields "new-name.mp4",
        // with the dot replaced and the extension added, and that row needs a duration too.
        video("new-name.mp4");
        // A name already taken replaces no file.
        menu("second.mp4", R.id.rename_file);
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_file_text)).setText("first");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_button).performClick();
        // Renaming to a name that is already taken shows a toast and leaves "second.mp4" in place.
        assertEquals("renaming failed", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("second.mp4").exists());
        menu("first.mp4", R.id.rename_file);
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_file_text)).setText("new.name");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_button).performClick();
        assertTrue(saved("new-name.mp4").exists());
        assertFalse(saved("first.mp4").exists());
        row("new-name.mp4");

        ComponentName player = new ComponentName("com.example.player", "com.example.player.Share");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(player, filter);
        menu("new-name.mp4", R.id.share_file);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri under the app's file-provider authority, not a file
        // Uri.
        assertEquals(main.getString(R.string.file_provider_authority), stream.getAuthority());

        // The device's media index, which forgets the hidden file's row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            // delete reports one row so the hide step sees its index entry removed, while query
            // returns no cursor.
            public int delete(Uri u, String s, String[] a) { return 1; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        menu("new-name.mp4", R.id.hide_file);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hide_button).performClick();
        // The vault lies under the storage root, which open() sets to the parent of Downloads.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".DownloaderVault/new-name.mp4").exists());
        assertFalse(saved("new-name.mp4").exists());
        assertEquals("Hide Successfully", ShadowToast.getTextOfLatestToast());

        menu("second.mp4", R.id.delete_file);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.del_button).performClick();
        assertFalse(saved("second.mp4").exists());
        assertEquals("Deleted Permanently", ShadowToast.getTextOfLatestToast());
        // After hiding one file and deleting the other, the list empties.
        rows(0);
    }
}
