// Engine stand-in (README): texture region factory.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.c.c.d;

public class b {

	private static String base = ""; // asset base path

	public static void a(String path) { // sets the asset base path
		base = path;
	}

	public static org.anddev.andengine.opengl.c.c.b a(com.a.a.f atlas, Context context, String path, int x, int y) { // a TextureRegion
		return a(atlas, context, path, x, y, 1, 1);
	}

	/**
	 * The atlas and x, y are ignored here, whereas AndEngine places the image in the atlas at x,
	 * y.
	 */
	public static d a(com.a.a.f atlas, Context context, String path, int x, int y, int columns, int rows) { // a TiledTextureRegion
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(base + path)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new IllegalArgumentException(base + path, e);
		}
		return new d(o.outWidth / columns, o.outHeight / rows, columns * rows);
	}
}
