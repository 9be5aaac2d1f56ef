/* Stand-in for AndEngine's IEntityModifier: changes the entity it is updated with over time. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {

	/** Returns the part of the elapsed seconds that this modifier used. */
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();

	void reset();
}
