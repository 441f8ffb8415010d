// Stand-in for giraffeplayer2's player manager (not served by any registry):
// filemanager.FileOpenListener calls PlayerManager.getInstance().releaseCurrent() before it opens a
// new player screen.
package tcking.github.com.giraffeplayer2;

import app.player.ui.PlayerController;

public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    /** The controller of the player screen that plays now, if any. */
    public PlayerController current;

    /** Releases the player that plays now, so only one video plays at a time. */
    public void releaseCurrent() {
        if (current != null && current.mediaPlayer != null) {
            current.mediaPlayer.release();
            current.mediaPlayer = null;
            current.setPlayerState(PlayerController.STATE_IDLE);
        }
        current = null;
    }
}
