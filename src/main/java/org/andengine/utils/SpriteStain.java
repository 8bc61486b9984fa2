package org.andengine.utils;

import android.content.Context;
import android.content.Intent;

import com.elvolor.clockandweather.Prefs;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A touch-up on the stain opens the settings.
 */
public class SpriteStain extends Sprite {

	public SpriteStain(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	// The context is the application's, so Prefs needs a task of its own.
	public void _up(Context context) {
		Intent intent = new Intent(context, Prefs.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
