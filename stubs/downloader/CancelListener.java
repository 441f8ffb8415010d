// Stand-in for the PRDownloader library (not served): called when a download is cancelled.
package downloader;

public interface CancelListener {
    void onCancel();
}
