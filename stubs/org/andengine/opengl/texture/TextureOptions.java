/* Stand-in for AndEngine's TextureOptions: how a texture is sampled; nothing is drawn here. */
package org.andengine.opengl.texture;

public enum TextureOptions {
	NEAREST, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
