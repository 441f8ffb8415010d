/*
 * Behaviour is all inherited from CompletionAdapter.
 */
package app.player.ui;

/**
 * Stand-in for giraffeplayer2's completion listener (not served): the adapter with the controller.
 */
public class PlayerCompletionListener extends CompletionAdapter {

    public PlayerCompletionListener(PlayerController controller) {
        super(controller);
    }
}
