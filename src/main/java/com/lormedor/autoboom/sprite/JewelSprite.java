/*
 * setRow and setKind each change one field and then recompute the value passed to b, row * 7 +
 * kind, so the two fields stay in step: colour 2 with kind 3 gives 17.
 */
package com.lormedor.autoboom.sprite;

import org.anddev.andengine.opengl.c.c.d;

/**
 * A jewel. Its tile is row * 7 + kind on the 7 x 6 sheet: the row is its colour (0 to 5), the
 * column its kind (0 plain, 1 fire-H, 2 fire-V, 3 bomb, 4 ray).
 */
public class JewelSprite extends org.anddev.andengine.d.e.a {

	/** The sheet's first tile. */
	public static final int FIRST_TILE = 0;

	public int row;
	public int kind;
	/** On the board. */
	public boolean used;
	/** Steps left before a marked bomb goes off, with its mark; 0 when not marked. */
	public int fuse;
	/**
	 * The count sprite; put() moves it with the jewel and remove() drops it.
	 */
	public MarkBombSprite mark;
	/**
	 * When not null, clearing this jewel adds 5 s; put() moves it with the jewel.
	 */
	public TimeBonusSprite bonus;

	public JewelSprite(float x, float y, float width, float height, d region) {
		super(x, y, width, height, region);
	}

	public void setRow(int row) {
		this.row = row;
		b(row * 7 + kind);
	}

	public void setKind(int kind) {
		this.kind = kind;
		b(row * 7 + kind);
	}

	public boolean isUsed() {
		return used;
	}
}
