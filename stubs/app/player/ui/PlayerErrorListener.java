/*
 * Stores the controller and adds no other behaviour.
 */
package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Stand-in for giraffeplayer2's error listener (not served): it holds the controller.
 */
public class PlayerErrorListener implements MediaPlayerControl.ErrorListener {

    public final PlayerController controller;

    public PlayerErrorListener(PlayerController controller) {
        this.controller = controller;
    }
}
