/* Stand-in for AndEngine's SpriteParticleSystem: spawns sprites at the emitter's points at its rate, up to the
 * most alive at once, and ages, moves and removes them. The alive particles' sprites are its children. */
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class SpriteParticleSystem extends Entity {

	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final ArrayList<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private final ArrayList<IParticleModifier<Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<Sprite>>();
	private final ArrayList<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
	private final float[] mPosition = new float[2];
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;

	public SpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum,
			final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for(int i = this.mParticles.size() - 1; i >= 0; i--) {
			final Particle<Sprite> particle = this.mParticles.get(i);
			particle.onUpdate(pSecondsElapsed);
			for(final IParticleModifier<Sprite> particleModifier : this.mParticleModifiers) {
				particleModifier.onUpdateParticle(particle);
			}
			if(particle.isExpired()) {
				// An expired particle and its sprite are simply dropped here; AndEngine keeps its
				// particles in a pool and reuses them.
				this.mParticles.remove(i);
				this.detachChild(particle.getEntity());
			}
		}
		if(this.mParticlesSpawnEnabled) {
			this.mParticlesDueToSpawn += MathUtils.random(this.mRateMinimum, this.mRateMaximum) * pSecondsElapsed;
			final int due = (int) this.mParticlesDueToSpawn;
			// At the cap this drops the whole due count, even when fewer particles spawn;
			// AndEngine subtracts only the particles it spawns, so the rest carry over to later
			// frames.
			this.mParticlesDueToSpawn -= due;
			for(int i = Math.min(due, this.mParticlesMaximum - this.mParticles.size()); i > 0; i--) {
				this.spawnParticle();
			}
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mPosition);
		final Sprite sprite = new Sprite(this.mPosition[0], this.mPosition[1], this.mTextureRegion.getWidth(),
				this.mTextureRegion.getHeight(), this.mTextureRegion, this.mVertexBufferObjectManager);
		final Particle<Sprite> particle = new Particle<Sprite>(sprite);
		for(final IParticleInitializer<Sprite> particleInitializer : this.mParticleInitializers) {
			particleInitializer.onInitializeParticle(particle);
		}
		for(final IParticleModifier<Sprite> particleModifier : this.mParticleModifiers) {
			particleModifier.onInitializeParticle(particle);
		}
		this.mParticles.add(particle);
		this.attachChild(sprite);
	}
}
