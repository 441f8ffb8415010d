/*
 * Runs downloads in a foreground service. Each start command that carries a "key" URL queues one
 * DownloadRequest into a folder under the public Downloads directory and records it as one row
 * across seven static parallel lists: URL, id, file name, status text, status name, progress and
 * paused flag. The progress screen's adapter reads those lists. Progress callbacks update the row,
 * while completion and errors remove it from every list. activeCount, shown in shared notification
 * 1, tracks unfinished downloads, and the service stops itself when that count reaches zero. The
 * lists must stay index-aligned, because a row is found by its position in downloadIds.
 */
package videodownloader.videokar.downloader.VideoDownloader_Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import downloader.CancelListener;
import downloader.DownloadCallback;
import downloader.DownloadException;
import downloader.DownloadProgress;
import downloader.DownloadUtils;
import downloader.ProgressListener;

import androidx.core.app.NotificationCompat;


import format.DownloadStatusNames;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import request.DownloadRequest;
import request.DownloadRequestBuilder;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

import app.browse2.ProgressFragment;

public class Downloader_service extends Service {
    public String url;
    public String fileName;
    public String downloadDir;

    public NotificationManagerCompat notificationManager;

    public static  int runningCount = 0;
    /**
     * Downloads accepted by onStartCommand and not yet completed, failed or cancelled. It is
     * static, so it is shared across service instances.
     */
    public static int activeCount = 0;

    /**
     * Static, so the progress screen can read the rows directly; onBind returns null, so no
     * binding is offered.
     */
    public static ArrayList<String> urlList = new ArrayList<>();
    public static ArrayList<Integer> downloadIds = new ArrayList<>();
    public static ArrayList<String> fileNames = new ArrayList<>();
    public static ArrayList<String> statusList = new ArrayList<>();
    public static ArrayList<String> statusNames = new ArrayList<>();
    public static ArrayList<Integer> progressList = new ArrayList<>();
    public static ArrayList<Boolean> pausedByUser = new ArrayList<>();

