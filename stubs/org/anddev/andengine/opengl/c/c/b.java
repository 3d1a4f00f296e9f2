// Engine stand-in (README): TextureRegion.
package org.anddev.andengine.opengl.c.c;

public class b {

	public final int w, h; // width and height

	public b(int width, int height) { // TextureRegion(width, height)
		w = width;
		h = height;
	}

	public b m() { // a copy
		return new b(w, h);
	}
}
