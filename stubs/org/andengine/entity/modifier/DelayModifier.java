/* Stand-in for AndEngine's DelayModifier: lets its duration pass and changes nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class DelayModifier extends SingleValueSpanEntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration, 0, 0);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pValue) {
	}
}
