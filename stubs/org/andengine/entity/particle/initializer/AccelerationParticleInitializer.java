/* Stand-in for AndEngine's AccelerationParticleInitializer: an acceleration drawn from its x and y ranges. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class AccelerationParticleInitializer<T extends Entity> extends BaseDoubleValueParticleInitializer<T> {

	public AccelerationParticleInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
		super(pMinAccelerationX, pMaxAccelerationX, pMinAccelerationY, pMaxAccelerationY);
	}

	@Override
	protected void onInitializeParticle(final Particle<T> pParticle, final float pX, final float pY) {
		pParticle.getPhysicsHandler().setAcceleration(pX, pY);
	}
}
