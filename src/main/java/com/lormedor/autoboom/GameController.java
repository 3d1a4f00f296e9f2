/*
 * Runs one level of a match-three board. start() lays the board and a count-down. a(float) then
 * advances a state machine by the seconds it is given and, while state is 2, runs one step() every
 * 0.25 s until nothing more clears. selectCell and dragTo only set up a swap, and the first step()
 * keeps or undoes it. Every jewel move goes through put, remove and fall, so the sprites follow
 * the jewels array.
 */
package com.lormedor.autoboom;

import android.content.Context;

import com.lormedor.autoboom.sprite.BlockSprite;
import com.lormedor.autoboom.sprite.EffectSprite;
import com.lormedor.autoboom.sprite.JewelSprite;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.anddev.andengine.d.c.b_2;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;

/**
 * The board and its rules: a 9 x 7 grid of cells at (18 + 64 col, 86 + 64 row), the player's
 * swaps, the cascade of runs and specials, the clock and the score. Cells are numbered
 * row * 7 + col. Jewel kinds: 0 plain, 1 fire-H, 2 fire-V, 3 bomb, 4 ray.
 */
public class GameController implements org.anddev.andengine.b.a {

	// States: 0 count-down, 2 cascade running, 3 waiting for the player's move, 4 game over.
	public int state;
	public b_2 scene;
	public int touchX;
	public int touchY;
	/**
	 * While true, a(float) returns at once, freezing the clock, the cascade and the HUD.
	 */
	public boolean paused;

	final ToyCrush activity;
	int levelTime;
	int[] stars = new int[3];
	float time;
	/**
	 * Each cleared jewel adds 10 times the current step, so later waves of one move pay more.
	 */
	int score;
	int best;
	/**
	 * Cascade steps since the last swap; 0 means the swap has not been checked yet.
	 */
	int step;
	/**
	 * -1 marks a hole that never holds a jewel and that fall() skips.
	 */
	int[][] grid;
	final JewelSprite[][] jewels = new JewelSprite[9][7];
	final BlockSprite[][] blocks = new BlockSprite[9][7];
	a pauseButton;
	private d selectedSprite;
	private d timeBar;
	private float barWidth;
	private com.a.a.d levelNumber, scoreNumber, bestNumber;
	private final HashSet<Object> attached = new HashSet<>();
	private int selected = -1;
	/**
	 * Cells of the last swap: undone if the first step clears nothing, and preferred homes for a
	 * special made on step 1.
	 */
	private int swapA, swapB;
	private float wait;
	private int counts;

	public GameController(b_2 scene, ToyCrush activity) {
		this.scene = scene;
		this.activity = activity;
	}

	/**
	 * Attaches the HUD once, registers the update handler and starts the current level.
	 */
	public void init() {
		scene.b(new d(0, 0, activity.bgRegion));
		scene.b(new d(0, 0, activity.topRegion));
		d bottom = new d(0, 0, activity.bottomRegion);
		bottom.a_(0, ToyCrush.cameraHeight - bottom.z());
		scene.b(bottom);
		scene.b(new d(18, 86, activity.gridRegion));
		levelNumber = number(activity.levelRegion, 10, 10, 3);
		bestNumber = number(activity.bestRegion, 200, 10, 6);
		scoreNumber = number(activity.scoreRegion, 10, 48, 6);
		d timeBg = new d(40, ToyCrush.cameraHeight - 44, activity.timeBgRegion);
		scene.b(timeBg);
		timeBar = new d(44, timeBg.d_() + 3, activity.timeBarRegion);
		barWidth = timeBar.j();
		scene.b(timeBar);
		pauseButton = new a(406, 11, activity.pauseRegion);
		pauseButton.b(0);
		scene.b(pauseButton);
		scene.a(pauseButton);
		selectedSprite = new d(0, 0, activity.selectedRegion);
		scene.a(this);
		start();
	}

	private com.a.a.d number(org.anddev.andengine.opengl.c.c.b word, float x, float y, int digits) {
		d label = new d(x, y, word);
		scene.b(label);
		com.a.a.d n = new com.a.a.d(digits, digits * 20, 30, true, activity.fontRegions[0], scene);
		n.a(x + label.j() + 6, y);
		return n;
	}

