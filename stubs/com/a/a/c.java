// Engine stand-in (README): Camera.
package com.a.a;

public class c {

	public final float w, h; // width and height

	public c(float x, float y, float width, float height) { // Camera
		w = width;
		h = height;
	}

	public void b(float near, float far) { // z clipping planes
	}
}
