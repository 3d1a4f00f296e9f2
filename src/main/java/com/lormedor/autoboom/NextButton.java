/*
 * Raises currentLevel before ResetButton's act calls start(), so the following level loads.
 */
package com.lormedor.autoboom;

import org.anddev.andengine.opengl.c.c.d;

/** Plays the next level. */
public class NextButton extends ResetButton {

	public NextButton(ToyCrush activity, float x, float y, d region) {
		super(activity, x, y, region);
	}

	@Override
	void act() {
		activity.currentLevel++;
		super.act();
	}
}
