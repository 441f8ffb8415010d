/*
 * setVideoSize requests a layout after storing both sizes.
 */
package app.player.ui;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for giraffeplayer2's render view (not served): a TextureView that keeps the video's
 * size for measuring.
 */
public class RenderTextureView extends TextureView {
    public int videoWidth;
    public int videoHeight;

    public RenderTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }
}
