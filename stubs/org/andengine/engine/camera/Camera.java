/* Stand-in for AndEngine's Camera: the visible part of the world, in world units. */
package org.andengine.engine.camera;

public class Camera {

	private float mXMin;
	private float mYMin;
	private float mWidth;
	private float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.set(pX, pY, pWidth, pHeight);
	}

	public void set(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
