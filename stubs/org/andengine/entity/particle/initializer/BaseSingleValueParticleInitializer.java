/* Stand-in for AndEngine's BaseSingleValueParticleInitializer: gives each new particle a value drawn from a
 * range. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

public abstract class BaseSingleValueParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinValue;
	private final float mMaxValue;

	public BaseSingleValueParticleInitializer(final float pMinValue, final float pMaxValue) {
		this.mMinValue = pMinValue;
		this.mMaxValue = pMaxValue;
	}

	protected abstract void onInitializeParticle(Particle<T> pParticle, float pValue);

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		this.onInitializeParticle(pParticle, MathUtils.random(this.mMinValue, this.mMaxValue));
	}
}
