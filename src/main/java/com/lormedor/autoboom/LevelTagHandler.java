/*
 * Called for the level tag during parsing: writes the time and star1 to star3 attributes into the
 * game controller, which must already exist. A missing or non-numeric attribute makes parseInt
 * throw.
 */
package com.lormedor.autoboom;

import org.xml.sax.Attributes;

/** Handles a level file's level tag: the level's time in seconds and its three star scores. */
public class LevelTagHandler implements org.anddev.andengine.f.b {

	private final ToyCrush activity;

	public LevelTagHandler(ToyCrush activity) {
		this.activity = activity;
	}

	@Override
	public void a(String tag, Attributes attributes) {
		GameController controller = activity.gameController;
		controller.levelTime = Integer.parseInt(attributes.getValue("time"));
		for (int i = 0; i < 3; i++)
			controller.stars[i] = Integer.parseInt(attributes.getValue("star" + (i + 1)));
	}
}
