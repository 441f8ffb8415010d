/*
 * Ignores pause events; nothing happens when a download pauses.
 */
package app.wallpaper2;

import downloader.PauseListener;

public class NoopPauseListener implements PauseListener {
    @Override
    public void onPause() {

    }
}
