package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.CompletionListener for the controller and adds no members beyond its reference.
 */
public class CompletionAdapter implements MediaPlayerControl.CompletionListener {

    public final PlayerController controller;

    public CompletionAdapter(PlayerController controller) {
        this.controller = controller;
    }

}
