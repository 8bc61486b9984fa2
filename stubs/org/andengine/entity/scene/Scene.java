// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {

	public Scene() {
		super(0, 0, 0, 0);
	}
}
