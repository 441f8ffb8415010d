// Stand-in for the PRDownloader library (not served): the task's second cancel listener, also called when a download is cancelled.
package downloader;

public interface CompletionListener {
    void onComplete();
}
