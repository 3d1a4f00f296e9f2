/*
 * A main-looper Handler that queues its first message 30 s after it is made. On each message it
 * calls refreshAd and queues the next, stopping once the activity is destroyed.
 */
package com.lormedor.autoboom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Starts itself when made: every 30 s, while the game screen lives, it refreshes the banner ad. */
public class GameHandler extends Handler {

	private final ToyCrush activity;

	public GameHandler(ToyCrush activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
		sendEmptyMessageDelayed(0, 30000);
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isDestroyed())
			return;
		activity.refreshAd();
		sendEmptyMessageDelayed(0, 30000);
	}
}
