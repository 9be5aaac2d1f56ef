/* Stand-in for AndEngine's Rectangle: a plain coloured entity; nothing is drawn here. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;

public class Rectangle extends Entity {
}
