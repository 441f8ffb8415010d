package app.player.ui;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Implements c_2.a_2 for the controller and adds no members beyond its reference.
 */
public class BufferingUpdateAdapter implements c_2.a_2 {

    public final PlayerController controller;

    public BufferingUpdateAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
