/*
 * Runnable that, when run, calls onStarted on the controller's callbacks, passing the controller.
 */
package app.player.ui;

public class StartTask implements Runnable {

    public final PlayerController controller;

    public StartTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.callbacks.onStarted(this.controller);
    }
}
