/*
 * Runnable that holds a ViewGroup captured at construction and, when run, calls attachTo on the
 * controller with that group.
 */
package app.player.ui;

import android.view.ViewGroup;

public class ViewAttachTask implements Runnable {

    public final PlayerController controller;
    public final ViewGroup group;

    public ViewAttachTask(PlayerController controller, ViewGroup group) {
        this.controller = controller;
        this.group = group;
    }

    @Override
    public void run() {
        this.controller.attachTo(group);
    }
}
