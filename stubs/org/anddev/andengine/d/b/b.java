// Engine stand-in (README): Rectangle, the base of its sprites.
package org.anddev.andengine.d.b;

public class b implements org.anddev.andengine.d.c.e {

	private float x, y, w, h; // position and size
	private boolean visible = true; // is visible

	public b(float x, float y, float width, float height) { // Rectangle
		a_(x, y);
		g(width, height);
	}

	public void a_(float x, float y) { // sets the position
		this.x = x;
		this.y = y;
	}

	public float c_() { // x
		return x;
	}

	public float d_() { // y
		return y;
	}

	public float j() { // width
		return w;
	}

	public float z() { // height
		return h;
	}

	public void g(float width, float height) { // sets the size
		w = width;
		h = height;
	}

	/**
	 * Colour, blend, alpha, scale and reset keep nothing in this stub, whereas AndEngine's shapes
	 * store them.
	 */
	public void a(float r, float g, float b) { // colour
	}

	public void b(int source, int destination) { // blend function
	}

	public void d(float alpha) { // alpha
	}

	public void c(float scale) { // scale
	}

	public void a(boolean v) { // visible
		visible = v;
	}

	public boolean b() { // is visible
		return visible;
	}

	public void l() { // reset: scale, alpha and colour back to 1
	}

	public void e(float seconds) { // one update
	}

	public boolean f(float px, float py) { // contains the point
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public boolean a(org.anddev.andengine.e.a.a_2 event, float px, float py) { // touched; takes none
		return false;
	}
}
