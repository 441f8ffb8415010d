// Stand-in for the PRDownloader library (not served): bytes written so far and the file's full size (-1 when the server sends none).
package downloader;

public class DownloadProgress {
    public final long currentBytes, totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
