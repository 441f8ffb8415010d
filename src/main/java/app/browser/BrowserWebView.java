/*
 * Each tab turns on JavaScript and DOM storage and installs two clients. TabWebViewClient switches
 * the fragment between loading and finished on page start and finish and writes each finished page
 * to history, while TabChromeClient drives the progress bar. Four hooks (page start, address
 * change, resource load and intercepted request) all pass their URL to checkForVideo, which
 * filters by extension or by a Vimeo clip path and then sets BrowserFragment's static
 * pendingVideoUrl and downloadButtonShown. The fragment reference is read at every callback, so
 * setCurrentInstanceOfBrowserFragment must be called when a new fragment takes over, or updates
 * reach the old fragment's views.
 */
package app.browser;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.browse2.BrowserFragment;
import callbacks.BrowserCallback;
import database.HistoryDbHelper;
import helpers.BrowserState;
import videodownloader.videokar.downloader.R;

/**
 * One browser tab. Tabs live in a static list and outlive the fragment that shows them, so each
 * tab drives the fragment it was last given: page progress, the stop/refresh state and icon, the
 * URL bar, BrowserState, the download button for a video the page loads, and the history table.
 */
public class BrowserWebView extends WebView {
    /**
     * Compared, lower case and without the dot, against the text after the last '.' of the last
     * path segment; the query is not part of that segment, so "clip.MP4?x=1" still matches "mp4".
     */
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "webm", "mkv", "3gp", "mov", "avi", "flv", "wmv");

    public BrowserFragment browserFragment;

    public BrowserWebView(Context context, BrowserCallback callback) {
        super(context);
        // The callback is the browser fragment that creates the tab.
        browserFragment = (BrowserFragment) callback;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new TabWebViewClient());
        setWebChromeClient(new TabChromeClient());
    }

    /**
     * Call this whenever the tab is shown by a newly created fragment; until then every client
     * callback keeps touching the previous fragment's views.
     */
    public void setCurrentInstanceOfBrowserFragment(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    /**
     * A video file (by its extension), or a vimeo.com page whose last path segment is the clip's
     * digits, becomes the fragment's pending video and shows the download button. Runs the UI part
     * on the main thread, whichever thread it is called on.
     */
    public void checkForVideo(String url) {
        if (url == null) return;
        Uri uri = Uri.parse(url);
        String lastSegment = uri.getLastPathSegment();
        if (lastSegment == null || uri.getHost() == null) return;
        int dot = lastSegment.lastIndexOf('.');
        // A segment without a dot gives an empty extension, which matches no entry; Locale.US
        // keeps lower-casing stable under locales such as Turkish.
        String extension = dot < 0 ? "" : lastSegment.substring(dot + 1).toLowerCase(Locale.US);
        // Accepts vimeo.com and any subdomain such as player.vimeo.com, but not a host like
        // notvimeo.com, because a subdomain must end in ".vimeo.com".
        boolean vimeo = uri.getHost().equals("vimeo.com") || uri.getHost().endsWith(".vimeo.com");
        final String videoUrl;
        if (vimeo && lastSegment.matches("\\d+")) {
            // The fragment takes the clip id from the text after the last "/".
            videoUrl = uri.getScheme() + "://" + uri.getHost() + "/" + lastSegment;
        } else if (VIDEO_EXTENSIONS.contains(extension)) {
            videoUrl = url;
        } else {
            return;
        }
        // The pending URL and the shown flag are static on BrowserFragment, so a later match from
        // any tab overwrites an earlier one.
        Runnable showDownload = new Runnable() {
            @Override
            public void run() {
                BrowserFragment.pendingVideoUrl = videoUrl;
                BrowserFragment.downloadButtonShown = true;
                browserFragment.downloadLayout.setVisibility(View.VISIBLE);
            }
        };
        // Runs at once on the main thread, which keeps page-start updates in order; other threads,
        // such as the one calling shouldInterceptRequest, post the update to the main looper
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) showDownload.run();
        else new Handler(Looper.getMainLooper()).post(showDownload);
    }

    /**
     * Adds a finished page to HistoryTable.
     */
    public void recordHistory(String title, String url) {
        // Each call opens and closes its own helper, so nothing is held between pages. The time is
        // stored as epoch milliseconds, and the insert runs on the calling thread, which is the
        // main thread when onPageFinished calls it.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("timeInMilliSeconds", System.currentTimeMillis());
        HistoryDbHelper dbHelper = new HistoryDbHelper(getContext());
        dbHelper.getWritableDatabase().insert("HistoryTable", null, values);
        dbHelper.close();
    }

    public class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // about:blank clears BrowserState.pageOpened and leaves the URL bar and progress bar
            // untouched.
            boolean blank = "about:blank".equals(url);
            BrowserState.pageOpened = !blank;
            // While loading, the stop/refresh button stops the page.
            browserFragment.pageLoading = true;
            browserFragment.pageFinished = false;
            browserFragment.stopRefreshButton.setImageResource(R.drawable.ic_clear_black_24dp);
            if (!blank) {
                browserFragment.urlEditText.setText(url);
                browserFragment.pageProgress.setVisibility(View.VISIBLE);
            }
            // Catches direct navigation to a video file. It also runs for about:blank, which
            // checkForVideo rejects because it has no host.
            checkForVideo(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            browserFragment.pageLoading = false;
            browserFragment.pageFinished = true;
            browserFragment.stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
            browserFragment.pageProgress.setVisibility(View.GONE);
            // Null and about:blank URLs are skipped. Every other call adds a new row, because _id
            // autoincrements, so revisiting a page adds another row instead of updating the old
            // one; the title is whatever the WebView reports at this moment.
            if (url != null && !"about:blank".equals(url)) {
                recordHistory(view.getTitle(), url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Pages that change their address by script (a clip page opened inside Vimeo) get no
            // onPageStarted.
            checkForVideo(url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Sees sub-resources the page pulls in, such as a video file loaded by an on-page
            // player, not only top-level navigations.
            checkForVideo(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Called off the main thread, for every request of the page, media included.
            checkForVideo(request.getUrl().toString());
            // The request passes through unchanged; this hook only observes.
            return super.shouldInterceptRequest(view, request);
        }
    }

    public class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Runs on every progress step and hides the bar at 100 even before onPageFinished
            // fires; onPageStarted shows it again on the next load.
            browserFragment.pageProgress.setProgress(newProgress);
            if (newProgress == 100) browserFragment.pageProgress.setVisibility(View.GONE);
        }
    }
}
