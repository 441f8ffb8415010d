package app.player.ui;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Implements c_2.e_2 for the controller and adds no members beyond its reference.
 */
public class PreparedAdapter implements c_2.e_2 {

    public final PlayerController controller;

    public PreparedAdapter(PlayerController controller) {
        this.controller = controller;
    }
}
