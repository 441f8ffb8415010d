/*
 * Player contract that AbstractMediaPlayer builds on and AndroidMediaPlayer implements: control
 * and query calls, plus empty listener types that the notify methods cast to concrete adapter
 * classes.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import media.track.TrackDescriptor;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayerControl {
    void setLooping(boolean isLooping);

    TrackDescriptor[] getTrackInfo();

    void setAudioStreamType(int streamtype);

    int getVideoWidth();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    /**
     * Returns without waiting; in AndroidMediaPlayer the end of preparation arrives later through
     * the prepared callback on the main thread.
     */
    void prepareAsync() throws IllegalStateException;

    int getAudioSessionId();

    long getCurrentPosition();

    long getDuration();

    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    int getVideoHeight();

    void pause() throws IllegalStateException;

    void release();

    /**
     * Position in milliseconds; AndroidMediaPlayer narrows it to int.
     */
    void seekTo(long msec) throws IllegalStateException;

    void setVolume(float leftVolume, float rightVolume);

    void start() throws IllegalStateException;

    /**
     * These listener interfaces declare no methods; callbacks are made by casting the stored
     * listener to a concrete class, so every instance stored must be of that class.
     */
    interface BufferingUpdateListener {
    }

    interface CompletionListener {
    }

    interface ErrorListener {
    }

    interface InfoListener {
    }

    interface PreparedListener {
    }

    interface SeekCompleteListener {
    }

    interface TimedTextListener {
    }

    interface VideoSizeChangedListener {
    }
}
