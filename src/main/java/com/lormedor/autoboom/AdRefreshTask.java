/*
 * Holds the game activity and, when run, calls refresh on its _adView banner.
 */
package com.lormedor.autoboom;

/** Run on the UI thread: refreshes the banner ad. */
public class AdRefreshTask implements Runnable {

	private final ToyCrush activity;

	public AdRefreshTask(ToyCrush activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity._adView.refresh();
	}
}
