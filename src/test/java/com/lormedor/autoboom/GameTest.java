/*
 * Drives ToyCrush end to end under Robolectric: start() clicks MainActivity's Play, launches the
 * recorded intent with the wanted level and idles past the count-down. touch() scales camera
 * coordinates to the view's pixels. Tests then set colours on the controller's jewels and check
 * score, state, blocks and scenes.
 */
package com.lormedor.autoboom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.lormedor.autoboom.sprite.JewelSprite;
import com.lormedor.autoboom.sprite.MarkBombSprite;

import java.time.Duration;

import org.anddev.andengine.d.b.b;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The game played as MainActivity's Play starts it: touches go to the surface view as
 * MotionEvents and time passes on the main looper. A board is set up by painting colours into
 * the controller's jewels: (2 row + col) % 6, which has no run and no move, then a few cells.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<ToyCrush> activity;
	private ToyCrush game;
	private GameController g;

	/**
	 * 3.2 s covers the beats at about 0, 1, 2 and 3 s, so state must be 3.
	 */
	private void start(int level) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.play).performClick();
		activity = Robolectric.buildActivity(ToyCrush.class, shadowOf(main).getNextStartedActivity().putExtra("level", level)).setup();
		game = activity.get();
		g = game.gameController;
		idle(3200);
		assertEquals(3, g.state);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Scales by view size over camera size: x 240 on a 480-wide camera shown 720 px wide becomes
	 * 360.
	 */
	private void touch(int action, float x, float y) {
		View v = game.findViewById(R.id.andengine_surface);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth() / ToyCrush.cameraWidth, y * v.getHeight() / ToyCrush.cameraHeight, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tap(b sprite) {
		tap(sprite.c_() + sprite.j() / 2, sprite.d_() + sprite.z() / 2);
	}

	/**
	 * Cell centres: 18 + 32 = 50 and 86 + 32 = 118, then 64 per cell.
	 */
	private void tapCell(int row, int col) {
		tap(50 + 64 * col, 118 + 64 * row);
	}

	private JewelSprite jewel(int row, int col) {
		return g.jewels[row][col];
	}

	/**
	 * Idles 5 s first so the last move's cascade settles before its colours are overwritten.
	 */
	private void paint() {
		idle(5000);
		for (int p = 0; p < 63; p++)
			if (jewel(p / 7, p % 7) != null) {
				jewel(p / 7, p % 7).setRow((2 * (p / 7) + p % 7) % 6);
				jewel(p / 7, p % 7).setKind(0);
			}
		g.score = 0;
	}

	/** Colours cells (row, col .. col + length - 1) but col + 2 with colour, and (row + 1, col + 2). */
	private void line(int row, int col, int length, int colour) {
		for (int c = col; c < col + length; c++)
			jewel(c == col + 2 ? row + 1 : row, c).setRow(colour);
	}

	/** Swaps (row, col + 2) with the cell below by tapping both, and lets one cascade step run. */
	private void swapDown(int row, int col) {
		tapCell(row, col + 2);
		tapCell(row + 1, col + 2);
		idle(300);
	}

	/**
	 * Level 3: holes at (0, 0) and (8, 3), a 6-layer stone at (5, 3), and a 3-layer lock at (2, 3)
	 * whose swap is refused.
	 */
	@Test
	public void levelLaysHolesAndBlocksAndLocksRefuseSwaps() {
		start(3);
		assertNull(jewel(0, 0));
		assertNull(jewel(8, 3));
		assertTrue(jewel(0, 1).b());
		assertEquals(6, g.blocks[5][3].remainCount);
		assertEquals(5, g.blocks[5][3].k());
		assertEquals(3, g.blocks[2][3].remainCount);
		tapCell(2, 3);
		tapCell(3, 3);
		assertEquals(3, g.state);
	}

	/**
	 * A drag right from (8, 0) swaps at once but makes no run, so the first step swaps back and
	 * scores nothing. Drags from x 10 and 470, outside the grid's 18 to 466, start no swap.
	 */
	@Test
	public void swapThatMatchesClearsAndScoresElseSwapsBack() {
		start(1);
		paint();
		line(0, 0, 3, 1);
		swapDown(0, 0);
		assertEquals(30, g.score);
		paint();
		JewelSprite left = jewel(8, 0);
		touch(MotionEvent.ACTION_DOWN, 50, 630);
		touch(MotionEvent.ACTION_MOVE, 90, 632);
		assertSame(left, jewel(8, 1));
		idle(300);
		assertSame(left, jewel(8, 0));
		assertEquals(3, g.state);
		assertEquals(0, g.score);
		touch(MotionEvent.ACTION_DOWN, 10, 630);
		touch(MotionEvent.ACTION_MOVE, 60, 630);
		touch(MotionEvent.ACTION_DOWN, 470, 630);
		touch(MotionEvent.ACTION_MOVE, 420, 630);
		assertEquals(3, g.state);
	}

	/**
	 * A four-run makes fire-H at its middle (0, 2) and a five-run makes a ray there. In the last
	 * case paint() already gives (0, 2) colour 2, so column 2 crosses row 2's run at (2, 2).
	 */
	@Test
	public void runsOfFourAndFiveAndCrossingRunsMakeSpecials() {
		start(1);
		paint();
		line(0, 0, 4, 1);
		swapDown(0, 0);
		assertEquals(1, jewel(0, 2).kind);
		paint();
		line(0, 0, 5, 1);
		swapDown(0, 0);
		assertEquals(4, jewel(0, 2).kind);
		paint();
		line(2, 0, 3, 2);
		jewel(1, 2).setRow(2);
		swapDown(2, 0);
		assertEquals(3, jewel(2, 2).kind);
	}

	/**
	 * Fire-V at (0, 0) adds column 0's other 8 cells: 11 × 10 = 110. Fire-H clears row 0: 70. The
	 * ray takes every jewel of its colour. The bomb stays with count 1 while two cells score 20,
	 * shows 0 a step later, then clears its 3 x 3 at 30 each.
	 */
	@Test
	public void clearedSpecialsFire() {
		start(1);
		paint();
		line(0, 0, 3, 1);
		jewel(0, 0).setKind(2);
		swapDown(0, 0);
		assertEquals(110, g.score);
		paint();
		line(0, 0, 3, 1);
		jewel(0, 0).setKind(1);
		swapDown(0, 0);
		assertEquals(70, g.score);
		paint();
		line(0, 0, 3, 1);
		jewel(0, 0).setKind(4);
		int ones = 0;
		for (int p = 0; p < 63; p++)
			ones += jewel(p / 7, p % 7).row == 1 ? 1 : 0;
		swapDown(0, 0);
		assertEquals(10 * ones, g.score);
		paint();
		line(4, 2, 3, 2);
		JewelSprite bomb = jewel(4, 3);
		bomb.setKind(3);
		swapDown(4, 2);
		assertEquals(20, g.score);
		assertEquals(1, bomb.mark.getRemainTurn());
		idle(250);
		MarkBombSprite mark = bomb.mark;
		assertEquals(0, mark.getRemainTurn());
		idle(250);
		assertFalse(mark.b());
		assertTrue(g.score >= 20 + 9 * 30);
	}

	/**
	 * Level 2's block at (6, 3) has two layers: the first clear leaves one, and the second removes
	 * it from blocks.
	 */
	@Test
	public void blockLosesItsLayersAndGoes() {
		start(2);
		paint();
		line(6, 2, 3, 2);
		swapDown(6, 2);
		assertEquals(1, g.blocks[6][3].remainCount);
		assertEquals(0, g.blocks[6][3].k());
		b block = g.blocks[6][3];
		paint();
		line(6, 2, 3, 2);
		swapDown(6, 2);
		assertNull(g.blocks[6][3]);
		assertFalse(block.b());
	}

	/**
	 * The margin allows for the clock running up to 0.3 s during swapDown.
	 */
	@Test
	public void timeBonusAddsFiveSeconds() {
		start(1);
		paint();
		line(0, 0, 3, 1);
		jewel(0, 0).bonus = game.obtainTimeBonus();
		float time = g.time;
		swapDown(0, 0);
		assertTrue(g.time > time + 4.5f);
	}

	/**
	 * step 1 rather than 0 keeps step() from swapping back, so finding nothing and no move, it
	 * recolours.
	 */
	@Test
	public void noMoveLeftShuffles() {
		start(1);
		paint();
		assertFalse(g.hasMove());
		g.step = 1;
		g.state = 2;
		idle(300);
		assertEquals(3, g.state);
		assertTrue(g.hasMove());
	}

	/**
	 * Back shows the pause scene, sets paused, stops music and raises the shown counter by one.
	 * While paused a swap changes neither time nor score. Height - 388 resumes, and height - 258
	 * leads to finishing.
	 */
	@Test
	public void backAndPauseButtonPauseUntilResumeAndMenuLeaves() {
		start(1);
		int shown = Chartboost.shown;
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(game.pauseScene, g.scene.d());
		assertTrue(g.paused);
		assertFalse(MainActivity.bgMusic.e());
		assertEquals(shown + 1, Chartboost.shown);
		float time = g.time;
		paint();
		line(0, 0, 3, 1);
		swapDown(0, 0);
		assertEquals(time, g.time, 0);
		assertEquals(0, g.score);
		tap(240, ToyCrush.cameraHeight - 388);
		assertFalse(g.scene.b() || g.paused);
		assertTrue(MainActivity.bgMusic.e());
		tap(g.pauseButton);
		assertSame(game.pauseScene, g.scene.d());
		tap(240, ToyCrush.cameraHeight - 258);
		idle(100);
		assertTrue(game.isFinishing());
	}

	/**
	 * 1300 at clock-out on level 1 wins two stars, not three, and is saved as best1. Next loads
	 * level 2 (a hole at (0, 0)). Score 0 there loses, and (114, 502) restarts it with its full 60
	 * s.
	 */
	@Test
	public void clockOutWinsOrLosesAndResetOrNextLayTheBoardAnew() {
		start(1);
		g.score = 1300;
		g.time = 0.1f;
		idle(200);
		assertEquals(4, g.state);
		assertSame(game.winScene, g.scene.d());
		assertTrue(game.starSprite2.b());
		assertFalse(game.starSprite3.b());
		assertEquals(1300, game.getSharedPreferences("data", 0).getInt("best1", 0));
		assertEquals(1300, game.bestLabel.b());
		assertEquals(1300, g.best);
		tap(game.shareButton);
		Intent share = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("1300"));
		tap(game.nextButton);
		assertEquals(2, game.currentLevel);
		assertNull(jewel(0, 0));
		assertEquals(0, g.state);
		idle(3200);
		g.time = 0.1f;
		idle(200);
		assertSame(game.loseScene, g.scene.d());
		tap(114, 502);
		assertFalse(g.scene.b());
		assertEquals(2, game.currentLevel);
		assertEquals(60, g.time, 0);
	}

	/**
	 * One banner refresh after 30 s; the music stops when the activity pauses and starts again
	 * when it resumes.
	 */
	@Test
	public void bannerRefreshesEvery30sAndMusicFollowsTheScreen() {
		start(1);
		idle(30000);
		assertEquals(1, game._adView.refreshes);
		activity.pause();
		assertFalse(MainActivity.bgMusic.e());
		activity.resume();
		assertTrue(MainActivity.bgMusic.e());
	}

	/**
	 * 360 x 640 dp at xhdpi is 720 x 1280 px, so a 480-wide camera is 480 × 1280 / 720 = 853.3
	 * tall, seen as 854. Presetting 720 shows the value is recomputed.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void screenOf720x1280GivesA480x854Camera() {
		ToyCrush.cameraHeight = 720;
		start(1);
		assertEquals(854, ToyCrush.cameraHeight);
	}
}
