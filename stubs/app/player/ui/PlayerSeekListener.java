/*
 * Stores the controller in a final public field.
 */
package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Stand-in for giraffeplayer2's seek-complete listener (not served): it holds the controller.
 */
public class PlayerSeekListener implements MediaPlayerControl.SeekCompleteListener {

    public final PlayerController controller;

    public PlayerSeekListener(PlayerController controller) {
        this.controller = controller;
    }
}
