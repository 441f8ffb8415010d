/*
 * Checks the launch path end to end with its own stub server per test: openMain must end on the
 * main screen with a BrowserFragment in fragment_container.
 */
package videodownloader.videokar.downloader.VideoDownloader_Activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browse2.BrowserFragment;
import stubserver.ContentServer;
import testsupport.AppDriver;
import videodownloader.videokar.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ContentServer server;

    /**
     * Started before each test and stopped after it, so no server outlives its test.
     */
    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherLoadsTheServerListAndOpensTheBrowser() {
        VideoDownloader_MainActivity main = AppDriver.openMain();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BrowserFragment);
    }
}