	/**
	 * Lays the current level's board anew from its file: score 0, full clock, then the count-down.
	 */
	void start() {
		scene.c();
		// The level must load before its cells are read; while it loads, the tag handlers set
		// levelTime and stars and store the grid and overlay data.
		activity.loadLevel(activity.currentLevel);
		grid = activity.getGridCells(activity.currentLevel);
		int[][] overlay = activity.getOverlayCells(activity.currentLevel);
		for (int p = 0; p < 63; p++) {
			if (jewels[p / 7][p % 7] != null)
				remove(p);
			if (blocks[p / 7][p % 7] != null)
				blocks[p / 7][p % 7].a(false);
			blocks[p / 7][p % 7] = null;
			if (grid[p / 7][p % 7] != -1 && overlay[p / 7][p % 7] > 0) {
				blocks[p / 7][p % 7] = activity.obtainBlock(overlay[p / 7][p % 7]);
				show(blocks[p / 7][p % 7], x(p), y(p));
			}
		}
		// On the emptied board fall() gives every playable cell a new jewel; colourAll then
		// recolours them so no run stands but a move exists.
		fall();
		colourAll();
		best = activity.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("best" + activity.currentLevel, 0);
		score = 0;
		time = levelTime;
		selected = -1;
		selectedSprite.a(false);
		paused = false;
		state = 0;
		counts = 0;
		// wait = 1 lets the first beat sound on the very first update.
		wait = 1;
	}

	/**
	 * Beats fall at about 0, 1, 2 and 3 s: counts 0 to 2 play the count sound, and counts 3 plays
	 * the start sound and becomes 4, which opens state 3. After that the clock runs in both states
	 * 2 and 3. State 4 returns at the top, so onGameEnd runs once until start() resets state.
	 */
	@Override
	public void a(float seconds) {
		if (paused || state == 4)
			return;
		wait += seconds;
		if (state == 0) {
			if (wait >= 1) {
				wait = 0;
				play(counts++ < 3 ? activity.countSound : activity.gameStartSound);
				state = counts > 3 ? 3 : 0;
			}
		} else {
			time = Math.max(0, time - seconds);
			if (state == 2 && wait >= 0.25f) {
				wait = 0;
				step();
			}
		}
		// The first argument is barWidth scaled by the time left: 15 of 60 s gives a quarter of
		// it.
		timeBar.g(barWidth * time / levelTime, timeBar.z());
		levelNumber.a(activity.currentLevel);
		scoreNumber.a(score);
		bestNumber.a(best);
		if (time == 0) {
			state = 4;
			selectedSprite.a(false);
			activity.onGameEnd();
		}
	}

	/**
	 * Distances adding to 1 mean an orthogonal neighbour: with 10 selected (row 1, col 3), tapping
	 * (2, 3) gives 1 + 0 and swaps 10 with 17. Any other jewel becomes the selection.
	 */
	public void selectCell(int row, int col) {
		int p = row * 7 + col;
		if (selected >= 0 && Math.abs(selected / 7 - row) + Math.abs(selected % 7 - col) == 1)
			swap(selected, p);
		else if (jewels[row][col] != null) {
			selected = p;
			show(selectedSprite, x(p), y(p));
		}
	}

	/**
	 * Once the finger has moved 32 px from where it went down, swaps the selected cell with its
	 * neighbour in the direction of the larger move.
	 */
	public void dragTo(float x, float y) {
		// Down at (50, 630), move to (90, 632): dx 40 beats dy 2, so the selected cell swaps with
		// its right neighbour. Ties go sideways, and after a swap selected is -1, so the rest of
		// the drag is ignored.
		float dx = x - touchX, dy = y - touchY;
		if (selected < 0 || Math.max(Math.abs(dx), Math.abs(dy)) < 32)
			return;
		boolean vertical = Math.abs(dy) > Math.abs(dx);
		int row = selected / 7 + (vertical ? (int) Math.signum(dy) : 0);
		int col = selected % 7 + (vertical ? 0 : (int) Math.signum(dx));
		if (row >= 0 && row < 9 && col >= 0 && col < 7)
			swap(selected, row * 7 + col);
	}

	private void swap(int p, int q) {
		if (!movable(p) || !movable(q))
			return;
		exchange(p, q);
		selected = -1;
		selectedSprite.a(false);
		swapA = p;
		swapB = q;
		step = 0;
		wait = 0;
		state = 2;
	}

	/** A cell that can be swapped: a jewel not under a lock or a stone. */
	private boolean movable(int p) {
		// remainCount 1 or 2 (ice) still lets the jewel move.
		BlockSprite block = blocks[p / 7][p % 7];
		return jewels[p / 7][p % 7] != null && (block == null || block.remainCount < 3);
	}

