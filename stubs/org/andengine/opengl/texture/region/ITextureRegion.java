/* Stand-in for AndEngine's ITextureRegion: a picture's part of a texture, in pixels. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

	float getWidth();

	float getHeight();
}
