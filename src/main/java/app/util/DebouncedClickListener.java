/*
 * Uses elapsedRealtime, which keeps counting through sleep and ignores wall-clock changes, so
 * changing the clock cannot unlock or block clicks.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes a click on to onSafeClick only when the given time has gone by
 * since the last click it passed on.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public final long delayUntilNextClickMillis;
    public long nextClickAllowedAt = 0;

    public DebouncedClickListener(long delayUntilNextClickMillis) {
        this.delayUntilNextClickMillis = delayUntilNextClickMillis;
    }

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes because the field starts at 0. For example, with 500 ms,
        // clicks at 1000 and 1300 give one call, and a click at 1500 passes again.
        if (now >= nextClickAllowedAt) {
            nextClickAllowedAt = now + delayUntilNextClickMillis;
            onSafeClick(v);
        }
    }
}
