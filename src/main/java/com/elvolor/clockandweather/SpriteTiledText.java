package com.elvolor.clockandweather;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteTiledText extends TiledSprite {
	/**
	 * The size comes from pWidth and pHeight rather than from the tile region's own dimensions.
	 */
	public SpriteTiledText(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX,pY,pWidth,pHeight, pTiledTextureRegion, pVertexBufferObjectManager);

	}
}
