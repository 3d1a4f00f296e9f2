/*
 * Called for each Label tag while a level file is parsed: the type attribute picks gridData or
 * overlayData, and the data string replaces whatever key 0 held. Other types are ignored.
 */
package com.lormedor.autoboom;

import org.xml.sax.Attributes;

/** Handles a level file's Label tag: its data goes to key 0 of the grid or the overlay data. */
public class LabelTagHandler implements org.anddev.andengine.f.b {

	private final ToyCrush activity;

	public LabelTagHandler(ToyCrush activity) {
		this.activity = activity;
	}

	@Override
	public void a(String tag, Attributes attributes) {
		if ("grid".equals(attributes.getValue("type")))
			activity.gridData.put(0, attributes.getValue("data"));
		else if ("overlay".equals(attributes.getValue("type")))
			activity.overlayData.put(0, attributes.getValue("data"));
	}
}
