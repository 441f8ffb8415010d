// Stand-in for the PRDownloader library (not served): a download made from a request, under the name some callers use.
package request;

public class DownloadTask extends DownloadRequest {
    public DownloadTask(DownloadRequest request) {
        // Copies only url, folder and name; PRDownloader's DownloadTask runs the transfer.
        super(request.url, request.dirPath, request.fileName);
    }
}
