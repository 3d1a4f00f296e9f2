// Engine stand-in (README): TouchEvent (camera coordinates).
package org.anddev.andengine.e.a;

public class a_2 {

	private final int action; // 0 down, 1 up, 2 move
	private final float x, y; // where

	public a_2(int action, float x, float y) { // TouchEvent(action, x, y)
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int e() { // action: 0 down, 1 up, 2 move
		return action;
	}

	public float b() { // x
		return x;
	}

	public float c() { // y
		return y;
	}
}
