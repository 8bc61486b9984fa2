/*
 * Turns a clock hand about its bottom end to follow the device clock, as the hour or minute hand
 * chosen at construction. Each frame adds elapsed seconds to a counter and reads the time only
 * once it reaches 60; starting at 100, and reset to 100 by _wasUnlock, it makes the next frame
 * read the time at once.
 */
package com.elvolor.clockandweather;

import java.util.Calendar;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteArrow extends Sprite {

	
	public static final int TYPE_HOUR = 0;
	public static final int TYPE_MINUTE = 1;
	
	
	float notUpdateTime = 100;
	int curType;
	
	public SpriteArrow(float pX, float pY, float pHeight, int pType,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pHeight, pTextureRegion, pVertexBufferObjectManager);
		
		curType = pType;
		
		// rotate around the bottom end of the arrow
		setRotationCenterY(0);
		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		notUpdateTime += pSecondsElapsed;
		if(notUpdateTime < 60)
			return;
		
		Calendar cal = Calendar.getInstance();
		// HOUR is on the 12-hour scale, 0 to 11, so noon and midnight both give 0.
		float h = cal.get(Calendar.HOUR);
		float m = cal.get(Calendar.MINUTE);
		
		if(curType == TYPE_MINUTE) {
			// Six degrees a minute, so 15 minutes gives 90 degrees.
			float deg = m * 6;
			setRotation(deg);
		}
		else if(curType == TYPE_HOUR) {
			// 30 degrees an hour and half a degree a minute, so 3:30 gives 105 degrees.
			float deg = h * 360 / 12.0f + m * 0.5f;
			setRotation(deg);
		}
		
	}
	
	public void _wasUnlock() {
		notUpdateTime = 100;
	}
	
	
}
