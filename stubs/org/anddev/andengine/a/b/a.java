// Engine stand-in (README): Sound.
package org.anddev.andengine.a.b;

import android.media.SoundPool;

public class a {

	private final SoundPool pool; // the pool it is loaded in
	private final int id; // its id there

	a(SoundPool pool, int id) { // Sound(pool, id)
		this.pool = pool;
		this.id = id;
	}

	public void a() { // plays it
		pool.play(id, 1, 1, 1, 0, 1);
	}
}
