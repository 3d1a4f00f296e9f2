// Engine stand-in (README): Sprite.
package org.anddev.andengine.d.e;

public class d extends org.anddev.andengine.d.b.b {

	public d(float x, float y, org.anddev.andengine.opengl.c.c.b region) { // Sprite of the region size
		super(x, y, region.w, region.h);
	}
}
