/* Stand-in for AndEngine's IParticleEmitter: gives the point where the next particle is placed. */
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {

	void getPositionOffset(float[] pOffset);
}
