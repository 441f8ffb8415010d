/*
 * Shows one ringtone passed in through intent extras, streams it with a MediaPlayer driven by a
 * play/pause button and a seek bar, and lets the user favourite, share or download it, or set it
 * as ringtone, notification or alarm sound. onCreate reads the extras, binds views, wires every
 * listener, then posts prepareSong ten milliseconds later; onPrepared starts playback, and
 * updateProgress reposts progressUpdater each second while the player is playing. The three tone
 * buttons pass through canWriteSettings before the static saveAndSetRingtone, which enqueues a
 * download, inserts a MediaStore row for the target file and hands its Uri to RingtoneManager.
 * Downloads and tone actions also call recordHistory, and onBackPressed and onDestroy both remove
 * the updater and release the player.
 */
package videodownloader.videokar.downloader.VideoDownloader_ui.setscreen;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import app.ads.InterstitialAds;
import app.base.BaseActivity;
import app.storage.RingtoneFavoritesHelper;
import app.util2.NetworkChecker;
import app.util2.NetworkErrorDialog;
import app.wallpaper2.DownloadHelper;
import favorites.FavoriteStore;
import com.like.OnLikeListener;
import permission.CancelClickListener;
import permission.ManageWriteSettingsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import videodownloader.videokar.downloader.R;

/**
 * Static helpers such as updateProgress and saveAndSetRingtone take the activity itself and read
 * its public fields, so those fields must be set in onCreate before any listener can fire.
 */
public class VideoDownloader_ViewScreenActivity extends BaseActivity {



    /**
     * The single player for the screen: created idle in onCreate, reset and reloaded after each
     * completion, and released on back and on destroy.
     */
    public MediaPlayer mediaPlayer;
    // True while the player is prepared, so that the play button may start it
    public boolean prepared;
    // True once the tone has played to its end, so that the tone loaded again waits for play
    public boolean ended;
    public LikeButton likeButton;
    public FavoriteStore favourites;

    /**
     * Filled from the extras Url, Thumb, Title, id and Category; videoUrl is both the stream
     * source and the download source, and videoId keys favourites and history.
     */
    public String videoUrl, thumbUrl, title, videoId, category;
    /**
     * Used only by recordHistory, which keeps one timestamped row per videoId.
     */
    public RingtoneFavoritesHelper historyDb;

    public  static final int DEFAULT_TYPE = 0;

    public ImageView shareButton;

    /**
     * Created on the main thread with the activity, so progressUpdater runs there; removeCallbacks
     * must be given this same handler and runnable to cancel a pending update.
     */
    public Handler handler = new Handler();
    public ProgressBar loadingBar;
    public Dialog permissionDialog;
    public TextView shortTitleView;
    public ImageView backButton;
    public   SeekBar seekBar;

