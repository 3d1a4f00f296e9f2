/*
 * Holds remainTurn with a plain setter and getter; GameTest reads it to check a marked bomb's
 * count after each step.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/** The mark over a bomb that goes off soon, built for one remainTurn (0 or 1). */
public class MarkBombSprite extends org.anddev.andengine.d.e.a {

	private int remainTurn;

	public MarkBombSprite(float x, float y, d region) {
		super(x, y, region);
	}

	public void setRemainTurn(int remainTurn) {
		this.remainTurn = remainTurn;
	}

	public int getRemainTurn() {
		return remainTurn;
	}
}
