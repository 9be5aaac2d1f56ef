/* Stand-in for AndEngine's RectangleParticleEmitter: a uniform point of its rectangle. */
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

public class RectangleParticleEmitter extends BaseRectangleParticleEmitter {

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = MathUtils.random(this.mCenterX - this.mWidthHalf, this.mCenterX + this.mWidthHalf);
		pOffset[1] = MathUtils.random(this.mCenterY - this.mHeightHalf, this.mCenterY + this.mHeightHalf);
	}
}
