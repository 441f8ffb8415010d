// Stand-in for the PRDownloader library (not served): what to download and where: url into dirPath/fileName.
package request;

/**
 * Fields only; PRDownloader's builder also has setHeader and build().
 */
public class DownloadRequestBuilder {
    public final String url, dirPath, fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
