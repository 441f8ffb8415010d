/*
 * Runs the app once through its real launch path, with a stub content server up for the whole walk
 * and stopped at the end. The walk goes splash, start screen, main screen, then the screen
 * AppDriver.openHome returns, with a screenshot saved after each. Every move to the next screen
 * follows a wait or a main-looper idle, so the steps must stay in this order.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.ContentServer;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_Splash;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_StartActivity;

/**
 * The program's start (README): the stub server, the setting pointing at it, the launcher, and a
 * screenshot of each screen reached, in target/screens/. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @Test
    public void run() throws Exception {
        ContentServer server = AppDriver.startServer();
        try {
            // The launch intent comes from the package manager, so the splash is built the way the
            // launcher entry of the manifest starts it.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            VideoDownloader_Splash splash = Robolectric.buildActivity(VideoDownloader_Splash.class, launch).setup().get();
            // The first screenshot is taken only once the splash's servers list is non-empty.
            AppDriver.waitFor(() -> !splash.servers.isEmpty());
            AppDriver.screenshot(splash, "1-splash");
            // Runs the main-looper tasks that fall due within the next two seconds, so work the
            // current screen posted with a delay has happened before the next screen is fetched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Activity start = AppDriver.next(splash, VideoDownloader_StartActivity.class);
            AppDriver.screenshot(start, "2-start");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            VideoDownloader_MainActivity main = AppDriver.next(start, VideoDownloader_MainActivity.class);
            AppDriver.screenshot(main, "3-browser");
            Activity home = AppDriver.openHome(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AppDriver.screenshot(home, "4-ringtones");
        } finally {
            // Runs even when a step throws, so a failed run never leaves the server up.
            server.stop();
        }
    }
}
