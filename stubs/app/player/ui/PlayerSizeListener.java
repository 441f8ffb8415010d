/*
 * Keeps only the controller it is given.
 */
package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Stand-in for giraffeplayer2's video-size listener (not served): it holds the controller.
 */
public class PlayerSizeListener implements MediaPlayerControl.VideoSizeChangedListener {

    public final PlayerController controller;

    public PlayerSizeListener(PlayerController controller) {
        this.controller = controller;
    }
}
