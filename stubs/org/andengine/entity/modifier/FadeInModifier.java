/* Stand-in for AndEngine's FadeInModifier: alpha from 0 to 1. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class FadeInModifier extends SingleValueSpanEntityModifier {

	public FadeInModifier(final float pDuration) {
		super(pDuration, 0, 1);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
