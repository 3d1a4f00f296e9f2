/*
 * Behaves exactly as EffectSprite; only the sized constructor is offered.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/** The mark that plays on a cleared jewel's cell. */
public class MarkSprite extends EffectSprite {

	public MarkSprite(float x, float y, float width, float height, d region) {
		super(x, y, width, height, region);
	}
}
