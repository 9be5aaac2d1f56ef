/* Stand-in for AndEngine's FixedResolutionPolicy: a surface of exactly this size; nothing is drawn here. */
package org.andengine.engine.options.resolutionpolicy;

public class FixedResolutionPolicy {

	public FixedResolutionPolicy(final int pWidth, final int pHeight) {
	}
}
