/* Stand-in for AndEngine's ITextureAtlasBuilder: packs pictures into an atlas; nothing is packed here. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<T> {

	class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
