/* Stand-in for AndEngine's AnimatedSprite: steps through the tiles of its region with the given durations,
 * looping. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {

	private long[] mFrameDurations;
	private float mAnimationSeconds;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	/**
	 * No check is made that the number of durations matches the region's tiles; AndEngine throws
	 * IllegalArgumentException when they differ.
	 */
	public void animate(final long[] pFrameDurations) {
		this.mFrameDurations = pFrameDurations;
		this.mAnimationSeconds = 0;
		this.mCurrentTileIndex = 0;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mFrameDurations != null) {
			long cycleMillis = 0;
			for(final long duration : this.mFrameDurations) {
				cycleMillis += duration;
			}
			this.mAnimationSeconds += pSecondsElapsed;
			long millis = (long) (this.mAnimationSeconds * 1000) % cycleMillis;
			int tileIndex = 0;
			while(millis >= this.mFrameDurations[tileIndex]) {
				millis -= this.mFrameDurations[tileIndex++];
			}
			this.mCurrentTileIndex = tileIndex;
		}
	}
}
