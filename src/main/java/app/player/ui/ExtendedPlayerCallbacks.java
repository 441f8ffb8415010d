/*
 * Extension of PlayerCallbacks that declares no methods of its own.
 */
package app.player.ui;

public interface ExtendedPlayerCallbacks extends PlayerCallbacks {
}
