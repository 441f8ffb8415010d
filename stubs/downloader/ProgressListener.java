// Stand-in for the PRDownloader library (not served): gets the bytes written so far, on the main thread.
package downloader;

public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
