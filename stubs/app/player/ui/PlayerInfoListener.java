/*
 * Behaviour is all inherited from InfoAdapter.
 */
package app.player.ui;

/**
 * Stand-in for giraffeplayer2's info listener (not served): the adapter with the controller.
 */
public class PlayerInfoListener extends InfoAdapter {

    public PlayerInfoListener(PlayerController controller) {
        super(controller);
    }
}
