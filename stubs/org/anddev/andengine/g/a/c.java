// Engine stand-in (README): game activity base.
package org.anddev.andengine.g.a;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class c extends Activity {

	public org.anddev.andengine.c.a_2 aX; // the Engine
	/**
	 * Updates run here on the main looper, not on AndEngine's own update thread.
	 */
	private final Handler loop = new Handler(Looper.getMainLooper()); // the update thread
	private long last; // uptime of the last update
	private final Runnable tick = () -> { // one update
		long now = SystemClock.uptimeMillis();
		aX.a((now - last) / 1000f);
		last = now;
		loop.postDelayed(this.tick, 16);
	};

	public abstract org.anddev.andengine.c.a_2 b(); // makes the Engine
	public abstract void c(); // loads resources
	public abstract org.anddev.andengine.d.c.b_2 d(); // makes the Scene
	public abstract void a(); // load complete
	protected abstract int e(); // layout id
	protected abstract int f(); // id of the render surface view

	@Override
	protected void onCreate(Bundle pSavedInstanceState) { // starts the game
		super.onCreate(pSavedInstanceState);
		aX = b();
		setContentView(e());
		findViewById(f()).setOnTouchListener((v, m) -> aX.c.a(new org.anddev.andengine.e.a.a_2(m.getActionMasked(),
				m.getX() * aX.camera.w / v.getWidth(), m.getY() * aX.camera.h / v.getHeight())));
		c();
		aX.c = d();
		a();
		last = SystemClock.uptimeMillis();
		loop.post(tick);
	}

	@Override
	protected void onResume() { // calls p()
		super.onResume();
		p();
	}

	@Override
	protected void onPause() { // calls q()
		super.onPause();
		// The loop keeps ticking while paused in this stub, whereas AndEngine stops its engine on
		// pause.
		q();
	}

	@Override
	protected void onDestroy() { // stops the loop
		super.onDestroy();
		loop.removeCallbacks(tick);
	}

	public void p() { // game resumed
	}

	public void q() { // game paused
	}

	public SoundPool u() { // the sound manager
		return aX.sounds;
	}

	public void a(Runnable r) { // runs it on the update thread
		aX.a(r);
	}
}
