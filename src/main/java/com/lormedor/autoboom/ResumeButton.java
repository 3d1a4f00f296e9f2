/*
 * Calls scene.c() to leave the pause scene, clears paused so the controller's updates run again,
 * and restarts music only when it is on and loaded.
 */
package com.lormedor.autoboom;

import org.anddev.andengine.opengl.c.c.d;

/** Closes the pause scene and goes on with the game and its music. */
public class ResumeButton extends MenuButton {

	public ResumeButton(ToyCrush activity, float x, float y, d region) {
		super(activity, x, y, region);
	}

	@Override
	void act() {
		activity.gameController.scene.c();
		activity.gameController.paused = false;
		if (MainActivity.musicOn && MainActivity.bgMusic != null)
			MainActivity.bgMusic.g();
	}
}