    /**
     * The chain stops by itself: updateProgress reposts this runnable only while the player is
     * playing, so after a pause or the end of the tone no further update is queued.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress(VideoDownloader_ViewScreenActivity.this);
            currentTimeView.setText(DownloadHelper.formatDuration(mediaPlayer.getCurrentPosition()));
        }
    };

    public LinearLayout messageButton;

    public LinearLayout ringtoneButton;

    public LinearLayout alarmButton;

    public LinearLayout downloadButton;
    public TextView categoryView;

    public TextView titleView;


    public ImageView playPauseButton;
    public TextView currentTimeView, totalDurationView;

    public ImageView thumbView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_screen);

        // Ads load only with a network and when the stored "add_status" is "1"; a missing key
        // yields "" and so no ads.
        if (NetworkChecker.isNetworkAvailable(this)) {
            SharedPreferences sharedPreferences = getSharedPreferences("ADS PREFS", MODE_PRIVATE);
            sharedPreferences.edit();
            if (sharedPreferences.getString("add_status", "").equals("1")) {

                InterstitialAds.init(VideoDownloader_ViewScreenActivity.this);
                InterstitialAds.load(this);
            }
        } else NetworkErrorDialog.showNetworkErrorDialog(VideoDownloader_ViewScreenActivity.this, "" + getString(R.string.network_error));




        // The launching intent must carry extras, as getExtras() is dereferenced at once, and
        // Title must be present because its length is read below.
        Bundle extras = getIntent().getExtras();
        videoUrl = extras.getString("Url");
        thumbUrl = extras.getString("Thumb");
        title = extras.getString("Title");
        videoId = extras.getString("id");
        category = extras.getString("Category");

        historyDb = new RingtoneFavoritesHelper(this);

        playPauseButton = findViewById(R.id.playpause);
        currentTimeView = findViewById(R.id.currenttime);
        totalDurationView = findViewById(R.id.totalDuration);
        thumbView = findViewById(R.id.main_thumb);
        seekBar = findViewById(R.id.timer);
        titleView = findViewById(R.id.title_main);
        categoryView = findViewById(R.id.cat_main);
        downloadButton = findViewById(R.id.download);
        alarmButton = findViewById(R.id.alarm);
        ringtoneButton = findViewById(R.id.set_ringtone);
        messageButton = findViewById(R.id.linearLayout2);
        likeButton = findViewById(R.id.addfav);
        shareButton = findViewById(R.id.share);

        shortTitleView = findViewById(R.id.view_title);
        backButton = findViewById(R.id.view_back);
        loadingBar = findViewById(R.id.loading);

        // Five drawable backgrounds; nextInt(5) picks an index from 0 to 4, so each screen shows
        // one at random behind the thumbnail while it loads.
        List<Integer> colors = new ArrayList<>();
        colors.add(R.drawable.color1);
        colors.add(R.drawable.color2);
        colors.add(R.drawable.color3);
        colors.add(R.drawable.color4);
        colors.add(R.drawable.color5);

        Random r = new Random();
        int index = r.nextInt(colors.size());

        thumbView.setBackground(getResources().getDrawable(colors.get(index)));

        favourites = new FavoriteStore(this);


        // The heart starts filled when FavoriteStore already holds this id, so liking again is not
        // needed to reflect a stored favourite.
        likeButton.setLiked(favourites.isFavorite(extras.getString("id")));

        // Checking and letting the title to be only on 1-line

        if (title.length() >= 20) {
            // A 25-character title shows its first 18 characters plus "..."; a 19-character title
            // is shown whole.
            shortTitleView.setText(title.substring(0, 18) + "...");
        } else {
            shortTitleView.setText(title);
        }

        // Back button function
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        getSharedPreferences("shared", MODE_PRIVATE);


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Progress is kept as a percentage, matching both the scale in updateProgress and the 0 to
        // 100 buffering percent.
        seekBar.setMax(100);


        // Picasso loads the thumbnail asynchronously with no callback, so the random background
        // stays visible until the image arrives or on failure.
        Picasso.get().load(thumbUrl).into(thumbView, null);



        titleView.setText(title);
        categoryView.setText(category);


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing removes the pending update before stopping, so a later start through
                // updateProgress begins one new chain rather than a second one.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                } else if (prepared) {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.stop);
                    updateProgress(VideoDownloader_ViewScreenActivity.this);
                }
            }
        });
        //when song is changed using a seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                SeekBar sb = (SeekBar) view;
                // For a 30,000 ms tone at progress 40 the target is 300 times 40, that is 12,000
                // ms; this runs on every touch event, down, move and up alike.
                long playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress(); //calculate position in milisecconds
                mediaPlayer.seekTo((int) playPositionInMillisecconds);
                currentTimeView.setText(DownloadHelper.formatDuration(mediaPlayer.getCurrentPosition()));

                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        //buffering progress
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The secondary bar shows how much of the stream is buffered, on the same 0 to 100
                // scale.
                seekBar.setSecondaryProgress(percent);

            }
        });

        //just before song is ready
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer preparedPlayer) {
                prepared = true;
                // The total duration is written on every preparation, including the reload after
                // completion, so the label shows again after being cleared to zero.
                totalDurationView.setText(DownloadHelper.formatDuration(mediaPlayer.getDuration()));
                // ended is set only in the completion listener and never cleared, so after the
                // first playthrough each later preparation waits for a tap on play.
                if (ended) {
                    return;
                }
                mediaPlayer.start();
                // The loading bar is hidden only on this first automatic start.
                loadingBar.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.stop);
                updateProgress(VideoDownloader_ViewScreenActivity.this);

            }

        });

        //when song is finished
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The bar, icon and both time labels go back to their start values whether
                // playback finished or failed.
                seekBar.setProgress(0);
                playPauseButton.setImageResource(R.drawable.play);
                currentTimeView.setText(R.string.zero);
                totalDurationView.setText(R.string.zero);
                // An error ends here too, as no error listener is set: a tone that could not be
                // loaded says so once and is not loaded again.
                if (!prepared) {
                    Toast.makeText(VideoDownloader_ViewScreenActivity.this, "Sominthing Is Worn", Toast.LENGTH_LONG).show();
                    return;
                }
                // reset() returns the player to the idle state, which setDataSource requires.
                // prepareAsync() then loads the source off the main thread, and onPrepared shows
                // its duration. The player is left prepared but not started, so the play button
                // restarts from the beginning.
                ended = true;
                prepared = false;
                mediaPlayer.reset();
                // reload the same song so it can be played again
                try {
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Toast.makeText(VideoDownloader_ViewScreenActivity.this, "Sominthing Is Worn", Toast.LENGTH_LONG).show();
                }
            }
        });


        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The current time in milliseconds is stored as text alongside the tone's details.
                favourites.addFavorite(videoId, title, thumbUrl, videoUrl, category, String.valueOf(System.currentTimeMillis()));
                Toast.makeText(getApplicationContext(), "Added To Favourites", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // The id read from the intent is the same extra that videoId holds.
                favourites.removeFavorite(getIntent().getStringExtra("id"));
                Toast.makeText(getApplicationContext(), "Removed From Favourites", Toast.LENGTH_SHORT).show();
            }
        });



        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the button does nothing, as runtime permissions are checked only
                // from that level on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                } else {
                    int permissionCheck = VideoDownloader_ViewScreenActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // After a grant the download does not start by itself; the user taps again.
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // Request code 1000 is the one handled in onRequestPermissionsResult.
                        VideoDownloader_ViewScreenActivity.this.requestPermissions(permissions, 1000);
                    } else {
                        // History is recorded before the download is handed to DownloadHelper.
                        recordHistory();
                        DownloadHelper.downloadAudio(VideoDownloader_ViewScreenActivity.this, videoUrl, title);
                    }
                }
            }
        });

        alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canWriteSettings shows a dialog and returns false when writing settings is not
                // allowed, so nothing is downloaded or recorded until the user taps again after
                // granting.
                if (canWriteSettings()) {
                    // The action string must match exactly one compared in saveAndSetRingtone:
                    // "alram", "ringtone" or "massage".
                    saveAndSetRingtone(VideoDownloader_ViewScreenActivity.this, videoUrl, "alram");
                    Log.e("CCCCCC", "alram: " + videoUrl);

                    recordHistory();
                }
            }
        });

        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canWriteSettings()) {
                    saveAndSetRingtone(VideoDownloader_ViewScreenActivity.this, videoUrl, "ringtone");
                    Log.e("CCCCCC", "ringtone: " + videoUrl);

                    recordHistory();
                }
            }
        });




        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canWriteSettings()) {
                    saveAndSetRingtone(VideoDownloader_ViewScreenActivity.this, videoUrl, "massage");
                    Log.e("CCCCCC", "massage: " + videoUrl);

                    recordHistory();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text combines the tone's title and the app name.
                String shareText = "I Found this Ringtone called " + title + " on " + getResources().getString(R.string.app_name) + " You can also Download it From Google Play Store:  " + "\n\n" + "https://play.google.com/store/app/details?id=com.example.app" + "\n\n";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // A chooser lets the user pick the receiving app on every share instead of a
                // remembered default.
                VideoDownloader_ViewScreenActivity.this.startActivity(Intent.createChooser(shareIntent, "ShareVia"));

            }
        });


        // prepareSong is posted to the main looper so it runs after onCreate has returned and
        // every player listener is in place.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                prepareSong();
            }
        }, 10);

    }

        /**
         * Enqueues a download of the tone to the public Downloads folder, registers that path in
         * MediaStore as an audio file flagged for every tone type, and sets it as the default for
         * the chosen action, with each outcome reported by a toast.
         */
        public static void saveAndSetRingtone(VideoDownloader_ViewScreenActivity context, String downloadUrl, String action) {
        Toast.makeText(context, "Start Setting", Toast.LENGTH_SHORT).show();

        // step 1: download the file
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Both Wi-Fi and mobile data are allowed for the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(context.title);
        request.setDescription("Downloading " + context.title);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The title becomes part of the file name, for example "XDRingtone" + "Bell" + ".mp3"
        // gives XDRingtoneBell.mp3.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "XDRingtone" + context.title + ".mp3");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download runs in the system DownloadManager while the steps
        // below continue.
        downloadManager.enqueue(request);

       //  Step 2: add entry into database
          String fileName = "XDRingtone" + context.title;

           // This path must match the download destination exactly, so the MediaStore row points
           // at the file being downloaded.
           final File ringtoneFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "XDRingtone" +context.title+ ".mp3");

