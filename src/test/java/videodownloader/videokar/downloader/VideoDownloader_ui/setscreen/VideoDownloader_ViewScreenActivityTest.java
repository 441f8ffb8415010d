/*
 * Drives the ringtone view screen under Robolectric. It is opened from a home row after
 * ShadowMediaPlayer has been told how long the row's tone lasts and how long it takes to load,
 * which lets each test control play, pause, seek, ending and load failure. Other tests cover
 * favourites, the download with its storage permission, and setting the tone as the default
 * ringtone, alarm or notification both with and without the write-settings app-op. Sharing, and
 * releasing the player on back and on recreation, are also checked. MediaStoreStandIn answers the
 * media store calls that setting a default tone makes.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.setscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.storage.RingtoneFavoritesHelper;
import favorites.FavoriteStore;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloader_ViewScreenActivityTest {
    @Before
    public void setUp() throws Exception {
        // The shared stub server, and the Picasso provider that Robolectric does not create from the manifest.
        AppDriver.sharedServer();
    }

    /** Home, a ringtone row: the view screen, with the row's tone known to the player (30 s). */
    private VideoDownloader_ViewScreenActivity openFromRow() {
        // The load time is 0 and the helper waits until the tone plays, since the screen starts it
        // by itself once loaded; each test begins from that state.
        VideoDownloader_ViewScreenActivity screen = openFromRow(0);
        AppDriver.waitFor(() -> screen.mediaPlayer.isPlaying());
        return screen;
    }

    /** The same, the tone taking loadMillis to load, and not waited for. */
    private VideoDownloader_ViewScreenActivity openFromRow(int loadMillis) {
        VideoDownloader_HomeActivity home = AppDriver.openHome();
        AppDriver.tapRow(home, R.id.homeRV, 0, 0);
        // peekNextStartedActivity reads the intent the row started without consuming it, so
        // AppDriver.next can still open the screen from it.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        // The media info must be registered for the row's Url before the screen is built, since
        // that URL is what the player loads. 30000 ms is the tone's length and loadMillis is its
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("Url")), new ShadowMediaPlayer.MediaInfo(30000, loadMillis));
        return AppDriver.next(home, VideoDownloader_ViewScreenActivity.class);
    }

    private static void allowWriteSettings(VideoDownloader_ViewScreenActivity screen, int mode) {
        // Sets the WRITE_SETTINGS app-op for this app's uid and package on the shadow
        // AppOpsManager; the tests' asserts show Settings.System.canWrite following it.
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(), mode);
    }

    @Test
    public void rowOpensTheToneWhichPlaysPausesAndSeeks() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        assertEquals(screen.title, ((TextView) screen.findViewById(R.id.title_main)).getText().toString());
        assertEquals(screen.category, ((TextView) screen.findViewById(R.id.cat_main)).getText().toString());
        // "0:30" is the 30000 ms given to the player, written as minutes and seconds.
        assertEquals("0:30", ((TextView) screen.findViewById(R.id.totalDuration)).getText().toString());

        screen.findViewById(R.id.playpause).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.playpause).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());

        // The 16500 expected below is half of the 30000 ms tone, where progress 50 points, plus
        // the 1500 ms it plays while the looper is idled; the 600 ms margin allows for when the
        // seek lands.
        screen.seekBar.setProgress(50);
        // A touch is dispatched to the bar after its progress is set, the way a user's drag
        // reaches it.
        screen.seekBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(16500, screen.mediaPlayer.getCurrentPosition(), 600);
        // the time as the updater last wrote it, within its second
        assertTrue(((TextView) screen.findViewById(R.id.currenttime)).getText().toString().matches("0:1[56]"));
    }

    @Test
    public void likeAddsTheFavouriteAndUnlikeRemovesIt() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        // A separate FavoriteStore on the same context reads what the like button wrote, so the
        // check goes through stored state rather than the button's look.
        FavoriteStore favourites = new FavoriteStore(screen);
        screen.likeButton.performClick();
        assertTrue(favourites.isFavorite(screen.videoId));
        assertEquals("Added To Favourites", ShadowToast.getTextOfLatestToast());
        screen.likeButton.performClick();
        assertFalse(favourites.isFavorite(screen.videoId));
        assertEquals("Removed From Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageThenSavesAndRecordsTheTone() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        screen.downloadButton.performClick();
        // The first click, made without the storage permission, requests it with code 1000, and
        // onRequestPermissionsResult is then called with that code directly.
        assertEquals(1000, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied... !", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same click goes straight to downloading.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.downloadButton.performClick();
        // The file goes into the app_folder_r folder of external storage and is named app_name,
        // then the title, then .mp3.
        File saved = new File(Environment.getExternalStorageDirectory() + "/" + screen.getString(R.string.app_folder_r),
                screen.getString(R.string.app_name) + screen.title + ".mp3");
        AppDriver.waitFor(saved::isFile);
        assertTrue(saved.length() > 0);
        // Downloading also records the tone in RingtoneFavoritesHelper under its videoId.
        assertTrue(new RingtoneFavoritesHelper(screen).isFavorite(screen.videoId));
    }

    @Test
    public void withoutWriteSettingsTheDialogOffersGrantAndNotNow() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        // MODE_ERRORED makes canWrite false, so each set-as button is expected to show the grant
        // dialog instead.
        allowWriteSettings(screen, AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(screen));
        screen.alarmButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not now only closes the dialog.
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());

        screen.ringtoneButton.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Grant closes the dialog and opens the system screen for this package's write-settings
        // permission, addressed by a package: URI.
        again.findViewById(R.id.grant).performClick();
        assertFalse(again.isShowing());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }

    @Test
    public void withWriteSettingsEachButtonSetsItsDefaultTone() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        // The media store provider is installed before any button is clicked, because the default
        // URIs read below resolve through it to the rows it was given.
        MediaStoreStandIn.install();
        allowWriteSettings(screen, AppOpsManager.MODE_ALLOWED);
        assertTrue(Settings.System.canWrite(screen));

        screen.ringtoneButton.performClick();
        assertEquals("Ringtone Set Successfully.", ShadowToast.getTextOfLatestToast());
        screen.alarmButton.performClick();
        assertEquals("Alarm Set Successfully.", ShadowToast.getTextOfLatestToast());
        screen.messageButton.performClick();
        assertEquals("Notification Set Successfully.", ShadowToast.getTextOfLatestToast());

        // Each default URI is resolved through MediaStoreStandIn, whose _data column holds the
        // path of the file that was set; all three must end with XDRingtone, the title and .mp3.
        for (int type : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            Uri tone = RingtoneManager.getActualDefaultRingtoneUri(screen, type);
            assertNotNull(tone);
            try (Cursor row = screen.getContentResolver().query(tone, null, null, null, null)) {
                row.moveToFirst();
                assertTrue(row.getString(row.getColumnIndex("_data")).endsWith("XDRingtone" + screen.title + ".mp3"));
            }
        }
        // Setting a tone records it in RingtoneFavoritesHelper, as a download does.
        assertTrue(new RingtoneFavoritesHelper(screen).isFavorite(screen.videoId));
    }

    @Test
    public void shareSendsTheAppTextWithTheLink() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        screen.shareButton.performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(screen.title) && text.contains(screen.getString(R.string.app_name)));
        // The shared text must hold the title, the app name and a Play Store link.
        assertTrue(text.contains("https://play.google.com/store/"));
    }

    @Test
    public void backStopsAndReleasesThePlayer() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        // State END is the shadow's state after release, so back must release the player as well
        // as finish the screen.
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningTheScreenReleasesItsPlayer() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        // recreate destroys this instance; idling the main looper lets the destruction finish
        // before the old player's state is read.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** A tap on play while the tone still loads (the player errs, as on a device, when called in the wrong state). */
    @Test
    public void playTappedWhileTheToneLoadsPlaysItOnceLoaded() {
        VideoDownloader_ViewScreenActivity screen = openFromRow(1000);
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        // With EMULATE, calls made in the wrong state fail as they would on a device, so a start
        // while preparing would not pass silently.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // At 100 ms into a 1000 ms load, the tone is still preparing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.playpause).performClick();
        // The tap leaves the player preparing instead of starting it early; the tone plays once
        // loading completes a second later.
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    /** At its end the tone loads again (now in two seconds) without holding up the screen, then waits for play. */
    @Test
    public void theEndedToneLoadsAgainWithoutHoldingUpTheScreen() {
        VideoDownloader_ViewScreenActivity screen = openFromRow();
        // The same URL now takes 2000 ms to load, so a reload after the end takes two seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen.videoUrl), new ShadowMediaPlayer.MediaInfo(30000, 2000));
        // Seeking to 29000 ms in the 30000 ms tone makes it end a second later, within the 1500 ms
        // idled next.
        screen.mediaPlayer.seekTo(29000);
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The clock must move by the 1500 ms idled, within 500 ms; a reload that blocked the main
        // thread for its 2000 ms would add to the clock beyond that margin.
        assertEquals(start + 1500, SystemClock.uptimeMillis(), 500);
        assertFalse(screen.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the reload is done but the tone still waits; only the play tap
        // starts it.
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.playpause).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    /** A tone that fails to load (it never loads, and the player errs) says so once, and is not loaded again. */
    @Test
    public void aToneThatCannotLoadSaysSoOnceAndStops() {
        VideoDownloader_ViewScreenActivity screen = openFromRow(-1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The toast count is taken after the load has begun, so only toasts that follow the error
        // are counted.
        int toasts = ShadowToast.shownToastCount();
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        // The error is fired by hand, since a tone that never loads raises none by itself.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One toast within three seconds, with the player left in ERROR, shows the failure is
        // reported once and the load is not tried again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(ShadowMediaPlayer.State.ERROR, player.getState());
        assertFalse(screen.mediaPlayer.isPlaying());
    }

    /** The host's media store: keeps the rows inserted into it, as audio files. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        /**
         * Rows are kept in insertion order; each row's URI ends with its 1-based position, which
         * query turns back into an index.
         */
        private final java.util.List<ContentValues> rows = new java.util.ArrayList<>();

        static void install() {
            Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A copy of the values is kept, so later changes by the caller do not reach the stored
            // row.
            rows.add(new ContentValues(values));
            // The returned URI is the insert URI with the new row count appended: the first insert
            // gives .../1, the second .../2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes remove nothing and report 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed audio/mpeg, matching the mp3 files the screen saves.
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            // Only the _data column is returned: for .../1 the last segment 1 gives index 0, the
            // first inserted row. Projection, selection and sort order are ignored, and only URIs
            // handed out by insert name a row.
            cursor.addRow(new Object[]{rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString("_data")});
            return cursor;
        }
    }
}
