// Stand-in for giraffeplayer2's full-screen player screen (not served by any registry). It plays
// the "__video_info__" extra's Uri through the project's own player pieces: an app.player.ui
// PlayerController with tv.danmaku.ijk.media.player.AndroidMediaPlayer, its listener adapters,
// tasks, TextureSurfaceListener and DragTouchListener.
package tcking.github.com.giraffeplayer2;

import static app.player.ui.PlayerController.STATE_ERROR;
import static app.player.ui.PlayerController.STATE_IDLE;
import static app.player.ui.PlayerController.STATE_PAUSED;
import static app.player.ui.PlayerController.STATE_PLAYING;
import static app.player.ui.PlayerController.STATE_PREPARING;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SubtitleText;

import app.player.ui.ControllerTask;
import app.player.ui.DragTouchListener;
import app.player.ui.ExtendedPlayerCallbacks;
import app.player.ui.PlayerBufferingListener;
import app.player.ui.PlayerCompletionListener;
import app.player.ui.PlayerController;
import app.player.ui.PlayerErrorListener;
import app.player.ui.PlayerInfoListener;
import app.player.ui.PlayerPreparedListener;
import app.player.ui.PlayerSeekListener;
import app.player.ui.PlayerSizeListener;
import app.player.ui.RenderTextureView;
import app.player.ui.SizeChangedTask;
import app.player.ui.StartTask;
import app.player.ui.StringNotifyTask;
import app.player.ui.TextureSurfaceListener;
import app.player.ui.TimedTextAdapter;
import app.player.ui.VideoInfo;
import app.player.ui.ViewAttachTask;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import videodownloader.videokar.downloader.R;

