/*
 * Keeps the PlayerController it is given, fixed at construction, as a public final field.
 */
package app.player.ui;

import tv.danmaku.ijk.media.player.MediaPlayerControl;

/**
 * Implements MediaPlayerControl.TimedTextListener for the controller kept below and declares no methods of its own.
 */
public class TimedTextAdapter implements MediaPlayerControl.TimedTextListener {

    public final PlayerController controller;

    public TimedTextAdapter(PlayerController controller) {
        this.controller = controller;
    }
}
