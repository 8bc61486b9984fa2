package org.andengine.utils;

import org.andengine.entity.scene.Scene;

public class MScene extends Scene {

	/**
	 * Takes every child out through its own detachSelf, so children that hang more entities on the
	 * scene (WeatherText) take those away too.
	 */
	public void _freeEntities() {
		while (getChildCount() > 0)
			getChildByIndex(0).detachSelf();
	}
}
