package app.player.ui;

import tv.danmaku.ijk.media.player.c_2;

/**
 * Implements c_2.b_2 for the controller and adds no members beyond its reference.
 */
public class CompletionAdapter implements c_2.b_2 {

    public final PlayerController controller;

    public CompletionAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
