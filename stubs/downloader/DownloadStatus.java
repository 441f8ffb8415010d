// Stand-in for the PRDownloader library (not served): the state of a download id; UNKNOWN once it is no longer queued.
package downloader;

public enum DownloadStatus {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
