// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.opengl.texture.region;

/** An image split into equal tiles; a plain region is one tile. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final int mWidth, mHeight, mColumns, mRows;

	public TiledTextureRegion(int pWidth, int pHeight, int pColumns, int pRows) {
		mWidth = pWidth;
		mHeight = pHeight;
		mColumns = pColumns;
		mRows = pRows;
	}

	public float getWidth() {
		return mWidth / mColumns;
	}

	public float getHeight() {
		return mHeight / mRows;
	}

	public float getWidth(int pTileIndex) {
		return getWidth();
	}

	public float getHeight(int pTileIndex) {
		return getHeight();
	}

	public int getTileCount() {
		return mColumns * mRows;
	}
}
