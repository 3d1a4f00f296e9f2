// Engine stand-in (README): texture atlas.
package com.a.a;

public class f {

	public f(int width, int height, org.anddev.andengine.opengl.c.f options) { // atlas
	}
}
