// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
