// Stand-in for the PRDownloader library (not served): called when a download is paused.
package downloader;

public interface PauseListener {
    void onPause();
}
