/* Stand-in for AndEngine's BaseDoubleValueParticleInitializer: gives each new particle an x and a y value, each
 * drawn from its range. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public abstract class BaseDoubleValueParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinX;
	private final float mMaxX;
	private final float mMinY;
	private final float mMaxY;

	public BaseDoubleValueParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		this.mMinX = pMinX;
		this.mMaxX = pMaxX;
		this.mMinY = pMinY;
		this.mMaxY = pMaxY;
	}

	protected abstract void onInitializeParticle(Particle<T> pParticle, float pX, float pY);

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		this.onInitializeParticle(pParticle, MathUtils.random(this.mMinX, this.mMaxX), MathUtils.random(this.mMinY, this.mMaxY));
	}
}
