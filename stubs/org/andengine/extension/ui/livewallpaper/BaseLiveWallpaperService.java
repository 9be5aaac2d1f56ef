/* Stand-in for AndEngine's BaseLiveWallpaperService: no GL surface is used and nothing is drawn; the
 * wallpaper engine creates the game in AndEngine's order and runs its update loop. */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	protected void onResume() {
		this.mEngine.start();
	}

	protected void onPause() {
		this.mEngine.stop();
	}

	public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep,
			final int pXPixelOffset, final int pYPixelOffset) {
	}

	private void onCreateGame() {
		this.onCreateResources(() -> this.onCreateScene(pScene -> {
			this.mEngine.setScene(pScene);
			this.onPopulateScene(pScene, () -> { });
		}));
	}

	private class LiveWallpaperEngine extends Engine {
		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			if(BaseLiveWallpaperService.this.mEngine.getScene() == null) {
				BaseLiveWallpaperService.this.onCreateGame();
			}
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if(pVisible) {
				BaseLiveWallpaperService.this.onResume();
			} else {
				BaseLiveWallpaperService.this.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep,
				final int pXPixelOffset, final int pYPixelOffset) {
			BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}
	}
}
