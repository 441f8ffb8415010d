/*
 * Finds a remote file's size off the main thread and shows it in megabytes in a TextView inside
 * the given layout. doInBackground sends a GET and reads the content length of a 200 response, and
 * onPostExecute formats that byte count on the UI thread.
 */
package app.browse2;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import videodownloader.videokar.downloader.R;

public class ContentSizeTask extends AsyncTask<String, Void, Object> {
    public final LinearLayout layout;


    public ContentSizeTask(BrowserFragment.VimeoFetchTask vimeoFetchTask, LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public Object doInBackground(String... urls) {

        Long length = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = null;

            try {
                url = new URL(urls[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Stays 0 for a malformed URL or a non-200 response, which onPostExecute then skips,
            // while an IOException leaves length null instead.
            long size = 0;
            if (url != null) {
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.connect();
                if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {

                    // getContentLength gives -1 when the length header is absent.
                    size = urlConnection.getContentLength();
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            }
            length = size;

        } catch (IOException e) {
            e.printStackTrace();
            // A connection that failed after it was opened is closed too.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return length;
    }

    @Override
    public void onPostExecute(Object o) {
        Long size = (Long) o;
        // No size is known when the request failed or the server sent no length
        if (size == null || size <= 0) {
            return;
        }
        // The pattern pads to at least two integer digits and exactly two decimals, so 5242880
        // bytes becomes 5242880 / 1048576 = 5.0 and shows as 05.00MB.
        DecimalFormat sizeFormat = new DecimalFormat("00.00");
        String sizeInMegabytes = sizeFormat.format(((double) size / 1048576));
        ((TextView) layout.findViewById(R.id.tv_video_size)).setText(sizeInMegabytes + "MB");
        super.onPostExecute(size);
    }
}
