/*
 * Listener contract through which a PlayerController reports preparation, start, pause, seeks,
 * completion, errors, buffering, timed text, messages and size changes. Task classes such as
 * StartTask, IntNotifyTask, SizeChangedTask and StringNotifyTask invoke these methods by reading
 * the controller's callbacks field when they run.
 */
package app.player.ui;

import androidx.appcompat.widget.SubtitleText;

public interface PlayerCallbacks {

	void onTimedText(PlayerController controller, SubtitleText text);

	void onPrepared(PlayerController controller);

	void onSeekComplete(PlayerController controller, int position);

	void onMessage(PlayerController controller, String message);

	/**
	 * Returns a boolean, but a caller such as InfoTask is free to ignore it.
	 */
	boolean onInfo(PlayerController controller, int what, int extra);

	void onStarted(PlayerController controller);

	void onCompletion(PlayerController controller);

	boolean onError(PlayerController controller, int what, int extra);

	void onBufferingUpdate(int percent, int extra);

	void onPaused(PlayerController controller);

	void onReleased(PlayerController controller);

	void onReset(PlayerController controller);

	void onSeekTo(PlayerController controller, int position);

	void onStopped(PlayerController controller);

	void onVideoSizeChanged(int width, int height);

	void onSizeChanged(int width, int height);
}
