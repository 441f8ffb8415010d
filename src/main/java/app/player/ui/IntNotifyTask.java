/*
 * Runnable that, when run, reports the stored position through the controller's
 * callbacks.onSeekTo, passing the controller itself as the first argument.
 */
package app.player.ui;

public class IntNotifyTask implements Runnable {

    public final PlayerController controller;
    /**
     * The position this task passes to onSeekTo.
     */
    public final int position;

    public IntNotifyTask(PlayerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void run() {
        this.controller.callbacks.onSeekTo(this.controller, position);
    }
}
