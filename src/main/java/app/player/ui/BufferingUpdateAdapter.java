package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.BufferingUpdateListener for the controller and adds no members beyond its reference.
 */
public class BufferingUpdateAdapter implements MediaPlayerControl.BufferingUpdateListener {

    public final PlayerController controller;

    public BufferingUpdateAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
