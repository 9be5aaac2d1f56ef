/* Stand-in for AndEngine's Scene: the root entity that the engine updates. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

public class Scene extends Entity {

	private Background mBackground;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}
}
