package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.InfoListener for the controller and adds no members beyond its reference.
 */
public class InfoAdapter implements MediaPlayerControl.InfoListener {

    public final PlayerController controller;

    public InfoAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
