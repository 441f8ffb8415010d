/*
 * Shows a list of ringtones where each row can play its audio in one shared player, toggle a
 * favourite, download the file, or set it as the default ringtone, notification or alarm sound.
 * The constructor fills static fields and replaces DownloadHelper.sharedPlayer, so every static
 * method uses the latest adapter's values. Setting a sound first passes
 * checkWriteSettingsPermission, whose dialog buttons act through permissionDialog. Then
 * downloadRingtone queues the download, registers the file in MediaStore and sets it as the system
 * default, and recordRecent logs the action.
 */
package ringtone;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import favorites.FavoriteStore;
import database.HistoryStore;
import model.Ringtone;
import app.storage.RingtoneFavoritesHelper;
import app.wallpaper2.DownloadHelper;

import videodownloader.videokar.downloader.R;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it is shared by every adapter instance and overwritten by each constructor.
     */
    public static FavoriteStore favouriteStore;
    public static HistoryStore historyStore;
    /**
     * Per instance, unlike the two stores above; recordRecent takes the adapter as a parameter to
     * reach it.
     */
    public RingtoneFavoritesHelper recentStore;
    public static Context context;
    public View inflatedView;
    /**
     * Holds the most recently shown permission dialog; both dialog click listeners cancel through
     * this field.
     */
    public Dialog permissionDialog;
    public static ArrayList<Ringtone> items;
    public static DefaultBandwidthMeter bandwidthMeter;
    public static DataSource.Factory sourceFactory;

    public RingtoneAdapter(Context context, ArrayList<Ringtone> items) {
        RingtoneAdapter.context = context;
        RingtoneAdapter.items = items;
        favouriteStore = new FavoriteStore(context);
        historyStore = new HistoryStore(context);
        recentStore = new RingtoneFavoritesHelper(context);
        // This same instance is handed to the player builder below as its bandwidth meter.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).setSlidingWindowMaxWeight(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT).setResetOnNetworkTypeChange(false).build();
        // Build the player shared by all rows
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        builder.setTrackSelector(trackSelector);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        builder.setLoadControl(loadControl);
        builder.setBandwidthMeter(bandwidthMeter);
        // Replaces whatever player the shared field held before; the row handlers read the field
        // at click time, so they use the newest one.
        DownloadHelper.sharedPlayer = builder.build();
    }

    /**
     * isFavorite serves here as an existence check on the recent store. Either way the id ends up
     * inserted with the current time in milliseconds as a decimal string, and removing it first
     * keeps one entry per id.
     */
    public static void recordRecent(RingtoneAdapter adapter, String id, String title, String thumb, String url, String category) {
        if (adapter.recentStore.isFavorite(id)) {
            // Replace the existing entry with a fresh timestamp
            adapter.recentStore.removeById(id);
            adapter.recentStore.insertRingtone(id, title, thumb, url, category, String.valueOf(System.currentTimeMillis()));
        } else {
            adapter.recentStore.insertRingtone(id, title, thumb, url, category, String.valueOf(System.currentTimeMillis()));
        }
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {


        public TextView titleText, categoryText;
        public LikeButton favouriteButton;

        public ImageView PlayPause;
        public LinearLayout set_ringtone_rv, notifation, alarm_rv, download_rv;

        public RingtoneViewHolder(View view) {
            super(view);

            favouriteButton = view.findViewById(R.id.addfav);
            titleText = view.findViewById(R.id.title_main);
            categoryText = view.findViewById(R.id.cat_main);
            PlayPause = view.findViewById(R.id.playpause);
            // Looked up but kept only as a local, so the row's player view is not attached to any
            // player here.
            PlayerView playerView = view.findViewById(R.id.playerView);
            set_ringtone_rv = view.findViewById(R.id.set_ringtone_rv);
            notifation = view.findViewById(R.id.notifation);
            alarm_rv = view.findViewById(R.id.alarm_rv);
            download_rv = view.findViewById(R.id.download_rv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The field is overwritten on each call, so it refers only to the row view inflated last.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.swip_ringtone_view, viewGroup, false);
        return new RingtoneViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder creates only this holder type, so the check passes for every holder
        // it made.
        if (viewHolder instanceof RingtoneViewHolder) {
            RingtoneViewHolder holder = (RingtoneViewHolder) viewHolder;
            //Bind view
            final String title = items.get(position).getTitle();
            final String category = items.get(position).getCategory();
            holder.titleText.setText(title);
            holder.categoryText.setText(category);
            final String url = items.get(position).getUrl();
            final String thumb = items.get(position).getThumb();
            final String id = items.get(position).getId();

            // The icon is reset to stop on each bind whatever the player is doing, so a row
            // scrolled back into view shows stop even while paused.
            com.squareup.picasso.Picasso.get().load(R.drawable.stop)
                    .placeholder(R.drawable.stop).into(holder.PlayPause, null);

            holder.PlayPause.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing happens until a player exists.
                            if (DownloadHelper.sharedPlayer == null) {
                                return;
                            } else if (DownloadHelper.sharedPlayer.isPlaying()) {
                                DownloadHelper.sharedPlayer.setPlayWhenReady(false);

                                com.squareup.picasso.Picasso.get().load(R.drawable.play)
                                        .placeholder(R.drawable.play).into(holder.PlayPause, null);

                            } else {
                                // The player is given this row's audio unless it already holds it, prepared and not ended.
                                MediaItem rowAudio = MediaItem.fromUri(url);
                                // Example: pause row A, then press row A again, and it resumes
                                // from where it stopped, because the item matches and the state is
                                // ready. Pressing row B instead loads B's URL and starts it from
                                // the beginning.
                                if (!rowAudio.equals(DownloadHelper.sharedPlayer.getCurrentMediaItem())
                                        || DownloadHelper.sharedPlayer.getPlaybackState() == Player.STATE_IDLE
                                        || DownloadHelper.sharedPlayer.getPlaybackState() == Player.STATE_ENDED) {
                                    DownloadHelper.sharedPlayer.setMediaItem(rowAudio);
                                    DownloadHelper.sharedPlayer.prepare();
                                }
                                // For a freshly prepared item, playback starts once the player
                                // reaches the ready state.
                                DownloadHelper.sharedPlayer.setPlayWhenReady(true);

                                com.squareup.picasso.Picasso.get().load(R.drawable.stop)
                                        .placeholder(R.drawable.stop).into(holder.PlayPause, null);
                            }
                        }
                    }
            );

            // The initial liked state comes from the favourites store, keyed by the ringtone id.
            holder.favouriteButton.setLiked(favouriteStore.isFavorite(items.get(position).getId()));
            holder.favouriteButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Stored with the current time in milliseconds, the same format recordRecent
                    // uses.
                    favouriteStore.insertRingtone(id, title, thumb, url, category, String.valueOf(System.currentTimeMillis()));

                    Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();


                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favouriteStore.removeById(id);
                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                }
            });

            holder.download_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloading does not need the write-settings permission, so this path skips
                    // the check that the three set buttons make.
                    DownloadHelper.downloadAudio(context,url,title);
                    recordRecent(RingtoneAdapter.this, id, title, thumb, url, category);
                }
            });

            holder.alarm_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type strings passed here must match the literals downloadRingtone
                    // compares against: "alram", "ringtone" and "massage".
                    if (checkWriteSettingsPermission()) {
                        downloadRingtone(RingtoneAdapter.this, url, "alram", title);
                        recordRecent(RingtoneAdapter.this, id, title, thumb, url, category);
                    }
                }
            });
            holder.set_ringtone_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkWriteSettingsPermission()) {
                        downloadRingtone(RingtoneAdapter.this, url, "ringtone", title);
                        recordRecent(RingtoneAdapter.this, id, title, thumb, url, category);
                    }
                }
            });
            holder.notifation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkWriteSettingsPermission()) {
                        downloadRingtone(RingtoneAdapter.this, url, "massage", title);
                        recordRecent(RingtoneAdapter.this, id, title, thumb, url, category);
                    }
                }
            });

        }
    }

    /**
     * Queues a download of url into the public Downloads folder, registers that path in MediaStore
     * and sets the new row as the default sound for the given type. The file name joins the app
     * name and the title with no separator, e.g. app name "X" and title "Bell" give "XBell.mp3".
     * Any other type string only downloads and registers. Each branch checks the permission again
     * even though callers already have.
     */
    public static void downloadRingtone(RingtoneAdapter adapter, final String url, final String type, String title) {
        Toast.makeText(context, "Start Setting", Toast.LENGTH_SHORT).show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(title);
        request.setDescription("Downloading " + title);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, context.getString(R.string.app_name) + title + ".mp3");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // Used as both the title and the artist of the MediaStore row.
        String name = context.getString(R.string.app_name) + title;

        // Must name the same path as the download destination above, since the MediaStore row
        // points at this file.
        File ringtoneFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name) + title + ".mp3");

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

        values.put(MediaStore.MediaColumns.TITLE, name);

        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());


        values.put(MediaStore.Audio.Media.ARTIST, name);

        // All three flags are set whatever the type, so the one row is offered for ringtone,
        // notification and alarm use.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

        values.put(MediaStore.Audio.Media.IS_ALARM, true);

        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

