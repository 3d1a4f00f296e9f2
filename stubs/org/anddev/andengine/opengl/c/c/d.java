// Engine stand-in (README): TiledTextureRegion.
package org.anddev.andengine.opengl.c.c;

public class d extends b {

	public final int n; // tile count

	public d(int tileWidth, int tileHeight, int tiles) { // TiledTextureRegion
		super(tileWidth, tileHeight);
		n = tiles;
	}

	public d r() { // a copy
		return new d(w, h, n);
	}
}
