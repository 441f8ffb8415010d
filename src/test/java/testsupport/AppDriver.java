/*
 * Shared support for the app's Robolectric tests. startServer and sharedServer point the
 * server_url setting at a stub server and reset per-process state. openMain then walks the
 * launcher to the main screen, and openHome carries on to the ringtone screen. waitFor lets
 * background work finish by idling the main looper between polls, and next and nextController pick
 * up each screen that another one started.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.browse2.BrowserFragment;
import stubserver.ContentServer;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_Splash;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_StartActivity;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

/**
 * Drives the app as a person would: the stub content server behind the "server_url" setting,
 * the screens each screen starts, the main looper run until a condition holds, screenshots.
 */
public final class AppDriver {

    /** Starts the stub content server on its catalogue and points the app at it. */
    public static ContentServer startServer() throws IOException {
        ContentServer server = ContentServer.start(new File("stubs/stubserver/catalogue.json"), 0);
        // Committed synchronously, so the address is stored before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server_url", server.url()).commit();
        // Runs after every start, because each test gets a new Robolectric application while
        // static state lives on.
        newProcess();
        return server;
    }

    /**
     * What a new process of the app starts without: FileProvider's folders of the first test's
     * application, and the wallpapers set; and what it starts with: the manifest's Picasso provider,
     * which Robolectric does not create. Also puts the public folders under the external storage,
     * as on a device (the host keeps them apart), where FileProvider finds them.
     */
    private static void newProcess() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        WallpaperHost.reset();
        try {
            // FileProvider caches its path roots per authority in the static map sCache. Clearing
            // it makes the next lookup read this application's folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once, rather than letting it share files from
            // stale roots.
            throw new AssertionError(e);
        }
    }

    /**
     * Lives for the whole JVM run and is never stopped here; it stays null until the first
     * sharedServer call.
     */
    private static ContentServer shared;

    /**
     * One stub server for all the tests of a run, pointed at anew for each test's application.
     */
    public static ContentServer sharedServer() throws IOException {
        if (shared == null) {
            shared = startServer();
        }
        // Written on every call, not just the first, because each test's application starts with
        // empty preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("server_url", shared.url()).commit();
        newProcess();
        return shared;
    }

    /** Starts the launcher and goes on as the app does: splash, start screen, main screen. */
    public static VideoDownloader_MainActivity openMain() {
        // The browser's tabs are static: a new process starts without them.
        VideoDownloader_MainActivity.tabs = null;
        VideoDownloader_MainActivity.currentTabIndex = 0;
        BrowserFragment.currentTab = null;
        // The launch intent comes from the package manager, so the test starts whichever activity
        // the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        VideoDownloader_Splash splash = Robolectric.buildActivity(VideoDownloader_Splash.class, launch).setup().get();
        // The splash counts as ready only once its server list is filled, and a best server with a
        // country must then be chosen.
        waitFor(() -> !splash.servers.isEmpty());
        assertNotNull(splash.bestServer.country);
        // idleFor advances the looper's clock by two seconds, which runs delayed posts such as a
        // timed move to the next screen. A plain idle runs only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity start = next(splash, VideoDownloader_StartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(start, VideoDownloader_MainActivity.class);
    }

    /** Runs the main looper until the condition holds, for a minute at most. */
    public static void waitFor(BooleanSupplier condition) {
        // For example, a condition first checked at time T fails the test on its first failed
        // check after T plus 60000 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each poll runs the due main-looper work, then sleeps 20 ms so that server and
            // download threads get time. A condition that is already true returns without any
            // idling.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that the given one started last, created, started and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** The same, with the controller that can turn it. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next screen
        // in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume, using the intent the
        // previous screen sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        // Matches the 720x1280 layout, so the whole window fits the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The ringtone and wallpaper screens: the main screen's "Ringtone" tile. */
    public static VideoDownloader_HomeActivity openHome() {
        return openHome(openMain());
    }

    public static VideoDownloader_HomeActivity openHome(VideoDownloader_MainActivity main) {
        return homeController(main).get();
    }

    public static ActivityController<VideoDownloader_HomeActivity> homeController(VideoDownloader_MainActivity main) {
        RecyclerView tiles = main.findViewById(R.id.RecyclerHomeTabs);
        // Laid out before the scan, because the tile RecyclerView has no children until it is
        // measured.
        layout(main);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView name = tiles.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().equals("Ringtone")) {
                // Every tile named Ringtone is clicked, not just the first. If none matches,
                // nextController fails with "no screen started".
                tiles.getChildAt(i).performClick();
            }
        }
        return nextController(main, VideoDownloader_HomeActivity.class);
    }

    /** Lays the screen out at 720x1280, so its lists have their rows. */
    public static void layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Unlike OfflineListsTest.layOut, this does not idle the looper; callers inside waitFor
        // get the idle from its loop.
        view.layout(0, 0, 720, 1280);
    }

    /** Waits for the list's rows, then taps the view with the given id in row POSITION (0 = the row). */
    public static void tapRow(Activity activity, int listId, int position, int viewId) {
        // Laying out on each poll lets the RecyclerView create the row once its adapter has data.
        waitFor(() -> {
            layout(activity);
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        // The list is looked up again because it may not exist before the wait ends.
        RecyclerView list = activity.findViewById(listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }
}