    /**
     * Formats megabyte figures: two decimals for bytes done and one for the total. For example,
     * 3,670,016 bytes gives "3.50".
     */
    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    /**
     * Returns a fresh builder on channel "downloadServiceID" whose tap opens the main activity.
     * setOnlyAlertOnce makes later notify calls with id 1 update the notification silently.
     */
    public NotificationCompat.Builder buildNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"downloadServiceID");
        builder.setSmallIcon(R.drawable.ic_file_download_black_24dp);
        builder.setContentTitle("Downloader");
        builder.setContentText("Downloading..");
        builder.setOnlyAlertOnce(true);
        Intent i = new Intent(this, VideoDownloader_MainActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this,0,i,0));

        return builder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises the download library once per service creation, before any request is
        // started.
        DownloadUtils.initialize(getApplication());
    }

    @Override
    public void onDestroy() {
        // false keeps the last notification visible after the service ends.
        stopForeground(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before the intent is checked, so the service is in the foreground even on the
        // paths that stop it at once.
        startForeground(1, buildNotification().build());

        try {
            // A null intent throws here and is caught below.
            if (intent.hasExtra("key")) {
                url = intent.getStringExtra("key");
            }
            else {
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            // No intent (a sticky restart): there is nothing to download.
            stopSelf();
            return START_NOT_STICKY;
        }

        notificationManager = NotificationManagerCompat.from(this);
        // The target folder is the public Downloads directory plus the app's download_dir_name
        // string.
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+getResources().getString(R.string.download_dir_name);

        if (intent.hasExtra("videoName")) {
            // The extension comes from the URL. For example, videoName "clip" with a URL ending in
            // ".mp4" gives "clip.mp4", while a URL without an extension yields "" and a name
            // ending in ".".
            fileName = intent.getStringExtra("videoName")+"."+MimeTypeMap.getFileExtensionFromUrl(url);
        }
        else {
            // Without a supplied name, the file name is derived from the URL together with its
            // extension.
            fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        }

        // These two rows are appended before the request starts; the other five are appended after
        // task.start returns.
        progressList.add(0);
        statusList.add("Queued..");

        DownloadRequest task = new DownloadRequest(new DownloadRequestBuilder(url, downloadDir, fileName));
        // A one-element array lets the anonymous listener update the timestamp, since captured
        // locals must be effectively final.
        long[] oldCurrTime = {Calendar.getInstance().getTimeInMillis()};
        task.progressListener = new ProgressListener() {

            @Override
            public void onProgress(DownloadProgress downloadProgress) {
                // Whole percent, truncated by integer division. For example, 5,242,880 of
                // 10,485,760 bytes gives 50.
                long progress = downloadProgress.currentBytes * 100L / downloadProgress.totalBytes;

                for(int i  = 0; i  < downloadIds.size(); i ++) {
                    // Only the entry whose id equals task.downloadId is updated.
                    if(downloadIds.get(i) == task.downloadId) {
                        progressList.set(i,(int) progress);
                        // For the example above this gives "5.00 Mb / 10.0 Mb".
                        statusList.set(i,twoDecimalFormat.format(downloadProgress.currentBytes/(1024.0*1024.0))+" Mb / "+oneDecimalFormat.format(downloadProgress.totalBytes/(1024.0*1024.0))+" Mb");
                        long currTime = Calendar.getInstance().getTimeInMillis();
                        // refresh the progress list at most every 500 ms
                        if (currTime - oldCurrTime[0]>500) {
                            oldCurrTime[0] = Calendar.getInstance().getTimeInMillis();
                            new Intent("adapter_downloader_service").putExtra("CODE",1);
                            // The adapter is null while the progress screen has not been created.
                            if(ProgressFragment.progressAdapter != null){
                                ProgressFragment.progressAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };

        task.cancelListener = new CancelListener() {
            @Override
            public void onCancel() {
                // This callback and onDownloadComplete() below both decrement activeCount and reissue notification
                // 1 with the new count.
                activeCount--;

                NotificationCompat.Builder builder = buildNotification();
                builder.setContentText(activeCount+" file(s) downloading...");
                notificationManager.notify(1, builder.build());
                if (activeCount == 0) {
                    // no downloads left: tell the UI and stop this service
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE",2));
                    stopSelf();
                }
            }
        };

        task.start(new DownloadCallback() {
            @Override
            public void onDownloadComplete() {
                // Finds the row by download id and removes it from all seven lists so they stay
                // aligned.
                for(int i  = 0; i  < downloadIds.size(); i ++) {
                    if(downloadIds.get(i) == task.downloadId) {
                        Toast.makeText(getBaseContext()," Download Complete.", Toast.LENGTH_LONG).show();
                        urlList.remove(i);
                        downloadIds.remove(i);
                        fileNames.remove(i);
                        statusList.remove(i);
                        statusNames.remove(i);
                        progressList.remove(i);
                        pausedByUser.remove(i);

                        if(ProgressFragment.progressAdapter != null){

                            ProgressFragment.progressAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Decremented whether or not a matching row was found.
                activeCount--;
                NotificationCompat.Builder builder = buildNotification();
                builder.setContentText(activeCount+" file(s) downloading...");
                notificationManager.notify(1, builder.build());
                if (activeCount == 0) {
                    // no downloads left: tell the UI and stop this service
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE",2));
                    stopSelf();
                }
            }

            @Override
            public void onError(DownloadException error) {
                // This handler shows the error text, removes the download's row from all seven
                // lists and counts the download as finished.
                Toast.makeText(Downloader_service.this, new StringBuilder("").append(error.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                for(int i  = 0; i  < downloadIds.size(); i ++) {
                    if(downloadIds.get(i) == task.downloadId) {
                        urlList.remove(i);
                        downloadIds.remove(i);
                        fileNames.remove(i);
                        statusList.remove(i);
                        statusNames.remove(i);
                        progressList.remove(i);
                        pausedByUser.remove(i);
                        if(ProgressFragment.progressAdapter != null){
                            ProgressFragment.progressAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // counted off as a cancelled download is
                task.cancelListener.onCancel();
            }
        });

        // Appended after task.start, so the stored id is the one the request holds at that point.
        urlList.add(url);
        downloadIds.add(task.downloadId);
        fileNames.add(task.fileName);
        // The status name is computed once, at queue time.
        statusNames.add(DownloadStatusNames.statusName(DownloadUtils.getStatus(task.downloadId)));
        pausedByUser.add(false);

        // Incremented once for each accepted start command; the callbacks above decrement it.
        activeCount++;

        NotificationCompat.Builder builder = buildNotification();
        builder.setContentText(activeCount+" file(s) downloading...");
        notificationManager.notify(1, builder.build());
        // Service's default return is START_STICKY on current API levels, so a restart can deliver
        // a null intent, which the catch above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers start the service with intents and read the static lists.
        return null;
    }
}
