/*
 * Behaviour is all inherited from PreparedAdapter.
 */
package app.player.ui;

/**
 * Stand-in for giraffeplayer2's prepared listener (not served): the adapter with the controller.
 */
public class PlayerPreparedListener extends PreparedAdapter {

    public PlayerPreparedListener(PlayerController controller) {
        super(controller);
    }
}
