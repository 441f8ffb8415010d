// Stand-in for the PRDownloader library (not served): why a download failed.
package downloader;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