	private void exchange(int p, int q) {
		JewelSprite j = jewels[p / 7][p % 7];
		put(jewels[q / 7][q % 7], p);
		put(j, q);
	}

	/**
	 * One step of the cascade: clears the runs and what their specials fire, makes the new
	 * specials, ticks the marked bombs and lets the jewels fall. With nothing to clear it ends
	 * the cascade: a first step swaps back, a later one shuffles a board with no move left.
	 */
	private void step() {
		ArrayList<int[]> runs = new ArrayList<>();
		// A marked bomb keeps the cascade going with no run, so its fuse can still tick.
		boolean fused = false;
		for (JewelSprite[] row : jewels)
			for (JewelSprite j : row)
				fused |= j != null && j.fuse > 0;
		if (!scan(colours(), runs) && !fused) {
			// On step 0 the player's swap made no run and is undone; on a later step the board has
			// settled and, with no move left, is recoloured in place.
			if (step == 0) {
				exchange(swapA, swapB);
				play(activity.swapBackSound);
			} else if (!hasMove()) {
				play(activity.noMoveSound);
				colourAll();
			}
			state = 3;
			return;
		}
		step++;
		boolean[] clear = new boolean[63];
		int[] inRuns = new int[63];
		int[] made = new int[63];
		// Bit 1 for a row run and bit 2 for a column run, so 3 marks a crossing cell.
		for (int[] run : runs)
			for (int t = 0; t < run[3]; t++) {
				clear[cell(run, t)] = true;
				inRuns[cell(run, t)] |= 1 << run[0];
			}
		for (int[] run : runs) {
			// Five or more makes a ray (4); four makes fire-H (1) for a row or fire-V (2) for a
			// column; three makes nothing. It goes on the middle cell, run[3] / 2, e.g. col 2 of a
			// four-run from col 0. A crossing makes a bomb (3) there, and on step 1 a swapped cell
			// takes the special.
			int target = cell(run, run[3] / 2), kind = run[3] >= 5 ? 4 : run[3] == 4 ? 1 + run[0] : 0;
			for (int t = 0; t < run[3]; t++)
				if (inRuns[cell(run, t)] == 3) {
					kind = 3;
					target = cell(run, t);
				} else if (kind != 3 && (cell(run, t) == swapA || cell(run, t) == swapB) && step == 1)
					target = cell(run, t);
			if (kind > 0)
				made[target] = kind;
		}
		ArrayDeque<Integer> fire = new ArrayDeque<>();
		for (int p = 0; p < 63; p++) {
			JewelSprite j = jewels[p / 7][p % 7];
			if (made[p] > 0) {
				clear[p] = false;
				play(activity.mergeSound);
			} else if (clear[p])
				fire.add(p);
			// Each step ticks every fuse: 2 to 1 switches the mark to its last count, and 1 to 0
			// lets the loop below set the bomb off.
			if (j != null && j.fuse > 0 && --j.fuse == 1)
				mark(j, p);
		}
		for (int p = 0; p < 63; p++) {
			JewelSprite j = jewels[p / 7][p % 7];
			// The expired bomb turns plain before hitting the 3 x 3 around it, clipped at the
			// edges, so its own cell is cleared without firing again.
			if (j != null && j.fuse == 0 && j.mark != null) {
				j.mark.a(false);
				j.mark = null;
				j.setKind(0);
				effect(activity.obtainBomb(), x(p), y(p));
				effect(activity.obtainBombRay(), x(p) - 118, y(p) - 118);
				play(activity.bombSound);
				for (int r = p / 7 - 1; r <= p / 7 + 1; r++)
					for (int c = p % 7 - 1; c <= p % 7 + 1; c++)
						if (r >= 0 && r < 9 && c >= 0 && c < 7)
							hit(r * 7 + c, clear, made, fire);
			}
		}
		// Hits queue more cells, so specials set each other off; hit() refuses cells already
		// cleared, so the queue empties.
		while (!fire.isEmpty()) {
			int p = fire.poll();
			JewelSprite j = jewels[p / 7][p % 7];
			if (j == null)
				continue;
			if (j.kind == 1) {
				effect(activity.obtainFireH(), 18, y(p));
				play(activity.fireSound);
				for (int c = 0; c < 7; c++)
					hit(p / 7 * 7 + c, clear, made, fire);
			} else if (j.kind == 2) {
				effect(activity.obtainFireV(), x(p), 86);
				play(activity.fireSound);
				for (int r = 0; r < 9; r++)
					hit(r * 7 + p % 7, clear, made, fire);
			} else if (j.kind == 3) {
				// A bomb in a run is kept, not cleared, and goes off two steps later.
				clear[p] = false;
				j.fuse = 2;
				mark(j, p);
			} else if (j.kind == 4) {
				play(activity.blastSound);
				for (int q = 0; q < 63; q++)
					if (jewels[q / 7][q % 7] != null && jewels[q / 7][q % 7].row == j.row && hit(q, clear, made, fire))
						effect(activity.obtainRay(), x(q), y(q));
			}
		}
		boolean cleared = false;
		for (int p = 0; p < 63; p++) {
			if (made[p] > 0)
				jewels[p / 7][p % 7].setKind(made[p]);
			if (!clear[p])
				continue;
			JewelSprite j = jewels[p / 7][p % 7];
			if (j != null) {
				effect(activity.obtainMark(), x(p), y(p));
				// A run of three scores 30 on step 1 and 60 one wave later.
				score += 10 * step;
				cleared = true;
				if (j.bonus != null) {
					time += 5;
					play(activity.timeBonusSound);
				}
				remove(p);
			}
			BlockSprite block = blocks[p / 7][p % 7];
			if (block != null) {
				// Sound by layers before the hit: 1-2 ice, 3-4 lock, 5-6 stone; the last layer
				// removes the block.
				int n = block.remainCount;
				play(n <= 2 ? activity.iceSound : n <= 4 ? activity.lockSound : activity.stoneSound);
				block.setRemainCount(n - 1);
				if (n == 1) {
					block.a(false);
					blocks[p / 7][p % 7] = null;
					effect(activity.obtainStoneBomb(), x(p), y(p));
				}
			}
		}
		// Index held at 5 from step 6 on.
		if (cleared)
			play(activity.lineBlowSounds[Math.min(step - 1, 5)]);
		fall();
	}

