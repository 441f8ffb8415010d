/*
 * Ignores the start event, so downloadWallpaper shows no start toast.
 */
package app.wallpaper2;

import downloader.StartListener;

public class NoopStartListener implements StartListener {

    @Override
    public void onStart() {

    }
}
