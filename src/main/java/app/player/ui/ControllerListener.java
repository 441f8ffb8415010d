package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.TimedTextListener for the controller kept below and declares no methods of its own.
 */
public class ControllerListener implements MediaPlayerControl.TimedTextListener {

    public final PlayerController controller;

    public ControllerListener(PlayerController controller) {
        this.controller = controller;
    }
}
