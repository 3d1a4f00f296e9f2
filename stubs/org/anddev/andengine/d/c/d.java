// Engine stand-in (README): scene touch listener.
package org.anddev.andengine.d.c;

public interface d {

	boolean a(b_2 scene, org.anddev.andengine.e.a.a_2 event); // a touch no area took
}
