/*
 * Spins a sprite in 15-degree steps while visible, sized to half a backing sprite's width on each
 * side, with y lowered by a tenth of that sprite's height. Seconds gather per frame, and a step
 * fires past 0.3 seconds, then the total restarts.
 */
package com.elvolor.clockandweather;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpritePoints extends Sprite {
	
	
	float time = 0;

	public SpritePoints(Sprite spriteBack, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(spriteBack.getX(), spriteBack.getY() - spriteBack.getHeight() *0.1f, spriteBack.getWidth()*0.5f, 0.5f * spriteBack.getWidth(), pTextureRegion, pVertexBufferObjectManager);
		
		
		
		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if(isVisible()) {
			time += pSecondsElapsed;
			if(time > 0.3f) {
				
				float rot = getRotation();
				
				rot += 15f;
				// Keeps the angle wrapped, so 360 plus 15 becomes 15.
				if(rot > 360)
					rot -= 360;
				
				setRotation(rot);
				time = 0;				
				
			}
			
		}
		
	}

}
