// Stand-in for the PRDownloader library (not served): the entry point. Each download is an HTTP GET
// into dirPath/fileName.temp on a background thread, renamed to fileName when done; pause keeps the
// partial file, resume asks for the rest with a Range header, cancel deletes it. Listeners and
// callbacks run on the main thread.
package downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import request.CancelRunnable;
import request.DownloadRequest;

public final class DownloadUtils {
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "download");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile DownloadConfig config = new DownloadConfig.Builder().build();

    // The context may be null: nothing here needs one.
    public static void initialize(Context context) {
    }

    /**
     * Both init methods ignore the context and store nothing, so a paused download can be resumed
     * only while its request is still in the in-memory map; PRDownloader can also keep partial
     * downloads in a database when its config enables that.
     */
    public static void init(Context context) {
    }

    public static void initializeWithConfig(Context context, DownloadConfig downloadConfig) {
        config = downloadConfig;
    }

    public static void setConfig(Context context, DownloadConfig downloadConfig) {
        config = downloadConfig;
    }

    public static DownloadStatus getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? DownloadStatus.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == DownloadStatus.RUNNING) {
            request.status = DownloadStatus.PAUSED;
            if (request.pauseListener != null) {
                main.post(request.pauseListener::onPause);
            }
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == DownloadStatus.PAUSED) {
            enqueue(request);
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.status = DownloadStatus.CANCELLED;
            if (request.future != null) {
                request.future.cancel(true);
            }
            main.post(new CancelRunnable(request));
            background.execute(() -> tempFile(request).delete());
        }
    }

    /** Called by DownloadRequest.start and by resume. */
    public static void enqueue(DownloadRequest request) {
        requests.put(request.downloadId, request);
        request.status = DownloadStatus.RUNNING;
        if (request.startListener != null) {
            main.post(request.startListener::onStart);
        }
        request.future = background.submit(() -> download(request));
    }

    private static File tempFile(DownloadRequest request) {
        return new File(request.dirPath, request.fileName + ".temp");
    }

    // One thread at a time per request, so a quick pause and resume cannot write the file twice.
    private static void download(DownloadRequest request) {
        synchronized (request) {
            if (request.status != DownloadStatus.RUNNING) {
                return;
            }
            File temp = tempFile(request);
            boolean stopped = false;
            HttpURLConnection connection = null;
            try {
                new File(request.dirPath).mkdirs();
                long done = temp.length();
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(config.connectTimeout);
                connection.setReadTimeout(config.readTimeout);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("Server answered " + code + " for " + request.url);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : done + length;
                long lastPost = System.currentTimeMillis();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, done > 0)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.status != DownloadStatus.RUNNING) {
                            stopped = true;
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastPost >= 100) {
                            lastPost = now;
                            postProgress(request, done, total);
                        }
                    }
                }
                if (!stopped) {
                    postProgress(request, done, total < 0 ? done : total);
                    File file = new File(request.dirPath, request.fileName);
                    file.delete();
                    if (!temp.renameTo(file)) {
                        throw new IOException("Could not save " + file);
                    }
                    request.status = DownloadStatus.COMPLETED;
                    requests.remove(request.downloadId, request);
                    main.post(() -> request.callback.onDownloadComplete());
                }
            } catch (IOException e) {
                if (request.status == DownloadStatus.RUNNING) {
                    request.status = DownloadStatus.FAILED;
                    requests.remove(request.downloadId, request);
                    DownloadException error = new DownloadException(e.getMessage() != null ? e.getMessage() : e.toString());
                    main.post(() -> request.callback.onError(error));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (request.status == DownloadStatus.CANCELLED) {
                temp.delete();
            }
        }
    }

    private static void postProgress(DownloadRequest request, long done, long total) {
        if (request.progressListener != null) {
            DownloadProgress progress = new DownloadProgress(done, total);
            main.post(() -> request.progressListener.onProgress(progress));
        }
    }
}
