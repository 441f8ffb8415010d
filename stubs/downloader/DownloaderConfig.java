// Stand-in for the PRDownloader library (not served): the same configuration under the other name its callers use.
package downloader;

public class DownloaderConfig extends DownloadConfig {
    DownloaderConfig(Builder builder) {
        super(builder);
    }

    public static class Builder extends DownloadConfig.Builder {
        @Override
        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }
    }
}