public class PlayerActivity extends Activity implements ExtendedPlayerCallbacks {
    public VideoInfo videoInfo;
    public PlayerController controller;
    public TextureSurfaceListener surfaceListener;
    public TextView statusText;
    public ImageView playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player);
        videoInfo = getIntent().getParcelableExtra("__video_info__");
        ((TextView) findViewById(R.id.player_title)).setText(videoInfo.getUri().getLastPathSegment());
        statusText = findViewById(R.id.player_status);
        playButton = findViewById(R.id.player_play);

        controller = new PlayerController();
        controller.callbacks = this;
        controller.eventListener = new Events();
        controller.renderView = new RenderTextureView(this);
        surfaceListener = new TextureSurfaceListener(controller, controller.renderView) {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                super.onSurfaceTextureAvailable(surfaceTexture, width, height);
                applySurface();
            }
        };
        controller.renderView.setSurfaceTextureListener(surfaceListener);
        controller.renderView.setOnTouchListener(new DragTouchListener(controller));
        FrameLayout container = findViewById(R.id.player_container);
        container.post(new ViewAttachTask(controller, container));
        PlayerManager.getInstance().current = controller;

        playButton.setOnClickListener(v -> {
            if (controller.playerState == STATE_PLAYING) {
                pausePlayer();
            } else if (controller.playerState == STATE_IDLE || controller.playerState == STATE_ERROR) {
                open();
            } else if (controller.playerState != STATE_PREPARING) {
                startPlayer();
            }
        });
        open();
    }

    /** Opens the video on a new AndroidMediaPlayer; it plays once prepared. */
    public void open() {
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.release();
        }
        // This stub always plays through AndroidMediaPlayer, which wraps the platform player;
        // giraffeplayer2 plays through ijkplayer and can also be set to use the system player.
        AndroidMediaPlayer player = new AndroidMediaPlayer();
        controller.mediaPlayer = player;
        player.preparedListener = new PlayerPreparedListener(controller);
        player.completionListener = new PlayerCompletionListener(controller);
        player.bufferingUpdateListener = new PlayerBufferingListener(controller);
        player.seekCompleteListener = new PlayerSeekListener(controller);
        player.videoSizeChangedListener = new PlayerSizeListener(controller);
        player.errorListener = new PlayerErrorListener(controller);
        player.infoListener = new PlayerInfoListener(controller);
        player.timedTextListener = new TimedTextAdapter(controller);
        controller.targetState = STATE_PLAYING;
        try {
            player.setDataSource(this, videoInfo.getUri(), null);
            applySurface();
            player.prepareAsync();
            controller.setPlayerState(STATE_PREPARING);
        } catch (Exception e) {
            controller.setPlayerState(STATE_ERROR);
            controller.handler.post(new StringNotifyTask(controller, e.toString()));
        }
    }

    /** Draws the player onto the render view's texture, once both exist. */
    public void applySurface() {
        if (controller.mediaPlayer != null && surfaceListener.savedTexture != null) {
            controller.mediaPlayer.setSurface(new Surface(surfaceListener.savedTexture));
        }
    }

    public void startPlayer() {
        controller.mediaPlayer.start();
        controller.setPlayerState(STATE_PLAYING);
        controller.handler.post(new StartTask(controller));
    }

    public void pausePlayer() {
        controller.mediaPlayer.pause();
        controller.setPlayerState(STATE_PAUSED);
        onPaused(controller);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller.playerState == STATE_PLAYING) {
            pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PlayerManager.getInstance().current == controller) {
            PlayerManager.getInstance().releaseCurrent();
        }
    }

    /** The controller's event listener: starts playback once prepared and tells this screen. */
    public class Events implements PlayerController.EventListener {
        private final PlayerController.BufferingListener buffering = (c, percent) -> onBufferingUpdate(percent, 0);

        @Override
        public void onPrepared(PlayerController c) {
            c.handler.post(new ControllerTask(c));
            c.handler.post(new SizeChangedTask(c, c.mediaPlayer.getVideoWidth(), c.mediaPlayer.getVideoHeight()));
            PlayerActivity.this.onPrepared(c);
            if (c.targetState == STATE_PLAYING) {
                startPlayer();
            }
        }

        @Override
        public void onCompletion(PlayerController c) {
            PlayerActivity.this.onCompletion(c);
        }

        @Override
        public boolean onError(PlayerController c, int what, int extra) {
            return PlayerActivity.this.onError(c, what, extra);
        }

        @Override
        public boolean onInfo(PlayerController c, int what, int extra) {
            return PlayerActivity.this.onInfo(c, what, extra);
        }

        @Override
        public void onTimedText(PlayerController c, SubtitleText text) {
            statusText.setText(text == null ? "" : text.getText());
        }

        @Override
        public void onSeekComplete(PlayerController c) {
            PlayerActivity.this.onSeekComplete(c, (int) c.mediaPlayer.getCurrentPosition());
        }

        @Override
        public PlayerController.BufferingListener getPrimaryListener() {
            return buffering;
        }

        @Override
        public PlayerController.BufferingListener getSecondaryListener() {
            return buffering;
        }
    }

    @Override
    public void onPrepared(PlayerController controller) {
        statusText.setText("");
    }

    @Override
    public void onStarted(PlayerController controller) {
        playButton.setImageResource(R.drawable.ic_vault_pause);
    }

    @Override
    public void onPaused(PlayerController controller) {
        playButton.setImageResource(R.drawable.ic_vault_play);
    }

    @Override
    public void onCompletion(PlayerController controller) {
        playButton.setImageResource(R.drawable.ic_vault_play);
    }

    @Override
    public boolean onError(PlayerController controller, int what, int extra) {
        statusText.setText(R.string.vault_cannot_play);
        playButton.setImageResource(R.drawable.ic_vault_play);
        return true;
    }

    @Override
    public void onMessage(PlayerController controller, String message) {
        statusText.setText(R.string.vault_cannot_play);
    }

    @Override
    public void onTimedText(PlayerController controller, SubtitleText text) {
    }

    @Override
    public boolean onInfo(PlayerController controller, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(PlayerController controller, int position) {
    }

    @Override
    public void onBufferingUpdate(int percent, int extra) {
    }

    @Override
    public void onReleased(PlayerController controller) {
    }

    @Override
    public void onReset(PlayerController controller) {
    }

    @Override
    public void onSeekTo(PlayerController controller, int position) {
    }

    @Override
    public void onStopped(PlayerController controller) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }
}
