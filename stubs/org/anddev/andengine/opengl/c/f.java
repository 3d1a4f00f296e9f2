// Engine stand-in (README): texture options.
package org.anddev.andengine.opengl.c;

public class f {

	public static final f b = new f(); // bilinear, premultiplied alpha
}
