/*
 * Drives the vault screen through the app's real path with Robolectric. openVault writes small
 * video files into the downloads folder, hides each one from the completed-downloads tab, then
 * opens the vault from the main menu, while a stub content server answers the app's requests. The
 * tests then enter a PIN and name through enter and check what is stored in "PinPreferences", the
 * rows of the media list, and the rename, delete, open and play actions on a row. Views are
 * measured at a fixed size before view holders are read, because a RecyclerView has no holders
 * until it has been laid out.
 */
package videodownloader.videokar.downloader.VideoDownloader_Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.browse2.CompletedDownloadsFragment;
import app.player.ui.PlayerController;
import app.player.ui.VideoInfo;
import stubserver.ContentServer;
import tcking.github.com.giraffeplayer2.PlayerActivity;
import testsupport.AppDriver;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

/** The vault, reached as the user does: downloaded videos hidden from the completed tab, then its vault button. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Started once in startServer and stopped in stopServer, so every test and every activity
     * talks to the same server URL.
     */
    private static ContentServer server;
    /**
     * JUnit makes a new instance for each test, so this is null at the start of each test;
     * openVault then opens the main screen once and reuses it for any later openVault call in the
     * same test.
     */
    private VideoDownloader_MainActivity main;

    /** The system's media index, which hiding a file updates; it holds nothing here. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; every other method answers with null or 0,
         * so updates to the media index succeed and change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    // One server for the class: the app's request queue outlives a test.
    @BeforeClass
    public static void startServer() throws IOException {
        // The catalogue path is relative to the working directory the tests run from.
        server = ContentServer.start(new File("stubs/stubserver/catalogue.json"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        // Without these grants the app's reads and writes of external storage would be refused,
        // and neither the downloads nor the vault folder could be listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the stub server's URL is in place before any activity
        // reads "server_url".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server_url", server.url()).commit();
        // Registers MediaIndex under the "media" authority, the MediaStore authority, so the app's
        // media-index calls during hiding reach an empty provider.
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(MediaIndex.class).create(media);
    }

    /** Downloads the named videos, hides them from the completed tab and opens the vault from its menu. */
    private VideoDownloader_WalletActivity openVault(String... names) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader");
        dir.mkdirs();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 3 KiB of zeros, which the vault list later shows as "3 Kb".
                out.write(new byte[3 * 1024]);
            }
            // Gives each file a 5000 ms duration in the shadow retriever, so a duration lookup on
            // the path finds a value.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        }
        if (main == null) {
            main = AppDriver.openMain();
        }
        main.downloadedIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompletedDownloadsFragment completed = CompletedDownloadsFragment.instance;
        // A precondition: the completed tab must list exactly the files written here. With no
        // names, the tab must already be empty.
        assertEquals(names.length, completed.items.size());
        RecyclerView rows = completed.getView().findViewById(R.id.rv_downlaods_completed);
        // Hiding removes the row, and the next file moves up, so each pass always works on
        // position 0. With two names, the first pass hides one row and the second pass hides the
        // row that took its place.
        for (int i = 0; i < names.length; i++) {
            // Laid out again on every pass, because the list changed and holders exist only after
            // a layout.
            layOut(rows);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_completed_item_menu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.hide_file));
            // Confirms the hide dialog, then idles the main looper so the removal and any toast
            // are done before the next pass.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hide_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(main).clickMenuItem(R.id.nav_completed_vault);
        // Returns the vault activity that the menu item started.
        return AppDriver.next(main, VideoDownloader_WalletActivity.class);
    }

    private static void layOut(View view) {
        // A fixed 720 by 1280 size, large enough for the few rows these tests use to all get view
        // holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static void enter(VideoDownloader_WalletActivity vault, String pin, String name) {
        // The PIN goes in pinField and the name in emailField; the next button then checks the PIN
        // on a later visit, or validates and stores both on a first visit.
        vault.pinField.setText(pin);
        vault.emailField.setText(name);
        vault.nextButton.performClick();
    }

    private static SharedPreferences pins() {
        // Mode 0 is MODE_PRIVATE; "myPIN" and "FName" are the keys the tests read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PinPreferences", 0);
    }

    private static View row(VideoDownloader_WalletActivity vault, int position) {
        layOut(vault.mediaList);
        // Returns null, and the caller fails, if the position is off the laid-out screen.
        return vault.mediaList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstVisitStoresPinAndNameThenShowsTheList() throws IOException {
        VideoDownloader_WalletActivity vault = openVault("clip.mp4");
        assertEquals(View.VISIBLE, vault.pinLayout.getVisibility());
        assertEquals(View.VISIBLE, vault.emailLayout.getVisibility());
        // Only a first visit shows both layouts, with the five-digit prompt.
        assertEquals("Enter Your 5 Digit Code", vault.pinText.getText().toString());

        enter(vault, "12345", "me@example.org");

        // Both values are written to the PIN preferences, and the list shows the one hidden file.
        assertEquals("12345", pins().getString("myPIN", ""));
        assertEquals("me@example.org", pins().getString("FName", ""));
        assertEquals(View.GONE, vault.pinLayout.getVisibility());
        assertEquals(1, vault.mediaAdapter.getItemCount());
    }

    @Test
    public void laterVisitOpensWithThePinOnly() throws IOException {
        enter(openVault("clip.mp4"), "12345", "me@example.org");
        // Called with no names, because clip.mp4 is already hidden; only the PIN field is asked
        // for now.
        VideoDownloader_WalletActivity vault = openVault();
        assertEquals(View.GONE, vault.emailLayout.getVisibility());

        enter(vault, "54321", "");
        // A wrong PIN keeps the PIN layout and reveals the forgot-PIN link.
        assertEquals("Invalid PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vault.forgotText.getVisibility());
        assertEquals(View.VISIBLE, vault.pinLayout.getVisibility());

        enter(vault, "12345", "");
        assertEquals(View.GONE, vault.pinLayout.getVisibility());
        assertEquals(1, vault.mediaAdapter.getItemCount());
    }

    @Test
    public void forgotPinShowsThePinForTheStoredNameOnly() throws IOException {
        // Stores PIN 12345 for this name without hiding anything.
        enter(openVault(), "12345", "me@example.org");
        VideoDownloader_WalletActivity vault = openVault();
        enter(vault, "11111", "");
        vault.forgotText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_file_text);
        TextView answer = dialog.findViewById(R.id.PINText2);

        // A name other than the stored one gets a toast and never shows the PIN.
        name.setText("someone else");
        dialog.findViewById(R.id.rename_button).performClick();
        assertEquals("Incorrect Name", ShadowToast.getTextOfLatestToast());
        assertFalse(answer.getText().toString().contains("12345"));

        name.setText("me@example.org");
        dialog.findViewById(R.id.rename_button).performClick();
        // The matching name fills the dialog's text with the stored PIN.
        assertEquals("YOUR PIN : 12345", answer.getText().toString());
    }

    @Test
    public void listShowsTheHiddenVideosOrTheEmptyView() throws IOException {
        VideoDownloader_WalletActivity empty = openVault();
        assertEquals(0, empty.mediaAdapter.getItemCount());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        // Closes the first vault before the second openVault, which reuses the same main screen.
        empty.finish();

        VideoDownloader_WalletActivity vault = openVault("first.mp4", "second.mp4");
        enter(vault, "12345", "me@example.org");
        assertEquals(2, vault.mediaAdapter.getItemCount());
        View first = row(vault, 0);
        assertEquals(View.GONE, vault.emptyView.getVisibility());
        // Hiding moved the file into .DownloaderVault under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".DownloaderVault/first.mp4").exists());
        // The row order is not fixed, so either file name may appear first.
        assertTrue(((TextView) first.findViewById(R.id.tvFileName)).getText().toString().matches("(first|second)\\.mp4"));
        // The file size is 3 * 1024 = 3072 bytes, shown as 3 Kb.
        assertEquals("3 Kb", ((TextView) first.findViewById(R.id.tvFileSize)).getText().toString());
    }

    @Test
    public void fileMenuRenamesKeepingTheExtensionAndDeletes() throws IOException {
        VideoDownloader_WalletActivity vault = openVault("clip.mp4", "other.mp4");
        enter(vault, "12345", "me@example.org");
        File folder = new File(Environment.getExternalStorageDirectory(), ".DownloaderVault");

        // Read before the rename, because the list order can change after it.
        String name = vault.mediaFiles.get(0).getName();
        row(vault, 0).findViewById(R.id.MenuBTN).performClick();
        clickVaultMenu(R.id.nav_rename);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The field starts with the name minus its last extension, for example "clip" for
        // clip.mp4; entering "holiday" gives holiday.mp4.
        assertEquals(name.substring(0, name.lastIndexOf('.')), ((EditText) dialog.findViewById(R.id.rename_file_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.rename_file_text)).setText("holiday");
        dialog.findViewById(R.id.rename_button).performClick();
        assertTrue(new File(folder, "holiday.mp4").exists());
        assertFalse(new File(folder, name).exists());
        assertEquals(2, vault.mediaAdapter.getItemCount());
        assertFalse(dialog.isShowing());

        // After the rename, position 0 may hold either file, so its name is read again before the
        // delete.
        String gone = vault.mediaFiles.get(0).getName();
        row(vault, 0).findViewById(R.id.MenuBTN).performClick();
        clickVaultMenu(R.id.nav_delete);
        assertFalse(new File(folder, gone).exists());
        assertEquals(1, vault.mediaAdapter.getItemCount());
    }

    /** Picks an item of the vault row's popup menu, in the list appcompat's PopupMenu shows. */
    private static void clickVaultMenu(int id) {
        // Idles first so the popup window is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The popup's ListView has no child views until it is laid out, and performItemClick needs
        // the child at i.
        layOut(items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matched by menu item id, not by position, so the order of the menu does not matter.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                items.performItemClick(items.getChildAt(i), i, id);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the popup has no item with that id.
        throw new AssertionError("no menu item " + id);
    }

    private static ListView findList(View view) {
        // Depth-first search of the popup's content: the first ListView found is returned, and a
        // view that is neither a ListView nor a ViewGroup gives null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File inVault(String name) throws IOException {
        // Puts a file straight into the vault folder, bypassing the hide flow, so the completed
        // tab stays empty.
        File file = new File(Environment.getExternalStorageDirectory(), ".DownloaderVault/" + name);
        file.getParentFile().mkdirs();
        // createNewFile is false when the file already exists, so the test fails if an earlier
        // state left one behind.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void aNameWithoutADotRenamesAndDeletingTheLastShowsTheEmptyView() throws IOException {
        File file = inVault("Holiday movie");
        VideoDownloader_WalletActivity vault = openVault();
        enter(vault, "12345", "me@example.org");
        row(vault, 0).findViewById(R.id.MenuBTN).performClick();
        clickVaultMenu(R.id.nav_rename);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_file_text)).setText("Trip movie");
        dialog.findViewById(R.id.rename_button).performClick();
        assertTrue(new File(file.getParentFile(), "Trip movie").exists());
        assertEquals(View.GONE, vault.emptyView.getVisibility());

        row(vault, 0).findViewById(R.id.MenuBTN).performClick();
        clickVaultMenu(R.id.nav_delete);
        assertEquals(0, vault.mediaAdapter.getItemCount());
        // Deleting the only file brings back the empty view.
        assertEquals(View.VISIBLE, vault.emptyView.getVisibility());
    }

    @Test
    public void aPictureOrSongOpensOnceInAnotherAppByContentUri() throws IOException {
        File song = inVault("movie theme.mp3");
        File picture = inVault("movie poster.jpg");
        VideoDownloader_WalletActivity vault = openVault();
        enter(vault, "12345", "me@example.org");

        row(vault, vault.mediaFiles.indexOf(song)).findViewById(R.id.playbtn).performClick();
        // Audio is started once, with a content: URI rather than a file path; the null that
        // follows shows there was no second start.
        assertEquals("content", shadowOf(vault).getNextStartedActivity().getData().getScheme());
        assertNull(shadowOf(vault).getNextStartedActivity());
        row(vault, vault.mediaFiles.indexOf(picture)).findViewById(R.id.playbtn).performClick();
        // The picture's started intent carries the view intent in EXTRA_INTENT, as a chooser does,
        // and that inner intent holds the content: URI.
        Intent view = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());

        // No app on the device plays audio.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(vault, vault.mediaFiles.indexOf(song)).findViewById(R.id.playbtn).performClick();
        assertEquals("No application to open file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hidingWhenTheVaultFolderCannotBeMadeKeepsTheVideo() throws IOException {
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file where the vault folder should be makes creating the folder fail, so hiding
        // cannot move the video.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".DownloaderVault").createNewFile());
        openVault("clip.mp4");
        assertEquals("Hide Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CompletedDownloadsFragment.instance.items.size());
        // The failed hide leaves the video both in the completed list and in the downloads folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/clip.mp4").exists());
    }

    @Test
    public void tappingAVideoPlaysItInThePlayer() throws IOException {
        VideoDownloader_WalletActivity vault = openVault("clip.mp4");
        enter(vault, "12345", "me@example.org");
        File file = new File(Environment.getExternalStorageDirectory(), ".DownloaderVault/clip.mp4");
        // The shadow player needs media info keyed by the same path the player opens: a 5000 ms
        // duration with a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vault, Uri.parse(file.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(5000, 10));

        row(vault, 0).findViewById(R.id.playbtn).performClick();
        PlayerActivity player = AppDriver.next(vault, PlayerActivity.class);
        VideoInfo info = player.getIntent().getParcelableExtra("__video_info__");
        // The vault hands the player the file's absolute path inside the vault folder.
        assertEquals(file.getAbsolutePath(), info.getUri().getPath());
        // Playback starts only after the preparation delay, so the test waits for the playing
        // state.
        AppDriver.waitFor(() -> player.controller.playerState == PlayerController.STATE_PLAYING);

        AndroidMediaPlayer media = (AndroidMediaPlayer) player.controller.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media.mediaPlayer).getState());
        assertTrue(player.controller.canSeekForward);
        assertEquals(1, player.<ViewGroup>findViewById(R.id.player_container).getChildCount());

        // A tap on the play button while playing pauses both the controller and the underlying
        // media player.
        player.playButton.performClick();
        assertEquals(PlayerController.STATE_PAUSED, player.controller.playerState);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media.mediaPlayer).getState());
    }

    @Test
    public void pinRulesOnFirstVisit() throws IOException {
        VideoDownloader_WalletActivity vault = openVault();
        // Three digits are rejected by the length check; a valid PIN with an empty name is
        // rejected by the required-fields check.
        enter(vault, "123", "me@example.org");
        assertEquals("PIN should be 5 digits", ShadowToast.getTextOfLatestToast());
        enter(vault, "12345", "");
        assertEquals("Required all fields", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt stores a PIN, and the PIN screen stays.
        assertEquals("", pins().getString("myPIN", ""));
        assertEquals(View.VISIBLE, vault.pinLayout.getVisibility());
    }
}
