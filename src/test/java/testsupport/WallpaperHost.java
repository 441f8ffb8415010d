/*
 * Stands in for WallpaperManager under Robolectric. setBitmap records each bitmap against its
 * screen flag in the static screens map, and reset empties that map.
 */
package testsupport;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's wallpaper service: Robolectric's own WallpaperManager shadow names an Android 16 class
 * and cannot load on SDK 35, so this one keeps the bitmap set for each screen (FLAG_SYSTEM, FLAG_LOCK).
 */
@Implements(WallpaperManager.class)
public class WallpaperHost {
    /**
     * Static, so it is shared by every WallpaperManager and every test until reset is called; each
     * flag keeps only the latest bitmap set for it.
     */
    public static final Map<Integer, Bitmap> screens = new HashMap<>();

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        // A which of FLAG_SYSTEM | FLAG_LOCK stores the same bitmap under both keys; a which with
        // neither flag stores nothing, yet still returns 1.
        for (int screen : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            if ((which & screen) != 0) {
                screens.put(screen, bitmap);
            }
        }
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
    }

    public static void reset() {
        screens.clear();
    }
}
