/* Stand-in for AndEngine's FadeOutModifier: alpha from 1 to 0. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class FadeOutModifier extends SingleValueSpanEntityModifier {

	public FadeOutModifier(final float pDuration) {
		super(pDuration, 1, 0);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
