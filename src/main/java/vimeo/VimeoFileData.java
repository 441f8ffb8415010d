/*
 * Plain value pair set at construction and never changed. Neither field is checked for null.
 */
package vimeo;

/**
 * One downloadable file of a Vimeo clip: its direct URL and its quality label (e.g. "720p").
 */
public class VimeoFileData {
    private final String url;
    private final String resolution;

    public VimeoFileData(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    public String getUrl() {
        return url;
    }

    public String getResolution() {
        return resolution;
    }
}