	/** Adds a cell to those cleared this step, unless it is a new special or a marked bomb. */
	private boolean hit(int p, boolean[] clear, int[] made, ArrayDeque<Integer> fire) {
		JewelSprite j = jewels[p / 7][p % 7];
		if (clear[p] || made[p] > 0 || j == null || j.fuse > 0)
			return false;
		clear[p] = true;
		fire.add(p);
		return true;
	}

	/** Shows a marked bomb's count: obtainMarkBomb(1) when marked, obtainMarkBomb(0) a step later. */
	private void mark(JewelSprite j, int p) {
		if (j.mark != null)
			j.mark.a(false);
		j.mark = activity.obtainMarkBomb(j.fuse - 1);
		show(j.mark, x(p), y(p));
	}

	/** Jewels fall down their column over its playable cells; new ones come in at the top. */
	private void fall() {
		// Jewels are gathered bottom-up and dealt back bottom-up into playable cells only, so one
		// can drop past a hole. A column with no holes and jewels at rows 8 and 3 only ends with
		// the row-3 jewel at row 7 and new ones above.
		for (int c = 0; c < 7; c++) {
			ArrayList<JewelSprite> column = new ArrayList<>();
			for (int r = 8; r >= 0; r--)
				if (jewels[r][c] != null)
					column.add(jewels[r][c]);
			for (int r = 8; r >= 0; r--)
				if (grid[r][c] != -1)
					put(column.isEmpty() ? newJewel() : column.remove(0), r * 7 + c);
		}
	}

	private JewelSprite newJewel() {
		JewelSprite j = activity.obtainJewel(activity.random.nextInt(6));
		j.setKind(0);
		j.used = true;
		// One new jewel in 20 carries a time bonus.
		if (activity.random.nextInt(20) == 0)
			j.bonus = activity.obtainTimeBonus();
		return j;
	}

	/**
	 * The jewel and its bonus sit 2 px in from the cell corner and the mark sits on the corner; j
	 * must not be null.
	 */
	private void put(JewelSprite j, int p) {
		jewels[p / 7][p % 7] = j;
		show(j, x(p) + 2, y(p) + 2);
		if (j.bonus != null)
			show(j.bonus, x(p) + 2, y(p) + 2);
		if (j.mark != null)
			show(j.mark, x(p), y(p));
	}

