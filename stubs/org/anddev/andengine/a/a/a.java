// Engine stand-in (README): Music (keeps whether it plays).
package org.anddev.andengine.a.a;

import android.content.Context;

import java.io.IOException;

public class a {

	private boolean playing; // is playing

	public a(Context context, String path) throws IOException { // Music from an asset
		context.getAssets().openFd(path).close();
	}

	public boolean e() { // is playing
		return playing;
	}

	/**
	 * Sets a flag only, whereas AndEngine's Music plays audio.
	 */
	public void g() { // plays
		playing = true;
	}

	public void h() { // pauses
		playing = false;
	}
}
