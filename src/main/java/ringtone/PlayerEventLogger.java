/*
 * Player listener that mostly writes player events to the log, and on state changes drives the
 * loading bar and restarts playback once it ends. It acts on two static objects held elsewhere,
 * DownloadHelper.sharedPlayer and ListFragment.loadingBar, so both must be set before state
 * callbacks arrive. A few callbacks only call the interface's default, and one has an empty body.
 */
package ringtone;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import app.ui2.ListFragment;
import app.wallpaper2.DownloadHelper;

public class PlayerEventLogger implements Player.Listener {
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Most callbacks log at error level under the "Tomas3" tag, while the few verbose ones use
        // the tag "v".
        Log.e("Tomas3","onIsLoadingChanged: " + isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Log.e("Tomas3","onAvailableCommandsChanged: " + availableCommands);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Log.e("Tomas3","onEvents: " + player);
        Log.e("Tomas3","onEvents: " + events);
    }


    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.e("Tomas3","onIsPlayingChanged: " + isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.v("v","onLoadingChanged");
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Log.e("Tomas3","onMediaItemTransition: " + mediaItem);
        Log.e("Tomas3","onMediaItemTransition: " + reason);
    }


    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Log.e("Tomas3","onMediaMetadataChanged: " + mediaMetadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.e("Tomas3","onPlayWhenReadyChanged: " + playWhenReady);
        Log.e("Tomas3","onPlayWhenReadyChanged: " + reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.v("v","onPlaybackParametersChanged");
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.e("Tomas3","onPlaybackStateChanged: " + playbackState);

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Log.e("Tomas3","onPlaybackSuppressionReasonChanged: " + playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only calls the interface's default, so errors are not logged here.
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    /**
     * The two checks are separate ifs, but a state can't be both ended and ready, so at most one
     * branch runs per call.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback ended, restart from the beginning
        if (playbackState == Player.STATE_ENDED) {
            // This depends on ListFragment.loadingBar already being set. The bar is shown and
            // then hidden within the same callback, so it ends up hidden.
            ListFragment.loadingBar.setVisibility(View.VISIBLE);
            // Seeking to zero and then setting playWhenReady replays the same item, so the current
            // sound loops.
            DownloadHelper.sharedPlayer.seekTo(0L);
            DownloadHelper.sharedPlayer.setPlayWhenReady(true);
            ListFragment.loadingBar.setVisibility(View.GONE);
        }
        // 3: ready to play
        if (playbackState == Player.STATE_READY && playWhenReady) {
            ListFragment.loadingBar.setVisibility(View.GONE);

        }


        // Logged for every state, e.g. state 3 gives "onRepeatModeChanged3-3".
        Log.v("v","onRepeatModeChanged" + playbackState + "-3");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // The old position, the new position and the reason each go on their own line.
        Log.e("Tomas3","onPositionDiscontinuity: " + oldPosition);
        Log.e("Tomas3","onPositionDiscontinuity: " + newPosition);
        Log.e("Tomas3","onPositionDiscontinuity: " + reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.v("v","onRepeatModeChanged");
    }

    /**
     * Empty body, so seeks are not acted on here.
     */
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    public void onStaticMetadataChanged(List metadataList) {
        Log.e("Tomas3","onStaticMetadataChanged: " + metadataList);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // The timeline and the reason code go on separate lines.
        Log.e("Tomas3","onTimelineChanged: " + timeline);
        Log.e("Tomas3","onTimelineChanged: " + reason);
    }

    /**
     * Logs only the callback name, not the tracks or the selections.
     */
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.v("v","onTracksChanged");
    }
}
