// Stand-in for the PRDownloader library (not served): tells a download's cancel listener that it was cancelled (run on the main thread).
package request;

public class CancelRunnable implements Runnable {
    public final DownloadRequest request;

    public CancelRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.cancelListener != null) {
            request.cancelListener.onCancel();
        }
    }
}
