/*
 * Static helpers for the app's media screens. Two download methods build a request into a folder
 * under external storage, set up the downloader library and start the task. The wallpaper download
 * hands its result to DownloadDoneCallback, whose share path reads isWallpaperDialogShown; the
 * audio download handles completion inline. Other methods stop the shared player or the home
 * screen's mini player and reset its button, format durations, or load an image with Picasso and
 * set it as wallpaper. All shared state is in public static fields, so every caller sees the same
 * player, flags and pending target.
 */
package app.wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayer;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import downloader.CancelListener;
import downloader.DownloadCallback;
import downloader.DownloadException;
import downloader.DownloadProgress;
import downloader.DownloadUtils;
import downloader.DownloaderConfig;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;

import request.DownloadRequest;
import request.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;

public class DownloadHelper {
    /**
     * pausePlayer acts on this player and does nothing while it is null.
     */
    public static ExoPlayer sharedPlayer;
    /**
     * DownloadDoneCallback reads this to decide whether the wallpaper screen's loading dialog must
     * be dismissed before sharing.
     */
    public static boolean isWallpaperDialogShown = false;
    public static boolean isFromPlayer = false;
    public static boolean isFromList = false;
    // Picasso holds targets weakly, so the wallpaper being loaded is kept here until it arrives
    public static Target wallpaperTarget;

    /**
     * Starts an asynchronous download and returns before it finishes; the action code is carried
     * into DownloadDoneCallback, which acts once the file is written.
     */
    public static void downloadWallpaper(Context context, String url, String action) {
        String directory = Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_folder_m);
        File file = new File(directory);
        // The name is the local date and time to the second plus .jpg, so two calls within the
        // same second produce the same file name.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg";
        String shareText = "I Got This New Super Cool Wallpaper From " + context.getString(R.string.app_name) +
                " App And This IS Free App You Can Also Download This From Google Playstore Link Is Here" +
                " And Thanks Me Later ;) \n\nhttps://play.google.com/store/app/details?id=" + "videodownloader.videokar.downloader" + "\n\n";

        if (!file.exists()) {
            new File(directory).mkdirs();
        }

        // The downloader is initialized, then configured with its database enabled, then
        // configured again with 30000 ms (30 second) read and connect timeouts; downloadAudio
        // repeats the same sequence.
        DownloadUtils.initialize(context);
        DownloaderConfig.Builder databaseConfigBuilder = new DownloaderConfig.Builder();
        databaseConfigBuilder.databaseEnabled = true;
        DownloaderConfig databaseConfig = databaseConfigBuilder.build();
        DownloadUtils.initializeWithConfig(context, databaseConfig);

        DownloaderConfig.Builder builder = new DownloaderConfig.Builder();
        builder.readTimeout = 30000;
        builder.connectTimeout = 30000;
        DownloaderConfig config = builder.build();
        DownloadUtils.initializeWithConfig(context, config);
        final String directoryString = String.valueOf(directory);
        DownloadRequest downloadRequest = new DownloadRequest(url, directoryString, fileName);

        // Each listener here ignores its event, so the completion callback passed to start is the
        // only outcome handling.
        DownloadTask downloadTask = new DownloadTask(downloadRequest);
        downloadTask.startListener = new NoopStartListener();
        downloadTask.pauseListener = new NoopPauseListener();
        downloadTask.cancelListener = new NoopCancelListener();
        downloadTask.progressListener = new NoopProgressListener();

        downloadTask.start(new DownloadDoneCallback(directory, fileName, context, action, shareText));

