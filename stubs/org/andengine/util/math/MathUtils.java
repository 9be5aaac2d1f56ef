/* Stand-in for AndEngine's MathUtils. */
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {

	public static final Random RANDOM = new Random();

	private MathUtils() {
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
