/*
 * An immutable value set once in the constructor. The caller supplies every part, including size
 * and duration, so nothing here reads the file or checks that name and path agree with it.
 */
package app.downloads.model;

import java.io.File;

/**
 * One downloaded video file in the completed list: the file, its name, size in bytes, path and
 * duration in milliseconds.
 */
public class DownloadItem {
    private final File file;
    private final String fileName;
    private final long fileSize;
    private final String path;
    /**
     * In milliseconds, so 90000 means 1:30.
     */
    private final long fileDuration;

    public DownloadItem(File file, String fileName, long fileSize, String path, long fileDuration) {
        this.file = file;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.path = path;
        this.fileDuration = fileDuration;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileDuration() {
        return fileDuration;
    }
}
