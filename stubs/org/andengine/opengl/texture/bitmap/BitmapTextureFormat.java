/* Stand-in for AndEngine's BitmapTextureFormat: the pixel format of a texture; nothing is drawn here. */
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGB_565
}
