/*
 * Public mutable fields that callers set and read directly, with a handler on the main looper.
 * setPlayerState only stores the value. updateLayout and attachTo leave the view alone while
 * renderView is null, and attachTo adds the view only when it has no parent.
 */
package app.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.SubtitleText;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Stand-in for giraffeplayer2's player controller (not served): the state, listeners and views
 * the ijk notify methods and the posted tasks reach. It plays nothing itself.
 */
public class PlayerController {

    // Player states, as the notify methods set them.
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;

    /** The event listener the ijk notify methods report to. */
    public interface EventListener {
        void onCompletion(PlayerController controller);

        boolean onError(PlayerController controller, int what, int extra);

        boolean onInfo(PlayerController controller, int what, int extra);

        void onPrepared(PlayerController controller);

        void onTimedText(PlayerController controller, SubtitleText text);

        void onSeekComplete(PlayerController controller);

        BufferingListener getPrimaryListener();

        BufferingListener getSecondaryListener();
    }

    public interface BufferingListener {
        void onBufferingUpdate(PlayerController controller, int percent);
    }

    public static class Options {
        public int retryDelaySeconds;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Options options = new Options();
    public EventListener eventListener;
    public PlayerCallbacks callbacks;
    public MediaPlayerControl mediaPlayer;
    public RenderTextureView renderView;
    public int playerState;
    public int targetState;
    public int bufferPercentage;
    public boolean canSeekBackward;
    public boolean canSeekForward;
    public ViewGroup container;

    public void setPlayerState(int state) {
        this.playerState = state;
    }

    public RenderTextureView getRenderView() {
        return renderView;
    }

    public void updateLayout() {
        if (renderView != null) {
            renderView.requestLayout();
        }
    }

    public void attachTo(ViewGroup group) {
        this.container = group;
        if (renderView != null && renderView.getParent() == null) {
            group.addView(renderView);
        }
    }
}
