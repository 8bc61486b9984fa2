// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private final ITiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;

	public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight(),
				pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public TiledSprite(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		// AndEngine's setter stores any index unchecked, while this stub throws for an index
		// outside the tile count.
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= mTiledTextureRegion.getTileCount())
			throw new IndexOutOfBoundsException("tile " + pCurrentTileIndex);
		mCurrentTileIndex = pCurrentTileIndex;
	}
}