	private void remove(int p) {
		JewelSprite j = jewels[p / 7][p % 7];
		j.used = false;
		j.fuse = 0;
		j.a(false);
		if (j.bonus != null)
			j.bonus.a(false);
		if (j.mark != null)
			j.mark.a(false);
		j.bonus = null;
		j.mark = null;
		jewels[p / 7][p % 7] = null;
	}

	/**
	 * Gives every jewel a random colour, keeping its kind, with no run of three, until a swap on
	 * the board can make one.
	 */
	private void colourAll() {
		// Up to 100 tries; if none gives a move, the last try's colours stay.
		for (int n = 0; n < 100; n++) {
			int[][] col = new int[9][7];
			for (int[] row : col)
				Arrays.fill(row, -1);
			// Each cell is redrawn until it makes no run with those already coloured; uncoloured
			// cells hold -1 and match nothing.
			for (int p = 0; p < 63; p++)
				if (jewels[p / 7][p % 7] != null)
					do
						col[p / 7][p % 7] = activity.random.nextInt(6);
					while (scan(col, null));
			for (int p = 0; p < 63; p++)
				if (jewels[p / 7][p % 7] != null)
					jewels[p / 7][p % 7].setRow(col[p / 7][p % 7]);
			if (hasMove())
				return;
		}
	}

	boolean hasMove() {
		int[][] col = colours();
		// Only right and down pairs are tried: in column 6 the right neighbour becomes 63, and row
		// 8's p + 7 reaches 63, so q < 63 skips both. Colours are swapped and restored on the
		// copy.
		for (int p = 0; p < 63; p++)
			for (int q : new int[] { p % 7 < 6 ? p + 1 : 63, p + 7 })
				if (q < 63 && movable(p) && movable(q)) {
					int c = col[p / 7][p % 7];
					col[p / 7][p % 7] = col[q / 7][q % 7];
					col[q / 7][q % 7] = c;
					boolean run = scan(col, null);
					col[q / 7][q % 7] = col[p / 7][p % 7];
					col[p / 7][p % 7] = c;
					if (run)
						return true;
				}
		return false;
	}

	/** Each cell's colour; -1 for a hole, an empty cell or a marked bomb, which match nothing. */
	private int[][] colours() {
		int[][] col = new int[9][7];
		for (int p = 0; p < 63; p++) {
			JewelSprite j = jewels[p / 7][p % 7];
			col[p / 7][p % 7] = j == null || j.fuse > 0 ? -1 : j.row;
		}
		return col;
	}

	/**
	 * Finds the runs of three or more of one colour, each as { 0 for a row or 1 for a column,
	 * its row or column, first cell along it, length }, and tells whether there is one.
	 */
	private static boolean scan(int[][] col, ArrayList<int[]> runs) {
		boolean found = false;
		// Each line is cut into maximal one-colour stretches, so row colours 1 1 1 1 2 2 0 give a
		// single run { 0, r, 0, 4 }; stretches of -1 never count.
		for (int dir = 0; dir < 2; dir++)
			for (int line = 0; line < 9 - 2 * dir; line++)
				for (int start = 0, len; start < 7 + 2 * dir; start += len) {
					int colour = dir == 0 ? col[line][start] : col[start][line];
					for (len = 1; start + len < 7 + 2 * dir
							&& (dir == 0 ? col[line][start + len] : col[start + len][line]) == colour; len++)
						;
					if (colour >= 0 && len >= 3) {
						found = true;
						if (runs != null)
							runs.add(new int[] { dir, line, start, len });
					}
				}
		return found;
	}

	/** The t-th cell of a run. */
	private static int cell(int[] run, int t) {
		// Row run { 0, 2, 1, 3 } gives 15, 16, 17; column run { 1, 2, 1, 3 } gives 9, 16, 23.
		return run[0] == 0 ? run[1] * 7 + run[2] + t : (run[2] + t) * 7 + run[1];
	}

	private void effect(EffectSprite e, float x, float y) {
		show(e, x, y);
		e.play();
	}

	private void show(org.anddev.andengine.d.b.b e, float x, float y) {
		if (attached.add(e))
			scene.b(e);
		e.a_(x, y);
		e.a(true);
	}

	private static float x(int p) {
		return 18 + 64 * (p % 7);
	}

	private static float y(int p) {
		return 86 + 64 * (p / 7);
	}

	/** A sound plays only when effects are on and it loaded. */
	void play(org.anddev.andengine.a.b.a sound) {
		if (ToyCrush.effectsEnabled && sound != null)
			sound.a();
	}
}
