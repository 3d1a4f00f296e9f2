// Engine stand-in (README): area touch listener.
package org.anddev.andengine.d.c;

public interface c {

	boolean a(org.anddev.andengine.e.a.a_2 event, e area, float x, float y); // a touch on a touch area
}
