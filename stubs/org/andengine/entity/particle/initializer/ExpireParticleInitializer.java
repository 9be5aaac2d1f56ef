/* Stand-in for AndEngine's ExpireParticleInitializer: a lifetime in seconds, fixed or drawn from a range. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class ExpireParticleInitializer<T extends Entity> extends BaseSingleValueParticleInitializer<T> {

	public ExpireParticleInitializer(final float pLifeTime) {
		this(pLifeTime, pLifeTime);
	}

	public ExpireParticleInitializer(final float pMinLifeTime, final float pMaxLifeTime) {
		super(pMinLifeTime, pMaxLifeTime);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pValue) {
		pParticle.setExpireTime(pValue);
	}
}