        //Adding file data to database
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
           values.put(MediaStore.MediaColumns.TITLE, fileName);
           values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");

        // File.length() returns 0 when the file does not exist yet, so the size stored is whatever
        // is on disk at this moment.
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
           values.put(MediaStore.Audio.Media.ARTIST, fileName);

        // All three tone flags are set so the same entry can be chosen as ringtone, notification
        // or alarm.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Removing any row with the same path first means setting one tone repeatedly leaves one
        // row for that file.
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
           Log.e("CCCCCC", "uri: " + uri);
        Log.e("CCCCCC", "contentValues: " + values);

           // The Uri of the new row is what RingtoneManager stores as the default below.
           Uri newUri = context.getContentResolver().insert(uri, values);
           Log.e("CCCCCC", "insert: " + newUri);

        // Step 3: set ringtone
        if (action.equals("massage")) {
            try {
                // canWriteSettings is checked again here, so without the permission its dialog
                // appears along with this toast.
                if (context.canWriteSettings()) {
                    Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Toast.makeText(context, "Notification Set Successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
            }
        }
        if (action.equals("ringtone")) {

            try {
                if (context.canWriteSettings()) {
                    Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();

                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();



                } else {
                    Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
            }
        }

        if (action.equals("alram")) {
            try {
                    if (context.canWriteSettings()) {
                        Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                        Toast.makeText(context, "Alarm Set Successfully.", Toast.LENGTH_SHORT).show();
                }
                else {
                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.i("ringtoon", e.toString());
            Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
        }
    }

    }

    /**
     * Returns false below API 23, true when Settings.System.canWrite allows it, and otherwise
     * builds a new dialog each call and returns false at once, without waiting for the user's
     * choice.
     */
    public final boolean canWriteSettings() {
        // If not allowed, show a dialog asking for the modify system settings permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (Settings.System.canWrite(this)) {
            return true;
        }

        permissionDialog = new Dialog(VideoDownloader_ViewScreenActivity.this);
        permissionDialog.setContentView(R.layout.askpermission);
        Objects.requireNonNull(permissionDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        permissionDialog.getWindow().setGravity(Gravity.CENTER);
        ImageView grant = permissionDialog.findViewById(R.id.grant);
        ImageView notnow = permissionDialog.findViewById(R.id.notnow);
        // Grant hands off to ManageWriteSettingsListener and not-now to CancelClickListener;
        // setCancelable(false) below means the dialog closes only through these.
        grant.setOnClickListener(new ManageWriteSettingsListener(this));
        notnow.setOnClickListener(new CancelClickListener(this));
        permissionDialog.setCancelable(false);
        permissionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        permissionDialog.show();

        return false;
    }




    /**
     * For a position of 15,000 ms in a 60,000 ms tone the bar gets 0.25 times 100, that is 25; the
     * float cast keeps the ratio from being cut to 0 by integer division.
     */
    public static void updateProgress(VideoDownloader_ViewScreenActivity activity) {
        if (activity.mediaPlayer.isPlaying()) {
            activity.seekBar.setProgress((int) (((float) activity.mediaPlayer.getCurrentPosition() / activity.mediaPlayer.getDuration()) * 100.0f));
            // One update is queued per call, and only while playing, which is what keeps a single
            // repeating chain.
            activity.handler.postDelayed(activity.progressUpdater, 1000);
        }
    }

    /**
     * setDataSource needs the idle player created in onCreate; prepareAsync returns at once and
     * onPrepared continues the work.
     */
    private void prepareSong() {
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // A bad URL or a player in the wrong state ends here with a toast, leaving prepared
            // false so the play button stays inert.
            Toast.makeText(VideoDownloader_ViewScreenActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both branches insert a new row with the current time; an existing entry is removed first, so
     * a tone used again moves to a fresh timestamp.
     */
    public void recordHistory() {
        if (historyDb.isFavorite(videoId)) {
            historyDb.removeById(videoId);
            historyDb.insertRingtone(videoId, title, thumbUrl, videoUrl, category, String.valueOf(System.currentTimeMillis()));

        } else {
            historyDb.insertRingtone(videoId, title, thumbUrl, videoUrl, category, String.valueOf(System.currentTimeMillis()));

        }
    }

    @Override
    public void onBackPressed() {
        // The updater is removed before the player is released so no queued run calls into a
        // released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        super.onBackPressed();
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the screen goes, the updater stops and the player is released.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // An empty results array, as when the request is interrupted, is treated as a
                // denial; a grant shows nothing and the user taps download again.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied... !", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
