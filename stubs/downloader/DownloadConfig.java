// Stand-in for the PRDownloader library (not served): the timeouts (ms) used by every download; the other options are accepted and unused.
package downloader;

public class DownloadConfig {
    public final int readTimeout, connectTimeout;

    DownloadConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        /**
         * Public fields, where PRDownloader's config builder has setters such as setReadTimeout.
         */
        public boolean retryEnabled, logEnabled, databaseEnabled;
        public int readTimeout = 20000, connectTimeout = 20000;

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
