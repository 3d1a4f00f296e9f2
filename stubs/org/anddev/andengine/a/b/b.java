// Engine stand-in (README): sound factory.
package org.anddev.andengine.a.b;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;

public class b {

	private static String base = ""; // asset base path

	public static void a(String path) { // sets the asset base path
		base = path;
	}

	public static a a(SoundPool pool, Context context, String path) throws IOException { // loads a Sound
		try (AssetFileDescriptor fd = context.getAssets().openFd(base + path)) {
			return new a(pool, pool.load(fd, 1));
		}
	}
}
