/* Stand-in for AndEngine's TiledTextureRegion: a picture cut evenly into columns and rows of tiles; its size
 * is one tile's. */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion implements ITextureRegion {

	private final float mWidth;
	private final float mHeight;
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	@Override
	public float getWidth() {
		return this.mWidth / this.mTileColumns;
	}

	@Override
	public float getHeight() {
		return this.mHeight / this.mTileRows;
	}
}
