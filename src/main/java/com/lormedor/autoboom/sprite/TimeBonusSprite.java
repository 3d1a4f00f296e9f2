/*
 * A plain sprite; GameController's put and remove move and drop it with its jewel.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/** The time bonus shown over a jewel and moving with it. */
public class TimeBonusSprite extends org.anddev.andengine.d.e.a {

	public TimeBonusSprite(float x, float y, d region) {
		super(x, y, region);
	}
}
