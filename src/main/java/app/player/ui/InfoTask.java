/*
 * A Runnable that reports one fixed info event to the controller's callbacks each time it runs.
 */
package app.player.ui;

public class InfoTask implements Runnable {

    public final PlayerController controller;

    public InfoTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Reports onInfo with what and extra both zero, and ignores the boolean it returns.
        this.controller.callbacks.onInfo(this.controller, 0, 0);
    }
}
