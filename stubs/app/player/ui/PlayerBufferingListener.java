/*
 * Behaviour is all inherited from BufferingUpdateAdapter.
 */
package app.player.ui;

/**
 * Stand-in for giraffeplayer2's buffering listener (not served): the adapter with the controller.
 */
public class PlayerBufferingListener extends BufferingUpdateAdapter {

    public PlayerBufferingListener(PlayerController controller) {
        super(controller);
    }
}
