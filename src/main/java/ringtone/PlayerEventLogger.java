package ringtone;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import c6.f0_2;
import c6.f1_2;
import c6.g0_2;
import c6.p0_2;
import c6.r0_2;
import c6.s0_2;

import c7.h0_2;

import java.util.List;

import p7.k_2;

import fragment.ListFragment;
import app.wallpaper2.DownloadHelper;

/**
 * Logs player callbacks. Only onPlayerStateChanged changes any state. The error, seek, shuffle and
 * legacy discontinuity callbacks fall through to the interface defaults.
 */
public class PlayerEventLogger implements s0_2.c_2 {
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Log.e("Tomas3","onIsLoadingChanged: " + isLoading);
    }

    @Override
    public void onAvailableCommandsChanged(s0_2.b_2 availableCommands) {
        Log.e("Tomas3","onAvailableCommandsChanged: " + availableCommands);
    }

    @Override
    public void onEvents(s0_2 player, s0_2.d_2 events) {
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
    public void onMediaItemTransition(f0_2 mediaItem, int reason) {
        Log.e("Tomas3","onMediaItemTransition: " + mediaItem);
        Log.e("Tomas3","onMediaItemTransition: " + reason);
    }


    @Override
    public void onMediaMetadataChanged(g0_2 mediaMetadata) {
        Log.e("Tomas3","onMediaMetadataChanged: " + mediaMetadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.e("Tomas3","onPlayWhenReadyChanged: " + playWhenReady);
        Log.e("Tomas3","onPlayWhenReadyChanged: " + reason);
    }

    @Override
    public void onPlaybackParametersChanged(r0_2 playbackParameters) {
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
    public void onPlayerError(p0_2 error) {
        s0_2.c_2.super.onPlayerError(error);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable p0_2 error) {
        s0_2.c_2.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback ended, restart from the beginning
        if (playbackState == 4) {
            // This depends on ListFragment.progressBar already being set. The bar is shown and
            // then hidden within the same callback, so it ends up hidden.
            ListFragment.progressBar.setVisibility(View.VISIBLE);
            DownloadHelper.sharedPlayer.X(0L);
            // Starting playback again after the end makes the shared player loop the current track
            // until it is paused.
            DownloadHelper.sharedPlayer.u(true);
            ListFragment.progressBar.setVisibility(View.GONE);
        }
        // 3: ready to play
        if (playbackState == 3 && playWhenReady) {
            ListFragment.progressBar.setVisibility(View.GONE);

        }


        Log.v("v","onRepeatModeChanged" + playbackState + "-3");
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        s0_2.c_2.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onPositionDiscontinuity(s0_2.f_2 oldPosition, s0_2.f_2 newPosition, int reason) {
        Log.e("Tomas3","onPositionDiscontinuity: " + oldPosition);
        Log.e("Tomas3","onPositionDiscontinuity: " + newPosition);
        Log.e("Tomas3","onPositionDiscontinuity: " + reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.v("v","onRepeatModeChanged");
    }

    @Override
    public void onSeekProcessed() {
        s0_2.c_2.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        s0_2.c_2.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onStaticMetadataChanged(List metadataList) {
        Log.e("Tomas3","onStaticMetadataChanged: " + metadataList);
    }

    @Override
    public void onTimelineChanged(f1_2 timeline, int reason) {
        Log.e("Tomas3","onTimelineChanged: " + timeline);
        Log.e("Tomas3","onTimelineChanged: " + reason);
    }

    @Override
    public void onTracksChanged(h0_2 trackGroups, k_2 trackSelections) {
        Log.v("v","onTracksChanged");
    }
}
