/*
 * Uses the enum constant's name, so renaming a constant changes the text that callers compare.
 */
package format;

import downloader.DownloadStatus;

/**
 * Text for a download's state, as the progress rows compare it: "RUNNING", "PAUSED", "UNKNOWN"...
 */
public class DownloadStatusNames {
    public static String statusName(DownloadStatus status) {
        return status.name();
    }
}
