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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.GridItemAdapter;

import app.base.BaseActivity;
import app.wallpaper2.DownloadHelper;

import com.google.common.collect.p0_2;
import com.like.LikeButton;

import drm.DrmManager;
import drm.DrmManagerProvider;

import extractor.ExtractorSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import likes.LikeListener;

import model.Ringtone;

import playback.BufferControl;
import playback.ListenerDefaults;
import playback.MediaEntry;
import playback.MediaInfo;
import playback.MediaTimeline;
import playback.MiniPlayerController;
import playback.PlayerApi;
import playback.PlayerError;
import playback.SpeedSettings;

import playbacksource.ProgressiveSource;
import playbacksource.TrackGroups;

import playbackutil.Checks;
import playbackutil.PlatformUtil;
import playbackutil.TimeSource;

import sourceloader.ExtractorLoaderFactory;

import store.FavoriteStore;
import store.HistoryStore;

import trackselect.DefaultSelector;
import trackselect.TrackSelections;

import upstream.BandwidthEstimator;
import upstream.ContextSourceFactory;
import upstream.ErrorPolicy;
import upstream.Source;

import videodownloader.videokar.downloader.R;
import videodownloader.videokar.downloader.VideoDownloader_ui.VideoDownloader_HomeActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.category.VideoDownloader_RingtoneCategoryActivity;
import videodownloader.videokar.downloader.VideoDownloader_ui.setscreen.VideoDownloader_ViewScreenActivity;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends GridItemAdapter<Ringtone> {
    public HistoryStore historyStore;
    public FavoriteStore favouriteStore;
    public View itemView;
    public ArrayList<Ringtone> items;
    public Context context;
    public Source.Factory sourceFactory;
    public BandwidthEstimator mediaCache;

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

        mediaCache = new BandwidthEstimator(null, (Map) p0_2.g,
                2000, TimeSource.SYSTEM, false);

        MiniPlayerController.Builder playerbuilder = new MiniPlayerController.Builder(context);
        DefaultSelector extractorsFactory = new DefaultSelector();
        Checks.checkState(!playerbuilder.built);
        playerbuilder.trackSelector = (extractorsFactory);
        BufferControl loadControl = new BufferControl();
        Checks.checkState(!playerbuilder.built);
        playerbuilder.loadControl = loadControl;
        Checks.checkState(!playerbuilder.built);
        playerbuilder.bandwidthMeter = mediaCache;
        VideoDownloader_HomeActivity.miniPlayerHolder = playerbuilder.build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).titleView.setText(items.get(i).getTitle());
            final String url = items.get(i).getUrl();
            final String thumb = items.get(i).getThumb();
            final String title = items.get(i).getTitle();
            final String category = items.get(i).getCategory();
            final String id = items.get(i).getId();

            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("Url", url);
                    extras.putString("Thumb", thumb);
                    extras.putString("Title", title);
                    extras.putString("Category", category);
                    extras.putString("", id);
                    intent.putExtras(extras);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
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
            com.squareup.picasso.o_2 requestCreator = com.squareup.picasso.l_2
                    .d()
                    .e(R.drawable.play);
            requestCreator.d(R.drawable.play);
            requestCreator.c(((VideoViewHolder) holder).playView, null);

            final String categoryValue = category;

            ((VideoViewHolder) holder).playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    VideoDownloader_HomeActivity.miniProgress.setVisibility(View.VISIBLE);
                    VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.VISIBLE);
                    VideoDownloader_HomeActivity.miniTitle.setText(items.get(i).getTitle());
                    VideoDownloader_HomeActivity.miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle extras = new Bundle();
                            extras.putString("Url", items.get(i).getUrl());
                            extras.putString("Thumb", items.get(i).getThumb());
                            extras.putString("Title", items.get(i).getTitle());
                            extras.putString("Category", items.get(i).getCategory());
                            extras.putString("", items.get(i).getId());
                            intent.putExtras(extras);
                            context.startActivity(intent);

                            DownloadHelper.resetPlayerAndHide();
                        }
                    });
                    com.squareup.picasso.o_2 reqquestCreator = com.squareup.picasso.l_2
                            .d()
                            .e(R.drawable.stop);
                    reqquestCreator.d(R.drawable.stop);
                    reqquestCreator.c(VideoDownloader_HomeActivity.miniPlayButton, null);

                    if (DownloadHelper.isFromPlayer) {
                        VideoDownloader_RingtoneCategoryActivity.miniProgress.setVisibility(View.VISIBLE);
                        VideoDownloader_RingtoneCategoryActivity.miniPlayer.setVisibility(View.VISIBLE);
                        VideoDownloader_RingtoneCategoryActivity.miniTitle.setText(items.get(i).getTitle());
                        VideoDownloader_RingtoneCategoryActivity.miniPlayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, VideoDownloader_ViewScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle extras = new Bundle();
                                extras.putString("Url", items.get(i).getUrl());
                                extras.putString("Thumb", items.get(i).getThumb());
                                extras.putString("Title", items.get(i).getTitle());
                                extras.putString("Category", items.get(i).getCategory());
                                extras.putString("", items.get(i).getId());
                                intent.putExtras(extras);
                                context.startActivity(intent);
                                DownloadHelper.resetPlayerAndHide();
                            }
                        });

                        com.squareup.picasso.o_2 reqquestCreator3 = com.squareup.picasso.l_2
                                .d()
                                .e(R.drawable.stop);
                        reqquestCreator3.d(R.drawable.stop);
                        reqquestCreator3.c(VideoDownloader_RingtoneCategoryActivity.miniPlayButton, null);
                    }

                    String playUrl = items.get(i).getUrl();
                    String userAgent =
                            PlatformUtil.userAgent(context, "My App Name");

                    sourceFactory = new ContextSourceFactory(context, userAgent);

                    Source.Factory dataSourceFactory = VideoListAdapter.this.sourceFactory;

                    ExtractorLoaderFactory analyticsCollector = new ExtractorLoaderFactory(
                            new ExtractorSet());

                    DrmManagerProvider drmSessionManagerProvider = new DrmManagerProvider();
                    ErrorPolicy mediaItemSourceFactory =
                            new ErrorPolicy();

                    Uri uri = Uri.parse(playUrl);
                    MediaEntry.Builder builder = new MediaEntry.Builder();
                    builder.uri = uri;

                    MediaEntry mediaItem = builder.build();
                    Objects.requireNonNull(mediaItem.playbackInfo);
                    MediaEntry.PlaybackInfo mediaItemPlaybackProperties = mediaItem.playbackInfo;
                    Object tag = mediaItemPlaybackProperties.tag;
                    Objects.requireNonNull(mediaItemPlaybackProperties);
                    MediaEntry.DrmSettings drmConfiguration = mediaItem.playbackInfo.drm;

                    DrmManager drmSessionManager;

                    // Reuses the cached manager while the DRM settings stay the same
                    if (drmConfiguration != null && PlatformUtil.SDK_LEVEL >= 18) {
                        synchronized (drmSessionManagerProvider.lock) {
                            if (!PlatformUtil.areEqual(drmConfiguration, drmSessionManagerProvider.config)) {
                                drmSessionManagerProvider.config = drmConfiguration;
                                drmSessionManagerProvider.manager =
                                        drmSessionManagerProvider.createManager(drmConfiguration);
                            }
                            drmSessionManager = drmSessionManagerProvider.manager;
                            Objects.requireNonNull(drmSessionManager);
                        }
                    } else {
                        drmSessionManager = DrmManager.NONE;
                    }
                    ProgressiveSource sourceFactory =
                            new ProgressiveSource(
                                    mediaItem,
                                    dataSourceFactory,
                                    analyticsCollector,
                                    drmSessionManager,
                                    mediaItemSourceFactory,
                                    1048576,
                                    null);
                    VideoDownloader_HomeActivity.miniPlayerHolder.checkThread();
                    List mediaItems = Collections.singletonList(sourceFactory);
                    VideoDownloader_HomeActivity.miniPlayerHolder.checkThread();
                    VideoDownloader_HomeActivity.miniPlayerHolder.core.setSources(mediaItems, true);
                    VideoDownloader_HomeActivity.miniPlayerHolder.prepare();
                    VideoDownloader_HomeActivity.miniPlayerHolder.setPlayWhenReady(true);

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

            VideoDownloader_HomeActivity.miniPlayerHolder.addListener(new PlayerApi.Listener() {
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
                public void onAvailableCommandsChanged(PlayerApi.CommandSet availableCommands) {
                    Log.e("Mira", "onAvailableCommandsChanged: " + availableCommands);
                }

                @Override
                public void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections) {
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
                    if (playbackState == 4) {
                        VideoDownloader_HomeActivity.miniPlayerLayout.setVisibility(View.GONE);
                        if (DownloadHelper.isFromPlayer) {
                            VideoDownloader_RingtoneCategoryActivity.miniPlayer.setVisibility(View.GONE);
                        }
                    }
                    if (playbackState == 3 && playWhenReady) {
                        VideoDownloader_HomeActivity.miniProgress.setVisibility(View.GONE);
                        if (DownloadHelper.isFromPlayer) {
                            VideoDownloader_RingtoneCategoryActivity.miniProgress.setVisibility(View.GONE);
                        }
                    }
                    Log.e("", "onRepeatModeChanged" + playbackState + "-3");
                }

                @Override
                public void onPositionDiscontinuity(PlayerApi.Position oldPosition, PlayerApi.Position newPosition, int reason) {
                    Log.e("Mira", "onPositionDiscontinuity: " + oldPosition);
                    Log.e("Mira", "onPositionDiscontinuity: " + newPosition);
                    Log.e("Mira", "onPositionDiscontinuity: " + reason);
                }

                @Override
                public void onTimelineChanged(MediaTimeline timeline, int reason) {
                    Log.e("Mira", "onTimelineChanged: " + reason);
                }

                @Override
                public void onMediaItemTransition(MediaEntry mediaItem, int reason) {
                    Log.e("Mira", "onMediaItemTransition: " + mediaItem);
                    Log.e("Mira", "onMediaItemTransition: " + reason);
                }

                @Override
                public void onStaticMetadataChanged(List metadataList) {
                    Log.e("Mira", "onStaticMetadataChanged: " + metadataList);
                }

                @Override
                public void onMediaMetadataChanged(MediaInfo mediaMetadata) {
                    Log.e("Mira", "onMediaMetadataChanged: " + mediaMetadata);
                }

                @Override
                public void onPlayerError(PlayerError error) {
                    ListenerDefaults.defaultPlayerError(this, error);
                }

                @Override
                public void onPlayerErrorChanged(PlayerError player) {
                    ListenerDefaults.defaultPlayerErrorChanged(this, player);
                }

                @Override
                public void onEvents(PlayerApi player, PlayerApi.EventSet events) {
                    Log.e("Mira", "onEvents: " + events);
                }


                @Override
                public void onPlaybackParametersChanged(SpeedSettings playbackParameters) {
                    Log.e("", "onPlaybackParametersChanged");
                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }
            });

            ((VideoViewHolder) holder).favouriteButton.setLiked(favouriteStore.exists(items.get(i).getId()));
            ((VideoViewHolder) holder).favouriteButton.setOnLikeListener(new LikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    favouriteStore.insert(id, title, thumb, url, categoryValue,
                            String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(context, "Added To Favourite", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favouriteStore.delete(id);
                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_view, viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(ArrayList<Ringtone> items) {
        for (Ringtone item : items) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LikeButton favouriteButton;
        public ImageView playView;

        public VideoViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.item_title);

            LinearLayout bg = (LinearLayout) v.findViewById(R.id.itembg);
            LinearLayout img_bg = (LinearLayout) v.findViewById(R.id.img_bg);

            favouriteButton = (LikeButton) v.findViewById(R.id.addfavh);
            playView = (ImageView) v.findViewById(R.id.play);
        }
    }
}
