/*
 * Acts only on an action-0 touch of the controller's pauseButton and sends the activity a
 * synthetic Back key press, so both paths share one pause routine. All other touches return false.
 */
package com.lormedor.autoboom;

import android.view.KeyEvent;

import org.anddev.andengine.e.a.a_2;

/** The main scene's area touch listener: the HUD's pause button pauses the game as Back does. */
public class SceneTouchListener implements org.anddev.andengine.d.c.c {

	private final ToyCrush activity;

	public SceneTouchListener(ToyCrush activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 event, org.anddev.andengine.d.c.e area, float x, float y) {
		if (area != activity.gameController.pauseButton || event.e() != 0)
			return false;
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
