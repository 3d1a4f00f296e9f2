/*
 * Calls the controller's start(), which reloads the current level and restarts the count-down.
 */
package com.lormedor.autoboom;

import org.anddev.andengine.opengl.c.c.d;

/** Plays the same level again from its start. */
public class ResetButton extends MenuButton {

	public ResetButton(ToyCrush activity, float x, float y, d region) {
		super(activity, x, y, region);
	}

	@Override
	void act() {
		activity.gameController.start();
	}
}
