/*
 * Immutable holder filled once by its constructor. The list is kept as passed, so later changes
 * the caller makes to it show through the getter.
 */
package vimeo;

import java.util.List;

/**
 * A Vimeo clip's player config as the download dialog uses it: the clip's title, which is also the
 * download's file name, and one entry per quality.
 */
public class VimeoConfig {
    private final String fileName;
    private final List<VimeoFileData> files;

    public VimeoConfig(String fileName, List<VimeoFileData> files) {
        this.fileName = fileName;
        this.files = files;
    }

    public String getFileName() {
        return fileName;
    }

    public List<VimeoFileData> getVimeoDownloadFileSubDataList() {
        return files;
    }
}