        Log.e("AAAAAAAAAAAA", "context: " + context);
        Log.e("AAAAAAAAAAAA", "str2: " + action);
        Log.e("AAAAAAAAAAAA", "str: " + url);
        Log.e("AAAAAAAAAAAA", "str3: " + directory);
        Log.e("AAAAAAAAAAAA", "str4: " + fileName);
        Log.e("AAAAAAAAAAAA", "str5: " + shareText);
    }
    /**
     * Formats milliseconds as h:m:ss and drops the hour part when it is zero; seconds are
     * zero-padded but minutes are not. For 3725000 ms, 3725 s gives 1 h, 125 / 60 = 2 min and 5 s,
     * so the result is "1:2:05"; 65000 ms gives "1:05".
     */
    public static String formatDuration(long millis) {
        // Integer division drops any partial second, so 1999 ms counts as 1 s.
        int totalSeconds = (int) (millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }
    /**
     * Downloads url as app name + suffix + ".mp3" into the audio folder, so the same suffix gives
     * the same file name. Unlike the wallpaper path, it shows a toast when the download starts.
     */
    public static void downloadAudio(Context context, String url, String fileNameSuffix) {
        String directory = Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_folder_r) ;
        String fileName = context.getString(R.string.app_name) + fileNameSuffix + ".mp3";
        File file = new File(directory);
        if (!file.exists()) {
            new File(directory).mkdirs();
        }

        DownloadUtils.initialize(context);
        DownloaderConfig.Builder databaseConfigBuilder = new DownloaderConfig.Builder();
        databaseConfigBuilder.databaseEnabled = true;
        DownloaderConfig databaseConfig = databaseConfigBuilder.build();
        DownloadUtils.initializeWithConfig(context, databaseConfig);

        DownloaderConfig.Builder builder = new DownloaderConfig.Builder();
        builder.readTimeout = 30000;
        builder.connectTimeout = 30000;
        DownloaderConfig config = builder.build();
        DownloadUtils.initializeWithConfig(context, config);

        DownloadRequest downloadRequest = new DownloadRequest(url, directory, fileName);
        DownloadTask downloadTask = new DownloadTask(downloadRequest);

        downloadTask.startListener = new StartListener() {
            @Override
            public final void onStart() {
                Toast.makeText(context, "Downloading Start...", Toast.LENGTH_LONG).show();
            }
        };

        downloadTask.pauseListener = new PauseListener() {
            @Override
            public final void onPause() {
            }
        };

        downloadTask.cancelListener = new CancelListener() {
            @Override
            public final void onCancel() {
            }
        };

        downloadTask.progressListener = new ProgressListener() {
            @Override
            public final void onProgress(DownloadProgress downloadProgress) {

            }
        };

        downloadTask.start(new DownloadCallback() {
                @Override
                public final void onDownloadComplete() {
                    // The file is rebuilt from the same folder and name the request used, so the
                    // scanner sees the downloaded file.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(directory, fileName))));
                    Toast.makeText(context, "Download", Toast.LENGTH_SHORT).show();
                }

                @Override
                public final void onError(DownloadException downloadException) {
                }
            });
    }
    /**
     * Play-when-ready is cleared only while the player is playing, but stop runs whenever the
     * player exists.
     */
    public static void pausePlayer() {
        if (sharedPlayer != null) {
            if (sharedPlayer.isPlaying()) {
                sharedPlayer.setPlayWhenReady(false);
            }
            sharedPlayer.stop();
        }
    }
    /**
     * Stops the mini player if there is one, then resets its button and hides its layout even when
     * the player is null, so those views must exist. The player is stopped, not released.
     */
    public static void resetPlayerAndHide() {
        if (VideoDownloader_HomeActivity.miniPlayerHolder != null) {
            if (VideoDownloader_HomeActivity.miniPlayerHolder.isPlaying()) {
                VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(false);
            }
            VideoDownloader_HomeActivity.miniPlayerHolder.stop();
        }

        // The play drawable also serves as the placeholder, so the button shows the play icon
        // before Picasso finishes.
        RequestCreator creator = Picasso.get().load(R.drawable.play);
        creator.placeholder(R.drawable.play);
        creator.into(VideoDownloader_HomeActivity.miniPlayButton, null);

        VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.GONE);
    }public static void resetPlayerToPlayIcon() {
        // Unlike resetPlayerAndHide, every step here sits inside the null check, and the player is
        // released after stop; a released ExoPlayer cannot play again, so a new one must be
        // assigned before the next playback.
        if (VideoDownloader_HomeActivity.miniPlayerHolder != null) {
            if (VideoDownloader_HomeActivity.miniPlayerHolder.isPlaying()) {
                VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(false);
            }
            RequestCreator creator = Picasso.get().load(R.drawable.play);
            creator.placeholder(R.drawable.play);
            creator.into(VideoDownloader_HomeActivity.miniPlayButton, null);
            VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.GONE);
            VideoDownloader_HomeActivity.miniPlayerHolder.stop();
            VideoDownloader_HomeActivity.miniPlayerHolder.release();
        }
    }
    /**
     * Applies the loaded bitmap by screen code: "l" sets the lock screen, "h" the home screen, and
     * "b" uses the plain setBitmap call. width and height go to suggestDesiredDimensions after the
     * bitmap is set. Any other code, or a failed load, does nothing.
     */
    public static void setWallpaper(Context context, String imageUrl, String screen, WallpaperManager wallpaperManager, int width, int height) {
        RequestCreator requestCreator = Picasso.get().load(imageUrl);
            Target target = new Target() {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    try {
                        if (screen.equals("l")) {
                                // Setting a single screen with FLAG_LOCK or FLAG_SYSTEM needs the
                                // four-argument setBitmap from API 24, so older devices only get a
                                // toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // A null crop hint uses the whole bitmap, and true allows the
                                    // wallpaper to be backed up.
                                    wallpaperManager.setBitmap(bitmap,null,true,WallpaperManager.FLAG_LOCK);
                                    wallpaperManager.suggestDesiredDimensions(width, height);
                                    Toast.makeText(context, "Lock Screen Wallpaper Set Successfully", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Lock Screen Is Not Supported in Your Device", Toast.LENGTH_LONG).show();
                                }
                        } else if (screen.equals("b")) {
                                wallpaperManager.setBitmap(bitmap);
                                wallpaperManager.suggestDesiredDimensions(width, height);
                                Toast.makeText(context, "Wallpaper Set Successfully", Toast.LENGTH_LONG).show();

                        } else if (screen.equals("h")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    wallpaperManager.setBitmap(bitmap,null,true,WallpaperManager.FLAG_SYSTEM);
                                    wallpaperManager.suggestDesiredDimensions(width, height);
                                    Toast.makeText(context, "Home Screen Wallpaper Set Successfully", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Only Home Screen Is Not Supported in Your Divice", Toast.LENGTH_LONG).show();
                                }
                        }
                    } catch (IOException e) {
                        // An IOException from setBitmap is only printed, so the user sees neither
                        // a success toast nor an error toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onBitmapFailed(Exception exc, Drawable drawable) {
                }

                @Override
                public final void onPrepareLoad(Drawable drawable) {
                }
            };

            // Neither a uri nor a resource id was given: cancel any pending load for this target
            // Deliver straight from the memory cache when the bitmap is already there
                    // On a cache hit, onBitmapLoaded runs on the calling thread before setWallpaper returns.
            wallpaperTarget = target;
            // A later call replaces wallpaperTarget, so only the most recent pending target stays
            // referenced.
            requestCreator.into(target);

    }
}
