/*
 * Emits particles from a rectangle tilted around its own center. Each call picks a uniformly
 * random point in the axis-aligned rectangle, then rotates that point about the center before
 * returning it.
 */
package com.ixvalia.formulaonelwp;

import org.andengine.entity.particle.emitter.BaseRectangleParticleEmitter;
import org.andengine.util.math.MathUtils;

public class MyRectParticleEmitter extends BaseRectangleParticleEmitter {

	public MyRectParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void getPositionOffset(final float[] pOffset) {
		float temp_x = this.mCenterX - this.mWidthHalf + MathUtils.RANDOM.nextFloat() * this.mWidth;
		float temp_y = this.mCenterY - this.mHeightHalf + MathUtils.RANDOM.nextFloat() * this.mHeight;
		
		// Cosine and sine of a slant of about 6 degrees
		float cos = 0.9945f;
		float sin = -0.1045f;
		
		// Rotates the point about the center; a point 10 units right of center ends about 9.95
		// right and 1.05 higher in y.
		float xt = mCenterX + (temp_x - mCenterX) * cos + (temp_y - mCenterY) * sin;
		float yt = mCenterY + (temp_y - mCenterY) * cos - (temp_x - mCenterX) * sin;
		
		pOffset[0] = xt;
		pOffset[1] = yt;
	}
}
