/*
 * Holds the game activity and, when run, calls finish on it, closing the game screen.
 */
package com.lormedor.autoboom;

/** Run on the update thread: ends the game screen, back to MainActivity. */
public class ExitScene implements Runnable {

	private final ToyCrush activity;

	public ExitScene(ToyCrush activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
