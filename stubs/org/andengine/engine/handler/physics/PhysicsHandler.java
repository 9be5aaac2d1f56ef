/* Stand-in for AndEngine's PhysicsHandler: velocity and acceleration moving its entity. */
package org.andengine.engine.handler.physics;

import org.andengine.entity.Entity;

/**
 * Unlike AndEngine's, this stub is no IUpdateHandler; it moves its entity only when called
 * directly, as Particle does.
 */
public class PhysicsHandler {

	private final Entity mEntity;
	private float mVelocityX;
	private float mVelocityY;
	private float mAccelerationX;
	private float mAccelerationY;

	public PhysicsHandler(final Entity pEntity) {
		this.mEntity = pEntity;
	}

	public float getVelocityY() {
		return this.mVelocityY;
	}

	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		this.mEntity.setX(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed);
		this.mEntity.setY(this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
	}
}
