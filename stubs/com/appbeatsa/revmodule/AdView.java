// Ad SDK stand-in (README): banner view (no network).
package com.appbeatsa.revmodule;

import android.view.View;

public class AdView extends View {

	public int refreshes; // banners loaded
	private boolean stopped; // stopped

	public AdView(View parent, String id, String a, String b) { // AdView
		super(parent.getContext());
	}

	public void refresh() { // loads a new banner
		if (!stopped)
			refreshes++;
	}

	public void stop() { // stops refreshing
		stopped = true;
	}
}
