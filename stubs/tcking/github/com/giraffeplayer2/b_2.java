// Stand-in for giraffeplayer2's player manager (not served by any registry), under the name its
// caller uses: filemanager.FileOpenListener calls b_2.i.e() before it opens a new player screen.
package tcking.github.com.giraffeplayer2;

import app.player.ui.PlayerController;

public class b_2 {
    public static final b_2 i = new b_2();

    /** The controller of the player screen that plays now, if any. */
    public PlayerController current;

    /** Releases the player that plays now, so only one video plays at a time. */
    public void e() {
        if (current != null && current.mediaPlayer != null) {
            current.mediaPlayer.release();
            current.mediaPlayer = null;
            current.setPlayerState(0);
        }
        current = null;
    }
}
