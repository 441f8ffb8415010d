package app.player.ui;

public class IntNotifyTask implements Runnable {

    public final PlayerController controller;
    /**
     * Whatever the constructor parameter is called, this value reaches onSeekTo as the position.
     */
    public final int state;

    public IntNotifyTask(PlayerController controller, int texture) {
        this.controller = controller;
        this.state = texture;
    }

    @Override
    public void run() {
        this.controller.callbacks.onSeekTo(this.controller, state);
    }
}
