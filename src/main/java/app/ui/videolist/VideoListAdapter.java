/*
 * Binds a list of Ringtone items into grid cells that each show a title, a play icon and a
 * favourite toggle, and drives a mini player whose ExoPlayer lives in a static field of
 * VideoDownloader_HomeActivity. Tapping a cell, or the mini player bar after a play, opens
 * VideoDownloader_ViewScreenActivity with the item's url, thumb, title, category and id, then
 * calls DownloadHelper.resetPlayerAndHide. Tapping play shows the bar, loads the item's url as a
 * progressive media source and starts playback. Both the cell tap and play rewrite the item's
 * HistoryStore entry with the current time, and the like button adds the item to FavoriteStore or
 * removes it. The player and its listener are static, so all adapter instances share them.
 */
package app.ui.videolist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.GridItemAdapter;

import app.base.BaseActivity;
import app.wallpaper2.DownloadHelper;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.like.LikeButton;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.like.OnLikeListener;

import model.Ringtone;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;

import favorites.FavoriteStore;
import database.HistoryStore;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DataSource;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends GridItemAdapter<Ringtone> {
    /**
     * History entries are rewritten on each open or play, so an item's stored time is that of its
     * latest use.
     */
    public HistoryStore historyStore;
    /**
     * Favourites keyed by item id; on every bind, membership in this store sets the like button's
     * state.
     */
    public FavoriteStore favouriteStore;
    /**
     * Only the most recently inflated cell is kept here; each VideoViewHolder keeps its own view.
     */
    public View itemView;
    /**
     * The list passed to the constructor is used as given, so addItems and clearItems also change
     * the caller's list.
     */
    public ArrayList<Ringtone> items;
    public Context context;
    /**
     * Rebuilt on every play tap from the context and a user-agent string; the progressive source
     * reads the media bytes through it.
     */
    public DataSource.Factory sourceFactory;
    /**
     * Given to the player builder, so it only takes effect when this adapter is the one that
     * builds the shared player.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    /** The one listener on the mini player; a bind replaces it rather than adding another. */
    public static Player.Listener playerListener;

    /**
     * 视频列表适配器
     *
     * @param context 上下文
     * @param items   项目
     */
    public VideoListAdapter(BaseActivity context, ArrayList<Ringtone> items) {
        super(context, 2, 5);
        this.context = context;
        this.items = items;
        favouriteStore = new FavoriteStore(context);
        historyStore = new HistoryStore(context);

        // Keeps the default sliding-window weight and keeps the bandwidth estimate when the
        // network type changes.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).setSlidingWindowMaxWeight(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT)
                .setResetOnNetworkTypeChange(false).build();

        ExoPlayer.Builder playerbuilder = new ExoPlayer.Builder(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        playerbuilder.setTrackSelector(trackSelector);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        playerbuilder.setLoadControl(loadControl);
        playerbuilder.setBandwidthMeter(bandwidthMeter);
        // The player is built only if none exists yet, so the first adapter's settings apply and a
        // later adapter's builder, track selector and meter go unused.
        if (VideoDownloader_HomeActivity.miniPlayerHolder == null) VideoDownloader_HomeActivity.miniPlayerHolder = playerbuilder.build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only makes VideoViewHolder cells, so this check passes for every cell
        // this adapter creates.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).titleView.setText(items.get(position).getTitle());
            // These values are copied into finals at bind time, so the open, history and favourite
            // handlers keep this item's data for as long as the holder keeps these listeners.
            final String url = items.get(position).getUrl();
            final String thumb = items.get(position).getThumb();
            final String title = items.get(position).getTitle();
            final String category = items.get(position).getCategory();
            final String id = items.get(position).getId();

            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The five string extras go under the keys Url, Thumb, Title, Category and id,
                    // and any reader must use those exact spellings, including the lowercase id.
                    Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("Url", url);
                    extras.putString("Thumb", thumb);
                    extras.putString("Title", title);
                    extras.putString("Category", category);
                    extras.putString("id", id);
                    intent.putExtras(extras);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Both branches end in the same insert stamped with System.currentTimeMillis
                    // as a string; an entry that already exists is deleted first, so the id keeps
                    // one entry with the new time.
                    if (historyStore.exists(id)) {
                        historyStore.delete(id);
                        historyStore.insert(id, title, thumb, url, category,
                                String.valueOf(System.currentTimeMillis()));
                    } else {
                        historyStore.insert(id, title, thumb, url, category,
                                String.valueOf(System.currentTimeMillis()));
                    }
                    DownloadHelper.resetPlayerAndHide();
                }
            });
            // The play icon is loaded through Picasso with the same drawable as its placeholder
            // and no callback.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso
                    .get()
                    .load(R.drawable.play);
            requestCreator.placeholder(R.drawable.play);
            requestCreator.into(((VideoViewHolder) holder).playView, null);

            ((VideoViewHolder) holder).playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The progress indicator appears before loading begins, and the listener's
                    // onPlayerStateChanged hides it once the player is ready with play requested.
                    VideoDownloader_HomeActivity.miniProgress.setVisibility(View.VISIBLE);
                    VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.VISIBLE);
                    VideoDownloader_HomeActivity.miniTitle.setText(items.get(position).getTitle());
                    // Each play tap replaces the bar's click listener, so tapping the bar opens
                    // the item played last, using the values captured when that item was bound.
                    VideoDownloader_HomeActivity.miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle extras = new Bundle();
                            extras.putString("Url", url);
                            extras.putString("Thumb", thumb);
                            extras.putString("Title", title);
                            extras.putString("Category", category);
                            extras.putString("id", id);
                            intent.putExtras(extras);
                            context.startActivity(intent);

                            DownloadHelper.resetPlayerAndHide();
                        }
                    });
                    com.squareup.picasso.RequestCreator stopRequestCreator = com.squareup.picasso.Picasso
                            .get()
                            .load(R.drawable.stop);
                    stopRequestCreator.placeholder(R.drawable.stop);
                    // While this item plays, the bar's button shows the stop drawable.
                    stopRequestCreator.into(VideoDownloader_HomeActivity.miniPlayButton, null);

                    // The category screen's static mini bar gets the same progress, title, click
                    // and stop-icon updates, but only while DownloadHelper.isFromPlayer is true;
                    // the listener checks the same flag before touching it.
                    if (DownloadHelper.isFromPlayer) {
                        VideoDownloader_RingtoneCategoryActivity.miniProgress.setVisibility(View.VISIBLE);
                        VideoDownloader_RingtoneCategoryActivity.miniPlayer.setVisibility(View.VISIBLE);
                        VideoDownloader_RingtoneCategoryActivity.miniTitle.setText(items.get(position).getTitle());
                        VideoDownloader_RingtoneCategoryActivity.miniPlayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle extras = new Bundle();
                                extras.putString("Url", url);
                                extras.putString("Thumb", thumb);
                                extras.putString("Title", title);
                                extras.putString("Category", category);
                                extras.putString("id", id);
                                intent.putExtras(extras);
                                context.startActivity(intent);
                                DownloadHelper.resetPlayerAndHide();
                            }
                        });

                        com.squareup.picasso.RequestCreator categoryStopRequestCreator = com.squareup.picasso.Picasso
                                .get()
                                .load(R.drawable.stop);
                        categoryStopRequestCreator.placeholder(R.drawable.stop);
                        categoryStopRequestCreator.into(VideoDownloader_RingtoneCategoryActivity.miniPlayButton, null);
                    }

                    // The url is read from the list again at tap time by the bound position, while
                    // the history entry below pairs it with the title, thumb, category and id
                    // captured at bind.
                    String playUrl = items.get(position).getUrl();
                    String userAgent =
                            Util.getUserAgent(context, "My App Name");

                    // A fresh data source factory is made for each tap and stored in the field,
                    // and the media source below reads through it.
                    sourceFactory = new DefaultDataSourceFactory(context, userAgent);

                    // The extractor factory ignores the player id and wraps a new default
                    // extractor set each time, so any container the default extractors support can
                    // be read.
                    ProgressiveMediaExtractor.Factory mediaExtractorFactory = playerId -> new BundledExtractorsAdapter(
                            new DefaultExtractorsFactory());

                    DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy =
                            new DefaultLoadErrorHandlingPolicy();

                    // Uri.parse throws only for a null string, and an item built from a uri has a
                    // localConfiguration, so both null checks below pass for any non-null url.
                    Uri uri = Uri.parse(playUrl);
                    MediaItem.Builder builder = new MediaItem.Builder();
                    builder.setUri(uri);

                    MediaItem mediaItem = builder.build();
                    Objects.requireNonNull(mediaItem.localConfiguration);
                    MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                    Objects.requireNonNull(localConfiguration);

                    // The provider reuses the cached manager while the DRM settings stay the same
                    ProgressiveMediaSource mediaSource =
                            new ProgressiveMediaSource.Factory(
                                    sourceFactory,
                                    mediaExtractorFactory,
                                    drmSessionManagerProvider,
                                    loadErrorHandlingPolicy,
                                    ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                                    .createMediaSource(mediaItem);
                    List mediaSources = Collections.singletonList(mediaSource);
                    // Passing true resets the position and drops the previous item; prepare starts
                    // loading, and setPlayWhenReady makes playback begin as soon as the player is
                    // ready.
                    VideoDownloader_HomeActivity.miniPlayerHolder.setMediaSources(mediaSources, true);
                    VideoDownloader_HomeActivity.miniPlayerHolder.prepare();
                    VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(true);

                    // Uses the same delete-then-insert rule as the cell tap, but stores the url
                    // read at tap time.
                    if (historyStore.exists(id)) {
                        historyStore.delete(id);
                        historyStore.insert(id, title, thumb, playUrl, category,
                                String.valueOf(System.currentTimeMillis()));
                    } else {
                        historyStore.insert(id, title, thumb, playUrl, category,
                                String.valueOf(System.currentTimeMillis()));
                    }
                }
            });

            // Without this removal, every bind of every cell would add one more listener to the
            // shared player, which outlives the cells.
            if (playerListener != null) {
                VideoDownloader_HomeActivity.miniPlayerHolder.removeListener(playerListener);
            }
            // The assignment inside the call keeps the new listener in the static field so the
            // next bind can remove it.
            VideoDownloader_HomeActivity.miniPlayerHolder.addListener(playerListener = new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    Log.e("Mira", "onPlayWhenReadyChanged: " + playWhenReady);
                    Log.e("Mira", "onPlayWhenReadyChanged: " + reason);
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    Log.e("Mira", "onPlaybackStateChanged: " + state);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Log.e("Mira", "onPlaybackSuppressionReasonChanged: " + playbackSuppressionReason);
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Log.e("Mira", "onIsPlayingChanged: " + isPlaying);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.v("", "onRepeatModeChanged");
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                    Log.e("Mira", "onAvailableCommandsChanged: " + availableCommands);
                }

                // Has no Override annotation, so it only receives callbacks if the Player.Listener
                // in use declares this exact signature.
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Log.e("", "onTracksChanged");
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.v("", "onLoadingChanged");
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    Log.e("Mira", "onIsLoadingChanged: " + isLoading);
                }

                @Override
                public void onPlayerStateChanged(
                        boolean playWhenReady, int playbackState) {
                    // When playback ends, the home bar is hidden, and the category bar is hidden
                    // too while isFromPlayer is true.
                    if (playbackState == Player.STATE_ENDED) {
                        VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.GONE);
                        if (DownloadHelper.isFromPlayer) {
                            VideoDownloader_RingtoneCategoryActivity.miniPlayer.setVisibility(View.GONE);
                        }
                    }
                    // Progress is hidden only once the state is ready and play was requested, so a
                    // ready but paused player keeps the indicator showing.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        VideoDownloader_HomeActivity.miniProgress.setVisibility(View.GONE);
                        if (DownloadHelper.isFromPlayer) {
                            VideoDownloader_RingtoneCategoryActivity.miniProgress.setVisibility(View.GONE);
                        }
                    }
                    Log.e("", "onRepeatModeChanged" + playbackState + "-3");
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Log.e("Mira", "onPositionDiscontinuity: " + oldPosition);
                    Log.e("Mira", "onPositionDiscontinuity: " + newPosition);
                    Log.e("Mira", "onPositionDiscontinuity: " + reason);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Log.e("Mira", "onTimelineChanged: " + reason);
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                    Log.e("Mira", "onMediaItemTransition: " + mediaItem);
                    Log.e("Mira", "onMediaItemTransition: " + reason);
                }

                public void onStaticMetadataChanged(List metadataList) {
                    Log.e("Mira", "onStaticMetadataChanged: " + metadataList);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Log.e("Mira", "onMediaMetadataChanged: " + mediaMetadata);
                }

                // Defers to the interface's default, so errors get no handling here beyond what
                // Player.Listener itself provides.
                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Log.e("Mira", "onEvents: " + events);
                }


                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.e("", "onPlaybackParametersChanged");
                }

                public void onSeekProcessed() {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }
            });

            ((VideoViewHolder) holder).favouriteButton.setLiked(favouriteStore.exists(items.get(position).getId()));
            ((VideoViewHolder) holder).favouriteButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Stores the values captured at bind with the current time in milliseconds as
                    // a string, then confirms with a short toast.
                    favouriteStore.insert(id, title, thumb, url, category,
                            String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Removes by id alone; the next bind checks the store by the same id to set
                    // the liked state.
                    favouriteStore.delete(id);
                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Every position reports type 0, so one item_view layout and one holder class serve the whole
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_view, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends only items the list does not already hold, checked by contains and so by
     * Ringtone.equals, keeping their order; each add is seen by later checks, so holding [A, B]
     * and adding [B, C, C] leaves [A, B, C].
     */
    public void addItems(ArrayList<Ringtone> items) {
        for (Ringtone item : items) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        // A full data-set change makes every visible cell rebind, and each rebind swaps the shared
        // player listener once more.
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Empties the list in place, and that list is the same one the caller passed to the
        // constructor.
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * As an inner class, each holder keeps a reference to the adapter that created it.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LikeButton favouriteButton;
        public ImageView playView;

        public VideoViewHolder(View v) {
            super(v);
            // The views are looked up once per holder, so a bind only sets text, icons, listeners
            // and the like state.
            titleView = v.findViewById(R.id.item_title);

            favouriteButton = v.findViewById(R.id.addfavh);
            playView = v.findViewById(R.id.play);
        }
    }
}
