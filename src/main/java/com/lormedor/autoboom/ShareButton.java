/*
 * Fills the share string resource with the current level and score, sends it as plain text with
 * ACTION_SEND, and wraps it in a chooser with no title.
 */
package com.lormedor.autoboom;

import android.content.Intent;

import org.anddev.andengine.opengl.c.c.d;

/** Shares the level and the score through the chooser. */
public class ShareButton extends MenuButton {

	public ShareButton(ToyCrush activity, float x, float y, d region) {
		super(activity, x, y, region);
	}

	@Override
	void act() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				activity.getString(R.string.share, activity.currentLevel, activity.gameController.score));
		activity.startActivity(Intent.createChooser(send, null));
	}
}