//Insert it into the database

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Deleting any row that already has this path keeps a repeated set of the same title from
        // leaving duplicate rows; newUri is the fresh row.
        contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
        Uri newUri = contentResolver.insert(uri, values);

        // Three independent ifs on exact, case-sensitive strings; at most one matches.
        if (type.equals("massage")) {

            try {
                // Any exception from setting the default is caught, logged and turned into a
                // failure toast, so it does not crash.
                if (adapter.checkWriteSettingsPermission()) {
                    Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();

                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            RingtoneManager.TYPE_NOTIFICATION,
                            newUri);
                    Toast.makeText(context, "Notification Set Successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();

            }
        }
        if (type.equals("ringtone")) {
            try {
                if (adapter.checkWriteSettingsPermission()) {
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
        if (type.equals("alram")) {
            try {
                if (adapter.checkWriteSettingsPermission()) {
                    Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();

                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                    Toast.makeText(context, "Alarm Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {


                    Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Returns true only on Android M and later when the app may write system settings. Below M it
     * returns false without any dialog, so the set buttons do nothing there. Without the
     * permission it builds a new dialog on each call, stores it in permissionDialog for the two
     * button listeners, shows it and returns false. The user must then tap the button again after
     * granting.
     */
    public final boolean checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (!Settings.System.canWrite(context)) {
            permissionDialog = new Dialog(context);
            permissionDialog.setContentView(R.layout.askpermission);
            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = permissionDialog.getWindow();
            window.setGravity(Gravity.CENTER);

            ImageView grantButton = permissionDialog.findViewById(R.id.grant);
            ImageView notNowButton = permissionDialog.findViewById(R.id.notnow);

            grantButton.setOnClickListener(new WriteSettingsClickListener(this));
            notNowButton.setOnClickListener(new DismissClickListener(this));

            // Not cancelable, so back presses and taps outside don't close it; only the two
            // buttons do.
            permissionDialog.setCancelable(false);
            //Set the height and width of dialog screen
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            permissionDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each position gets its own view type, so a recycled holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // Reads the static list that the newest adapter's constructor set.
        return items.size();
    }
}
