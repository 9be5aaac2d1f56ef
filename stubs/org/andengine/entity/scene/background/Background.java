/* Stand-in for AndEngine's Background: the colour the scene is cleared with; nothing is drawn here, so the
 * colour is not kept. */
package org.andengine.entity.scene.background;

public class Background {

	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
