/*
 * GameController reads remainCount for sounds and movability, lowers it by one per hit and drops
 * the block after its last layer.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/** A block over a cell: 1 and 2 ice, 3 and 4 a lock, 5 and 6 a stone. */
public class BlockSprite extends org.anddev.andengine.d.e.a {

	public int remainCount;

	public BlockSprite(float x, float y, float width, float height, d region) {
		super(x, y, width, height, region);
	}

	/** Sets the layers left; tile remainCount - 1 shows them. */
	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
		// Skipped at 0, so b is never called with -1.
		if (remainCount > 0)
			b(remainCount - 1);
	}
}
