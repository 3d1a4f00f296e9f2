/*
 * The launch screen: reads the music setting from the data preferences (on by default), creates
 * the shared background music once per process and starts it when the setting is on.
 */
package com.lormedor.autoboom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/** The launcher: starts the background music when it is on, and its Play button starts level 1. */
public class MainActivity extends Activity {

	/** The "music" setting, which ToyCrush reads too. */
	public static boolean musicOn;
	public static org.anddev.andengine.a.a.a bgMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		musicOn = getSharedPreferences("data", MODE_PRIVATE).getBoolean("music", true);
		try {
			// bgMusic is static, so returning to this screen reuses it instead of loading the file
			// again.
			if (bgMusic == null)
				bgMusic = new org.anddev.andengine.a.a.a(this, "audio/bgmusic.ogg");
			if (musicOn)
				bgMusic.g();
		} catch (IOException e) {
			// A failed load leaves bgMusic null, which ResumeButton checks.
			e.printStackTrace();
		}
		findViewById(R.id.play).setOnClickListener(v -> startActivity(new Intent(this, ToyCrush.class).putExtra("level", 1)));
	}
}
