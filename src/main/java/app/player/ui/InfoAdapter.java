package app.player.ui;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Implements c_2.d_2 for the controller and adds no members beyond its reference.
 */
public class InfoAdapter implements c_2.d_2 {

    public final PlayerController controller;

    public InfoAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
