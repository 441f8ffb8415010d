/*
 * Links a TextureView's surface to the controller. The first SurfaceTexture that becomes available
 * is sent to the controller's handler as message 12 and kept in savedTexture. Later availability
 * events do not send anything; they reattach that saved texture to the view instead.
 */
package app.player.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.Objects;

public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

	public SurfaceTexture savedTexture;
	public final PlayerController controller;
	public final TextureView textureView;

	public TextureSurfaceListener(PlayerController controller, TextureView textureView) {
		this.controller = controller;
		this.textureView = textureView;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

		Objects.requireNonNull(controller);
		if (this.savedTexture == null) {
			controller.handler.obtainMessage(12, surfaceTexture).sendToTarget();
			this.savedTexture = surfaceTexture;
		} else {
			this.textureView.setSurfaceTexture(this.savedTexture);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

		Objects.requireNonNull(this.controller);
		// Returning false tells TextureView not to release the SurfaceTexture itself, which keeps
		// savedTexture usable when it is reattached later.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
