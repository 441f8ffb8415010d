package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IMediaPlayer under the shortened name the giraffeplayer adapters use
 * (not served): the player contract of MediaPlayerControl and its listener types.
 */
public interface c_2 extends MediaPlayerControl {

    interface a_2 extends MediaPlayerControl.BufferingUpdateListener {
    }

    interface b_2 extends MediaPlayerControl.CompletionListener {
    }

    interface d_2 extends MediaPlayerControl.InfoListener {
    }

    interface e_2 extends MediaPlayerControl.PreparedListener {
    }

    interface g_2 extends MediaPlayerControl.TimedTextListener {
    }
}
