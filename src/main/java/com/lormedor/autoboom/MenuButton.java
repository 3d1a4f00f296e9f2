/*
 * Subclasses change only act(), so every button shares the same press handling. It returns true
 * for every event, consuming it, and events other than actions 0 and 1 change nothing.
 */
package com.lormedor.autoboom;

import org.anddev.andengine.d.e.a;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.d;

/**
 * A button that answers its own touches: down shows tile 1 (pressed), up shows tile 0 and acts.
 * This one leaves the game; the other buttons extend it with their own action.
 */
public class MenuButton extends a {

	final ToyCrush activity;

	public MenuButton(ToyCrush activity, float x, float y, d region) {
		super(x, y, region);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 event, float x, float y) {
		if (event.e() == 0)
			b(1);
		else if (event.e() == 1) {
			b(0);
			act();
		}
		return true;
	}

	void act() {
		activity.showExitDialog();
	}
}
