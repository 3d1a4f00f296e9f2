/*
 * Walks the launch path under Robolectric: MainActivity from a launcher intent, a click on play,
 * then the ToyCrush activity that click starts, run for four seconds of main-looper time and
 * checked.
 */
package com.lormedor.autoboom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity from its launcher intent, Play, and ToyCrush at level 1. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void playStartsLevelOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		assertTrue(MainActivity.bgMusic.e());
		main.findViewById(R.id.play).performClick();
		// Robolectric only records the started intent, so the game activity is built from that
		// intent here.
		ToyCrush game = Robolectric.buildActivity(ToyCrush.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(1, game.currentLevel);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(3, game.gameController.state);
		// p / 7 and p % 7 cover 9 rows of 7 columns, so all 63 cells are checked.
		for (int p = 0; p < 63; p++)
			assertTrue(game.gameController.jewels[p / 7][p % 7].b());
	}
}
