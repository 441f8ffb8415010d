// Stand-in for the PRDownloader library (not served): the end of a download, on the main thread.
// Callers name the success method onDownloadComplete or onSuccess; either one may be overridden.
package downloader;

public interface DownloadCallback {
    default void onDownloadComplete() {
        onSuccess();
    }

    default void onSuccess() {
    }

    void onError(DownloadException e);
}
