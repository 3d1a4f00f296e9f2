// Ad SDK stand-in (README): interstitials (no network).
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;

public class Chartboost {

	private static final HashSet<String> cached = new HashSet<>(); // cached locations
	public static int shown; // interstitials shown

	public static void startWithAppId(Activity activity, String id, String signature) { // starts the SDK
	}

	public static void onCreate(Activity activity) { // activity created
	}

	public static void onStart(Activity activity) { // activity started
	}

	public static void onStop(Activity activity) { // activity stopped
	}

	public static void cacheInterstitial(String location) { // caches an interstitial
		cached.add(location);
	}

	/**
	 * Only a counter changes in this stub, whereas Chartboost's SDK puts the ad on screen.
	 */
	public static void showInterstitial(String location) { // shows a cached one
		if (cached.remove(location))
			shown++;
	}
}
