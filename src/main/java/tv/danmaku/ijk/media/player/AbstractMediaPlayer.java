/*
 * Base for player back ends that turns low-level player events into state changes and callbacks on
 * a PlayerController. Each listener field is declared with an empty marker type from
 * MediaPlayerControl, and the notify methods cast it to a concrete adapter class from
 * app.player.ui to reach that adapter's controller, so a listener set here must be of the matching
 * class. Subclasses call the notify methods when the platform reports an event; a null listener
 * turns each call into a no-op, which is the state AndroidMediaPlayer leaves after release.
 */
package tv.danmaku.ijk.media.player;

import android.view.TextureView;

import androidx.appcompat.widget.SubtitleText;

import app.player.ui.TimedTextAdapter;
import app.player.ui.PlayerCompletionListener;
import app.player.ui.PlayerController;
import app.player.ui.PlayerErrorListener;
import app.player.ui.PlayerInfoListener;
import app.player.ui.PlayerPreparedListener;
import app.player.ui.PlayerSizeListener;
import app.player.ui.RenderTextureView;

public abstract class AbstractMediaPlayer implements MediaPlayerControl {

    /**
     * Null until assigned from outside; each notify method reads its field once into a local
     * before use.
     */
    public MediaPlayerControl.PreparedListener preparedListener;
    public MediaPlayerControl.CompletionListener completionListener;
    public MediaPlayerControl.BufferingUpdateListener bufferingUpdateListener;
    public MediaPlayerControl.SeekCompleteListener seekCompleteListener;
    public MediaPlayerControl.VideoSizeChangedListener videoSizeChangedListener;
    public MediaPlayerControl.ErrorListener errorListener;
    public MediaPlayerControl.InfoListener infoListener;
    public MediaPlayerControl.TimedTextListener timedTextListener;

    /**
     * The controller is marked completed before its event listener is told, so the listener
     * already sees STATE_COMPLETED.
     */
    public final void notifyOnCompletion() {
        MediaPlayerControl.CompletionListener completionListener = this.completionListener;
        if (completionListener != null) {
            PlayerCompletionListener adapter = (PlayerCompletionListener) completionListener;
            adapter.controller.setPlayerState(PlayerController.STATE_COMPLETED);
            adapter.controller.eventListener.onCompletion(adapter.controller);
        }
    }

    /**
     * Returns the event listener's verdict, or false when no listener is set.
     */
    public final boolean notifyOnError(int what, int extra) {
        MediaPlayerControl.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            PlayerController controller = ((PlayerErrorListener) errorListener).controller;
            controller.setPlayerState(PlayerController.STATE_ERROR);
            boolean handled = controller.eventListener.onError(controller, what, extra);
            // A positive delay schedules message 5 on the controller's handler, e.g. 3 seconds
            // posts it after 3000 ms; this happens whether or not the listener handled the error,
            // and 0 or less schedules nothing.
            int retryDelaySeconds = controller.options.retryDelaySeconds;
            if (retryDelaySeconds > 0) {
                controller.handler.sendEmptyMessageDelayed(5, retryDelaySeconds * 1000);
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    public final boolean notifyOnInfo(int what, int extra) {
        MediaPlayerControl.InfoListener infoListener = this.infoListener;
        if (infoListener != null) {
            PlayerController controller = ((PlayerInfoListener) infoListener).controller;
            // For info code 10001, extra is applied as the render view's rotation in degrees. Every
            // code is still passed to the event listener.
            if (what == 10001) {
                TextureView view = controller.getRenderView();
                if (view != null) {
                    view.setRotation(extra);
                }
            }
            if (controller.eventListener.onInfo(controller, what, extra)) {
                return true;
            }
        }
        return false;
    }

    public final void notifyOnPrepared() {
        MediaPlayerControl.PreparedListener preparedListener = this.preparedListener;
        if (preparedListener != null) {
            PlayerController controller = ((PlayerPreparedListener) preparedListener).controller;
            // A reported duration of 0 turns off seeking in both directions; any other value turns
            // both on.
            controller.canSeekBackward = !(controller.mediaPlayer.getDuration() == 0);
            controller.canSeekForward = controller.canSeekBackward;
            controller.setPlayerState(PlayerController.STATE_PREPARED);
            controller.eventListener.onPrepared(controller);
            // Message 1 is sent at once only when targetState is STATE_PLAYING at the moment preparation
            // finishes.
            if (controller.targetState == PlayerController.STATE_PLAYING) {
                controller.handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * timedText may be null; AndroidMediaPlayer passes null when the platform sends no text.
     */
    public final void notifyOnTimedText(SubtitleText timedText) {
        MediaPlayerControl.TimedTextListener timedTextListener = this.timedTextListener;
        if (timedTextListener != null) {
            TimedTextAdapter adapter = (TimedTextAdapter) timedTextListener;
            adapter.controller.eventListener.onTimedText(adapter.controller, timedText);
        }
    }

    /**
     * The size is read from getVideoWidth and getVideoHeight rather than the arguments and applied
     * only when both are non-zero: 1280 by 720 resizes the render view, a width of 0 leaves it as
     * it was. sarNum and sarDen are not read, and no state or event callback changes here.
     */
    public final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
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
