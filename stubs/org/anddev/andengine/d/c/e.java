// Engine stand-in (README): touch area.
package org.anddev.andengine.d.c;

public interface e {

	boolean b(); // is visible

	boolean f(float x, float y); // contains the point

	boolean a(org.anddev.andengine.e.a.a_2 event, float x, float y); // touched; true when taken
}
