/*
 * e(float) detects the end: when k() after super.e is smaller than before, it calls a(false) and
 * a(0L). play() must then run again before the sprite shows anything new.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/** An effect that plays its tiles once where it is put and then hides itself, freeing it for its pool. */
public class EffectSprite extends org.anddev.andengine.d.e.a {

	public EffectSprite(float x, float y, d region) {
		super(x, y, region);
	}

	public EffectSprite(float x, float y, float width, float height, d region) {
		super(x, y, width, height, region);
	}

	public void play() {
		b(0);
		a(40L);
	}

	@Override
	public void e(float seconds) {
		int tile = k();
		super.e(seconds);
		if (k() < tile) {
			a(false);
			a(0L);
		}
	}
}
