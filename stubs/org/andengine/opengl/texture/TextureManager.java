/* Stand-in for AndEngine's TextureManager: no GL is used here, so it holds nothing. */
package org.andengine.opengl.texture;

public class TextureManager {
}
