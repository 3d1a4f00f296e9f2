// Engine stand-in (README): Engine.
package org.anddev.andengine.c;

import android.media.SoundPool;

import java.util.ArrayList;

public class a_2 {

	public final com.a.a.c camera; // the camera
	public org.anddev.andengine.d.c.b_2 c; // the scene
	public final SoundPool sounds = new SoundPool.Builder().setMaxStreams(8).build(); // the sound manager
	private final ArrayList<Runnable> queue = new ArrayList<>(); // Runnables for the next update

	public a_2(org.anddev.andengine.c.c.a_2 options) { // Engine
		camera = options.camera;
	}

	public a_2 h() { // the texture manager
		return this;
	}

	/**
	 * Loads nothing here, whereas AndEngine's texture manager queues the atlases for loading onto
	 * the GPU.
	 */
	public void a(com.a.a.f... atlases) { // loads atlases
	}

	public void a(Runnable r) { // runs it at the next update
		queue.add(r);
	}

	public void a(float seconds) { // one update
		while (!queue.isEmpty())
			queue.remove(0).run();
		c.e(seconds);
	}
}
