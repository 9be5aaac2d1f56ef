/* Stand-in for AndEngine's BaseRectangleParticleEmitter: an emitter over a rectangle around its centre. */
package org.andengine.entity.particle.emitter;

public abstract class BaseRectangleParticleEmitter extends BaseParticleEmitter {

	protected float mWidth;
	protected float mHeight;
	protected float mWidthHalf;
	protected float mHeightHalf;

	public BaseRectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mWidthHalf = pWidth * 0.5f;
		this.mHeightHalf = pHeight * 0.5f;
	}
}
