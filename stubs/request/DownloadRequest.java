// Stand-in for the PRDownloader library (not served): one download, its listeners and its state.
// start() queues it in DownloadUtils, which does the transfer; the id is fixed by url, folder and name.
package request;

import java.util.concurrent.Future;

import downloader.CancelListener;
import downloader.DownloadCallback;
import downloader.DownloadStatus;
import downloader.DownloadUtils;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;

public class DownloadRequest extends DownloadRequestBuilder {
    public final int downloadId;
    public StartListener startListener;
    public PauseListener pauseListener;
    public CancelListener cancelListener;
    public ProgressListener progressListener;
    // Engine state, kept by DownloadUtils.
    public DownloadCallback callback;
    public volatile DownloadStatus status = DownloadStatus.QUEUED;
    public Future<?> future;

    public DownloadRequest(String url, String dirPath, String fileName) {
        super(url, dirPath, fileName);
        // Plain String.hashCode of the joined parts; PRDownloader takes the hashCode of their MD5
        // hex digest, so the ids differ from its ids.
        downloadId = (url + "/" + dirPath + "/" + fileName).hashCode();
    }

    public DownloadRequest(DownloadRequestBuilder builder) {
        this(builder.url, builder.dirPath, builder.fileName);
    }

    public int start(DownloadCallback callback) {
        this.callback = callback;
        DownloadUtils.enqueue(this);
        return downloadId;
    }
}
