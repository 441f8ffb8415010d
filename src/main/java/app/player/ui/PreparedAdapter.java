package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.PreparedListener for the controller and adds no members beyond its reference.
 */
public class PreparedAdapter implements MediaPlayerControl.PreparedListener {

    public final PlayerController controller;

    public PreparedAdapter(PlayerController controller) {
        this.controller = controller;
    }
}
