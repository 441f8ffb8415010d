package app.player.ui;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Implements c_2.g_2 for the controller kept below and declares no methods of its own.
 */
public class ControllerListener implements c_2.g_2 {

    public final PlayerController controller;

    public ControllerListener(PlayerController controller) {
        this.controller = controller;
    }
}
