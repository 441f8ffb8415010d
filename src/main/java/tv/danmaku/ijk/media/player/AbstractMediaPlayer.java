package tv.danmaku.ijk.media.player;

import android.view.TextureView;

import androidx.appcompat.widget.SubtitleText;

import app.player.ui.ControllerListener;
import app.player.ui.PlayerCompletionListener;
import app.player.ui.PlayerController;
import app.player.ui.PlayerErrorListener;
import app.player.ui.PlayerInfoListener;
import app.player.ui.PlayerPreparedListener;
import app.player.ui.PlayerSizeListener;
import app.player.ui.RenderTextureView;

/**
 * Holds the listener fields and the notify methods. Each notify method casts its listener to a
 * concrete app.player.ui type and drives that type's PlayerController directly. Setting any other
 * implementation throws ClassCastException.
 */
public abstract class AbstractMediaPlayer implements MediaPlayerControl {

    public MediaPlayerControl.PreparedListener preparedListener;
    public MediaPlayerControl.CompletionListener completionListener;
    public MediaPlayerControl.BufferingUpdateListener bufferingUpdateListener;
    public MediaPlayerControl.SeekCompleteListener seekCompleteListener;
    public MediaPlayerControl.VideoSizeChangedListener videoSizeChangedListener;
    public MediaPlayerControl.ErrorListener errorListener;
    public MediaPlayerControl.InfoListener infoListener;
    public MediaPlayerControl.TimedTextListener timedTextListener;

    public final void notifyOnCompletion() {
        // The field is read once into a local. If release() clears it between the null check and
        // its use, this method still works on the local.
        MediaPlayerControl.CompletionListener completionListener = this.completionListener;
        if (completionListener != null) {
            PlayerCompletionListener adapter = (PlayerCompletionListener) completionListener;
            // The state is updated before the event listener runs, so the callback sees the new
            // state.
            adapter.controller.setPlayerState(5);
            adapter.controller.eventListener.onCompletion(adapter.controller);
        }
    }

    public final boolean notifyOnError(int i, int i2) {
        MediaPlayerControl.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            PlayerController adapter = ((PlayerErrorListener) errorListener).controller;
            adapter.setPlayerState(-1);
            boolean handled = adapter.eventListener.onError(adapter, i, i2);
            PlayerController adapter2 = ((PlayerErrorListener) errorListener).controller;
            // A positive delay schedules message 5 on the controller handler. For example, 3
            // seconds gives 3000 ms. This happens whether or not the event listener handled the
            // error.
            int i3 = adapter2.options.retryDelaySeconds;
            if (i3 > 0) {
                adapter2.handler.sendEmptyMessageDelayed(5, (long) (i3 * 1000));
            }
            // The result is the event listener's answer. Without an error listener this returns
            // false.
            if (handled) {
                return true;
            }
        }
        return false;
    }

    public final boolean notifyOnInfo(int i, int i2) {
        MediaPlayerControl.InfoListener infoListener = this.infoListener;
        if (infoListener != null) {
            PlayerController adapter = ((PlayerInfoListener) infoListener).controller;
            // For info code 10001, i2 is applied as the render view's rotation in degrees. Every
            // code is still passed to the event listener.
            if (i == 10001) {
                TextureView view = adapter.getRenderView();
                if (view != null) {
                    view.setRotation((float) i2);
                }
            }
            if (adapter.eventListener.onInfo(adapter, i, i2)) {
                return true;
            }
        }
        return false;
    }

    public final void notifyOnPrepared() {
        MediaPlayerControl.PreparedListener preparedListener = this.preparedListener;
        if (preparedListener != null) {
            PlayerController adapter = ((PlayerPreparedListener) preparedListener).controller;
            // A duration of 0 disables seeking in both directions. AndroidMediaPlayer.getDuration
            // also returns 0 when the platform throws IllegalStateException.
            adapter.canSeekBackward = !(adapter.mediaPlayer.getDuration() == 0);
            adapter.canSeekForward = adapter.canSeekBackward;
            adapter.setPlayerState(2);
            adapter.eventListener.onPrepared(adapter);
            // Message 1 is sent at once only when targetState is 3 at the moment preparation
            // finishes.
            if (adapter.targetState == 3) {
                adapter.handler.sendEmptyMessage(1);
            }
        }
    }

    public final void notifyOnTimedText(SubtitleText timedText) {
        MediaPlayerControl.TimedTextListener timedTextListener = this.timedTextListener;
        if (timedTextListener != null) {
            ControllerListener adapter = (ControllerListener) timedTextListener;
            adapter.controller.eventListener.onTimedText(adapter.controller, timedText);
        }
    }

    /**
     * The four arguments are not used. The size is read from getVideoWidth and getVideoHeight, and
     * is skipped if either dimension is 0.
     */
    public final void notifyOnVideoSizeChanged(int i, int i2, int i3, int i4) {
        MediaPlayerControl.VideoSizeChangedListener videoSizeChangedListener = this.videoSizeChangedListener;
        if (videoSizeChangedListener != null) {
            PlayerSizeListener adapter = (PlayerSizeListener) videoSizeChangedListener;
            int videoWidth = getVideoWidth();
            int videoHeight = getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                RenderTextureView renderView = adapter.controller.getRenderView();
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                }
            }
        }
    }
}
