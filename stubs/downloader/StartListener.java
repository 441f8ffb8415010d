// Stand-in for the PRDownloader library (not served): called when a download starts or resumes.
package downloader;

public interface StartListener {
    void onStart();
}
