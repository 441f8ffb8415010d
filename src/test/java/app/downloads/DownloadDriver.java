/*
 * Shared user steps for download tests. open resets the download service's static state, points
 * external storage at the parent of Downloads and opens the main screen. download feeds a page
 * load into the browser tab's WebViewClient, taps the arrow, fills in the dialog and returns the
 * service intent. Callers then pass that intent to runService, wait with waitFor, and look for the
 * file with saved. HeldMedia relays the stub server's media files with a deliberate stall, so a
 * download can be observed while it is still in progress.
 */
package app.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.browse2.BrowserFragment;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;
import videodownloader.videokar.downloader.VideoDownloader_Service.Downloader_service;

/** The user's steps the download tests share: a page in the tab, the arrow and its dialog, the service. */
public final class DownloadDriver {

    /** Clears the static state one test leaves for the next, starts the server and opens the main screen. */
    public static VideoDownloader_MainActivity open(ContentServer server, boolean storageGranted) throws Exception {
        // The service keeps these lists in static fields, which survive between tests in one JVM,
        // so they are cleared before each test.
        for (List<?> list : lists()) {
            list.clear();
        }
        Downloader_service.activeCount = 0;
        // As on a device, Downloads lies under the storage root (the vault and FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return AppDriver.openMain();
    }

    /** The service's seven parallel lists. */
    public static List<List<?>> lists() {
        // Arrays.asList only wraps the references, so clearing each element clears the service's
        // own lists.
        return Arrays.asList(Downloader_service.urlList, Downloader_service.downloadIds, Downloader_service.fileNames,
                Downloader_service.statusList, Downloader_service.statusNames, Downloader_service.progressList, Downloader_service.pausedByUser);
    }

    /** The tab's client sees a page start, load a resource and finish. */
    public static void pageLoads(String page, String resource) {
        // Uses the static current tab, so a browser tab must already exist, which open() ensures.
        WebView tab = BrowserFragment.currentTab;
        WebViewClient client = shadowOf(tab).getWebViewClient();
        client.onPageStarted(tab, page, null);
        // A null resource simulates a page that loads nothing for the video detector to see.
        if (resource != null) {
            client.onLoadResource(tab, resource);
        }
        client.onPageFinished(tab, page);
    }

    /** Taps the download arrow and waits out its delay; the dialog it opened, if any. */
    public static Dialog tapArrow(Activity main) {
        main.findViewById(R.id.download_btn_arrow).performClick();
        // Advances the main looper clock by two seconds, past the arrow's delay, so its dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    /** Finds the video on a page, names it in the dialog; the service intent the app started. */
    public static Intent download(Activity main, String page, String video, String name) {
        pageLoads(page, video);
        Dialog dialog = tapArrow(main);
        // With a null name, the dialog keeps whatever name it filled in itself.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.down_edit)).setText(name);
        }
        dialog.findViewById(R.id.pop_download_btn).performClick();
        return shadowOf(main).getNextStartedService();
    }

    public static Downloader_service runService(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1,
        // returning the service instance.
        return Robolectric.buildService(Downloader_service.class, intent).create().startCommand(0, 1).get();
    }

    public static File saved(String name) {
        // Downloaded files live in the download_dir_name folder under public Downloads.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.download_dir_name) + "/" + name);
    }

    /** Runs the main looper, clock included, until the condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline is wall-clock time; each pass advances the looper clock by 50 ms
        // and sleeps 20 ms of real time, so the service's background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Serves the stub server's media files slowly: the first half after 600 ms, the rest only after
     * release(). Answers "Range: bytes=N-" with the bytes from N.
     */
    public static final class HeldMedia {
        private final HttpServer http;
        private final String source;
        /**
         * Count of one: a single release() lets every held response finish.
         */
        private final CountDownLatch gate = new CountDownLatch(1);

        public HeldMedia(ContentServer server) throws IOException {
            source = server.url() + "/media/";
            // Port 0 binds a free port on loopback; url() reads the chosen port back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::serve);
            // A cached pool gives each request its own thread while earlier ones block; daemon
            // threads keep a held response from stopping the JVM from exiting.
            http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            http.start();
        }

        public String url(String file) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/media/" + file;
        }

        public void release() {
            gate.countDown();
        }

        public void stop() {
            // Releasing first lets held responses finish before the server shuts down.
            release();
            http.stop(0);
        }

        private void serve(HttpExchange exchange) throws IOException {
            byte[] data;
            String path = exchange.getRequestURI().getPath();
            // Only the last path segment is kept and fetched from the stub server's media folder.
            try (InputStream in = new URL(source + path.substring(path.lastIndexOf('/') + 1)).openStream()) {
                data = in.readAllBytes();
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=100-" gives 100; a range with an end value would
            // not parse this way.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // Example: 1000 bytes from 100 gives half = 100 + 900/2 = 550, with a declared length
            // of 900 and 450 bytes written before the gate and 450 after it.
            int half = from + (data.length - from) / 2;
            // Answers 206 whenever a Range header is present, otherwise 200.
            exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                Thread.sleep(600);
                out.write(data, from, half - from);
                out.flush();
                // If release() never comes, the rest of the bytes are written anyway after ten
                // seconds.
                gate.await(10, TimeUnit.SECONDS);
                out.write(data, half, data.length - half);
            } catch (InterruptedException e) {
                // Interruption is rethrown as an IOException, the only checked exception this
                // handler may throw.
                throw new IOException(e);
            }
        }
    }
}
