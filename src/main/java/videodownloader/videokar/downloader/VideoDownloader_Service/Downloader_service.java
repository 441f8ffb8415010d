package videodownloader.videokar.downloader.VideoDownloader_Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.b_2;

import d4.c_2;
import d4.g_2;
import d4.i_2;

import f0.l_2;

import text.TextBuilder;

import format.FileSizes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import k4.a_2;
import k4.e_2;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_Activity.VideoDownloader_MainActivity;

import app.browse2.ProgressFragment;

/**
 * Each start command queues one download. Per-download state lives in static parallel lists, and
 * index i in every list belongs to the same download. Every add and remove must touch all seven
 * lists together to keep them aligned.
 */
public class Downloader_service extends Service {
    public String url;
    public String fileName;
    public String downloadDir;

    public b_2 notificationManager;

    public static  int pendingCount = 0;
    /**
     * This counts downloads started and not yet finished. The service stops itself when the count
     * drops back to zero.
     */
    public static int activeCount = 0;

    public static ArrayList<String> urlList = new ArrayList<>();
    public static ArrayList<Integer> downloadIds = new ArrayList<>();
    public static ArrayList<String> fileNames = new ArrayList<>();
    public static ArrayList<String> statusList = new ArrayList<>();
    public static ArrayList<String> sizeLabels = new ArrayList<>();
    public static ArrayList<Integer> progressList = new ArrayList<>();
    public static ArrayList<Boolean> boolFlags = new ArrayList<>();

    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public l_2 buildNotification(){
        l_2 builder = new l_2(this,"downloadServiceID");
        builder.A.icon = R.drawable.ic_file_download_black_24dp;
        builder.e("Downloader");
        builder.d("Downloading..");
        builder.g(Notification.FLAG_ONLY_ALERT_ONCE,true);
        Intent i = new Intent(this, VideoDownloader_MainActivity.class);
        builder.g = PendingIntent.getActivity(this,0,i,0);

        return builder;
    }

    public Downloader_service() {
        g_2.b(getApplication());
    }

    @Override
    public void onDestroy() {
        // Passing false leaves the last notification showing after the service ends.
        stopForeground(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification id 1 is reused by every later update, so each update replaces this one
        // instead of adding another.
        startForeground(1, buildNotification().b());

        try {
            if (intent.hasExtra("key")) {
                url = intent.getStringExtra("key");
            }
            else {
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception e) {
        }

        notificationManager = new b_2(this);
        // Files go into a subfolder, named by download_dir_name, under the public Downloads
        // directory.
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+getResources().getString(R.string.download_dir_name);

        if (intent.hasExtra("videoName")) {
            // The extension comes from the URL. For example, "clip" with ".../a.mp4" gives
            // "clip.mp4".
            fileName = intent.getStringExtra("videoName")+"."+MimeTypeMap.getFileExtensionFromUrl(url);
        }
        else {
            fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
        }

        // These two lists get this download's entry first. The other five are appended at the end
        // of this method, and together they form one index.
        progressList.add(0);
        statusList.add("Queued..");

        e_2 request = new e_2(url, downloadDir, fileName);
        a_2 task = new a_2(request);
        // A one-element array lets the anonymous listener update the last refresh time, since
        // captured locals must be effectively final.
        long[] oldCurrTime = {Calendar.getInstance().getTimeInMillis()};
        task.k = new d4.e_2() {

            @Override
            public void a(i_2 downloadProgress) {
                // This is an integer percentage. For example, 5,242,880 of 20,971,520 gives 25.
                long progress = downloadProgress.a * 100L / downloadProgress.b_4;

                for(int i  = 0; i  < downloadIds.size(); i ++) {
                    // Only the entry whose id equals task.p is updated.
                    if(downloadIds.get(i) == task.p) {
                        progressList.set(i,(int) progress);
                        // Sizes are in units of 1024*1024 bytes. For example, 5,242,880 and
                        // 20,971,520 give "5.00 Mb / 20.0 Mb".
                        statusList.set(i,twoDecimalFormat.format(downloadProgress.a/(1024.0*1024.0))+" Mb / "+oneDecimalFormat.format(downloadProgress.b_4/(1024.0*1024.0))+" Mb");
                        long currTime = Calendar.getInstance().getTimeInMillis();
                        // refresh the progress list at most every 500 ms
                        if (currTime - oldCurrTime[0]>500) {
                            oldCurrTime[0] = Calendar.getInstance().getTimeInMillis();
                            new Intent("adapter_downloader_service").putExtra("CODE",1);
                            if(ProgressFragment.progressAdapter != null){
                                ProgressFragment.progressAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };

        task.o = new d4.b_2() {
            @Override
            public void a() {
                // This callback and b() below both decrement activeCount and reissue notification
                // 1 with the new count.
                activeCount--;

                l_2 builder = buildNotification();
                builder.d(activeCount+" file(s) downloading...");
                notificationManager.b(1, builder.b());
                if (activeCount == 0) {
                    // no downloads left: tell the UI and stop this service
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE",2));
                    stopSelf();
                }
            }
        };

        task.d(new c_2() {
            @Override
            public void b() {
                for(int i  = 0; i  < downloadIds.size(); i ++) {
                    if(downloadIds.get(i) == task.p) {
                        Toast.makeText(getBaseContext()," Download Complete.", Toast.LENGTH_LONG).show();
                        // Index i is removed from all seven lists so the remaining entries stay
                        // aligned.
                        urlList.remove(i);
                        downloadIds.remove(i);
                        fileNames.remove(i);
                        statusList.remove(i);
                        sizeLabels.remove(i);
                        progressList.remove(i);
                        boolFlags.remove(i);

                        if(ProgressFragment.progressAdapter != null){

                            ProgressFragment.progressAdapter.notifyDataSetChanged();
                        }
                    }
                }

                activeCount--;
                l_2 builder = buildNotification();
                builder.d(activeCount+" file(s) downloading...");
                notificationManager.b(1, builder.b());
                if (activeCount == 0) {
                    // no downloads left: tell the UI and stop this service
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE",2));
                    stopSelf();
                }
            }

            @Override
            public void a(d4.a_2 error) {
                // This handler only shows the error text. It leaves the lists and activeCount
                // untouched.
                Toast.makeText(Downloader_service.this, TextBuilder.create("").append(error.a).toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // These appends complete the index whose first two entries were added before the task was
        // built.
        urlList.add(url);
        downloadIds.add(task.p);
        fileNames.add(task.c);
        // The size label is computed once, at queue time.
        sizeLabels.add(FileSizes.format(g_2.a(task.p)));
        boolFlags.add(false);

        activeCount++;

        l_2 builder = buildNotification();
        builder.d(activeCount+" file(s) downloading...");
        notificationManager.b(1, builder.b());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
