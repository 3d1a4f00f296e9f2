// Engine stand-in (README): CameraScene.
package org.anddev.andengine.d.c.b;

public class a_2 extends org.anddev.andengine.d.c.b_2 {

	public a_2(com.a.a.c camera) { // CameraScene(camera)
	}

	public void a(boolean enabled) { // background enabled
	}
}
