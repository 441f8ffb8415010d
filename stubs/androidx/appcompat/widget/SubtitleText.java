// Stand-in for ijkplayer's timed-text value (IjkTimedText), which no registry serves; the
// project's player pieces name it androidx.appcompat.widget.SubtitleText.
package androidx.appcompat.widget;

import android.graphics.Rect;

public final class SubtitleText {
    private final Rect bounds;
    private final String text;

    public SubtitleText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
