// Engine stand-in (README): EngineOptions.
package org.anddev.andengine.c.c;

public class a_2 {

	public final com.a.a.c camera; // the camera

	public a_2(boolean fullscreen, b orientation, org.anddev.andengine.c.c.a.c policy, com.a.a.c camera) { // EngineOptions
		this.camera = camera;
	}

	public a_2 a(boolean needsSound) { // needs sound
		return this;
	}

	public a_2 b(boolean needsMusic) { // needs music
		return this;
	}
}
