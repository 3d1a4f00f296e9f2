// Engine stand-in (README): update handler.
package org.anddev.andengine.b;

public interface a {

	void a(float seconds); // one update
}
