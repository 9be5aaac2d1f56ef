/* Stand-in for AndEngine's RotationParticleInitializer: a fixed rotation in degrees. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends Entity> extends BaseSingleValueParticleInitializer<T> {

	public RotationParticleInitializer(final float pRotation) {
		super(pRotation, pRotation);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pValue) {
		pParticle.getEntity().setRotation(pValue);
	}
}
