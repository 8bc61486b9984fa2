package com.elvolor.clockandweather;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteTiledText extends TiledSprite {
	/**
	 * The size comes from nw and nh rather than from the tile region's own dimensions.
	 */
	public SpriteTiledText(float pX, float pY, float nw, float nh, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX,pY,nw,nh, pTiledTextureRegion, pVertexBufferObjectManager);

	}
}
