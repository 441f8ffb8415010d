/*
 * Runnable that holds a text captured at construction and, when run, hands it with the controller
 * to callbacks.onMessage.
 */
package app.player.ui;

public class StringNotifyTask implements Runnable {

	public final PlayerController controller;
	public final String text;

	public StringNotifyTask(PlayerController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		this.controller.callbacks.onMessage(this.controller, this.text);
	}
}
