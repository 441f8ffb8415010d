/*
 * Adapts android.media.MediaPlayer to MediaPlayerControl: most control calls go straight to the
 * platform player, while all of its event callbacks arrive at one inner PlayerEventListener. That
 * listener reposts each callback to the main looper and then calls the notify methods of
 * AbstractMediaPlayer, or for buffering and seek events the controller directly, so the work
 * triggered by platform events runs on the main thread. Release clears the listener fields, after
 * which callbacks still queued find null listeners and do nothing.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.appcompat.widget.SubtitleText;

import app.player.ui.PlayerBufferingListener;
import app.player.ui.PlayerController;
import app.player.ui.PlayerSeekListener;

import media.track.PlatformTrackDescriptor;
import media.track.TrackDescriptor;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    /**
     * Set by release; setDisplay checks it under the lock and skips the platform call once it is
     * true.
     */
    public boolean released;
    public final Object lock = new Object();
    public final MediaPlayer mediaPlayer;
    public final PlayerEventListener eventListener;


    /**
     * The platform player plays on the music stream until setAudioStreamType changes it.
     */
    public AndroidMediaPlayer() {
        synchronized (lock) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        eventListener = new PlayerEventListener(this);
        // Must follow the eventListener assignment, since attachListeners registers that field for
        // every platform callback.
        attachListeners();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public TrackDescriptor[] getTrackInfo() {
        MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
        // Null from the platform is passed on as null; otherwise each TrackInfo becomes one
        // PlatformTrackDescriptor at the same index.
        if (trackInfo == null) {
            return null;
        } else {
            PlatformTrackDescriptor[] descriptors = new PlatformTrackDescriptor[trackInfo.length];

            for(int i = 0; i < trackInfo.length; ++i) {
                descriptors[i] = new PlatformTrackDescriptor(trackInfo[i]);
            }

            return descriptors;
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        this.mediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @TargetApi(14)
    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        synchronized (lock) {
            if (!released) {
                mediaPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    /**
     * When the platform player's state rejects the call, the IllegalStateException is logged and 0
     * is returned instead.
     */
    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @TargetApi(14)
    @Override
    public void setDataSource(Context context, Uri path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The headers, such as cookies or authorization, go with the platform's request.
        mediaPlayer.setDataSource(context, path, headers);
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * One listener object receives all eight platform events.
     */
    public final void attachListeners() {
        mediaPlayer.setOnPreparedListener(eventListener);
        mediaPlayer.setOnBufferingUpdateListener(eventListener);
        mediaPlayer.setOnCompletionListener(eventListener);
        mediaPlayer.setOnSeekCompleteListener(eventListener);
        mediaPlayer.setOnVideoSizeChangedListener(eventListener);
        mediaPlayer.setOnErrorListener(eventListener);
        mediaPlayer.setOnInfoListener(eventListener);
        mediaPlayer.setOnTimedTextListener(eventListener);
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    /**
     * Order matters: the platform player is released first, then the listener fields are cleared
     * so that callbacks already posted to the main looper find null and skip their work.
     */
    @Override
    public void release() {
        released = true;

        mediaPlayer.release();

        preparedListener = null;
        completionListener = null;
        bufferingUpdateListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
        infoListener = null;
        timedTextListener = null;

        attachListeners();
    }

    /**
     * The long is narrowed to int, so a position above 2147483647 ms wraps around.
     */
    @Override
    public void seekTo(long time) throws IllegalStateException {
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    /**
     * Non-static inner class: its runnables call the outer instance's notify methods and read its
     * listener fields.
     */
    public class PlayerEventListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnTimedTextListener {

        /**
         * Each runnable returns at once when this reference has been cleared.
         */
        public final WeakReference<AndroidMediaPlayer> weakPlayer;
        /**
         * Bound to the main looper, so every platform callback is handled on the main thread
         * whatever thread delivered it.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public PlayerEventListener(AndroidMediaPlayer player) {
            weakPlayer = new WeakReference<AndroidMediaPlayer>(player);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp,final int percent) {

            // The percent is stored on the controller before the primary and then the secondary
            // listener are told, so either can read bufferPercentage.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    MediaPlayerControl.BufferingUpdateListener listener = AndroidMediaPlayer.this.bufferingUpdateListener;
                    if (listener != null) {
                        PlayerController controller = ((PlayerBufferingListener) listener).controller;
                        controller.bufferPercentage = percent;
                        controller.eventListener.getPrimaryListener().onBufferingUpdate(controller, percent);
                        controller.eventListener.getSecondaryListener().onBufferingUpdate(controller, percent);
                    }
                }
            });

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    notifyOnCompletion();
                }
            });

        }

        @Override
        public boolean onError(MediaPlayer mp,final int what,final int extra) {
            // The return value is whether the runnable was queued, not what notifyOnError decides;
            // the platform therefore treats the error as handled whenever posting succeeds, while
            // a false return would make it call onCompletion.
            return handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    notifyOnError(what,extra);
                }
            });
        }

        @Override
        public boolean onInfo(MediaPlayer mp,final int what,final int extra) {
            // As with onError, the platform gets the result of posting, and notifyOnInfo's own
            // result is discarded.
            return handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    notifyOnInfo(what,extra);
                }
            });
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    notifyOnPrepared();
                }
            });

        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    // Seek completion goes straight to the controller's event listener without any
                    // state change.
                    MediaPlayerControl.SeekCompleteListener listener = AndroidMediaPlayer.this.seekCompleteListener;
                    if (listener != null) {
                        PlayerController controller = ((PlayerSeekListener) listener).controller;
                        controller.eventListener.onSeekComplete(controller);
                    }
                }
            });

        }

        @Override
        public void onTimedText(MediaPlayer mp, final TimedText text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    // A null platform text is passed on as a null subtitle; otherwise its bounds
                    // and text are wrapped in a SubtitleText.
                    SubtitleText subtitle = null;
                    if (text != null) {
                        subtitle = new SubtitleText(text.getBounds(), text.getText());
                    }
                    notifyOnTimedText(subtitle);
                }
            });
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp,final int width,final int height) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AndroidMediaPlayer player = weakPlayer.get();
                    if (player == null) {
                        return;
                    }
                    // The platform reports no aspect ratio here, so 1 and 1 are passed.
                    notifyOnVideoSizeChanged(width, height,1,1);
                }
            });

        }
    }
}
