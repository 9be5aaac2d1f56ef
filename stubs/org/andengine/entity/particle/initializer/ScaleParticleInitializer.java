/* Stand-in for AndEngine's ScaleParticleInitializer: a scale drawn from its range. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends Entity> extends BaseSingleValueParticleInitializer<T> {

	public ScaleParticleInitializer(final float pMinScale, final float pMaxScale) {
		super(pMinScale, pMaxScale);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pValue) {
		pParticle.getEntity().setScale(pValue);
	}
}
