/*
 * Runnable wrapper that, when run, calls updateLayout on the controller it was given at
 * construction.
 */
package app.player.ui;

public class ControllerTask implements Runnable {

    public final PlayerController controller;

    public ControllerTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.updateLayout();
    }
}
