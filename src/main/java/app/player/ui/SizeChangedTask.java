/*
 * Runnable that holds a width and height captured at construction and, when run, passes them
 * unchanged to the controller's callbacks.onVideoSizeChanged.
 */
package app.player.ui;

public class SizeChangedTask implements Runnable {

    public final PlayerController controller;
    public final int width;
    public final int height;

    public SizeChangedTask(PlayerController controller, int width, int height) {
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        this.controller.callbacks.onVideoSizeChanged(this.width, this.height);
    }
}
