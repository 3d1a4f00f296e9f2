// Engine stand-in (README): AnimatedSprite.
package org.anddev.andengine.d.e;

public class a extends d {

	private final int n; // tile count
	private int tile; // current tile
	private long ms; // ms a tile while animating, 0 when still
	private float elapsed; // ms into the current tile

	public a(float x, float y, org.anddev.andengine.opengl.c.c.d region) { // AnimatedSprite of the tile size
		this(x, y, region.w, region.h, region);
	}

	public a(float x, float y, float width, float height, org.anddev.andengine.opengl.c.c.d region) { // AnimatedSprite of that size
		super(x, y, region);
		g(width, height);
		n = region.n;
	}

	public void a(long frameMs) { // animates all tiles, looping; 0 stops
		ms = frameMs;
		elapsed = 0;
	}

	public void b(int t) { // sets the current tile
		tile = t;
	}

	public int k() { // current tile
		return tile;
	}

	@Override
	public void e(float seconds) { // steps the tiles
		for (elapsed += seconds * 1000; ms > 0 && elapsed >= ms; elapsed -= ms)
			tile = (tile + 1) % n;
	}
}
