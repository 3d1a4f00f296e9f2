/*
 * Runs one level of a tile-matching game as an activity: it fixes a portrait camera size from the
 * display, loads every texture region and sound, prepares a level-file parser, and builds the play
 * scene around a GameController plus win, lose and pause child scenes. The overrides depend on
 * each other's results, since d() builds its scenes from the camera made in b() and from the
 * regions, sounds and pools made in c(), so they have to run in that order. During play, touches
 * are turned into row and column indices on a 9 by 7 board and passed to the controller, and the
 * obtain* methods hand out pooled sprites, reusing an idle one before making another. onGameEnd
 * picks the win or lose scene from the score and the level's star thresholds, and the back key and
 * the p()/q() overrides also act on MainActivity.bgMusic when MainActivity.musicOn is set.
 */
package com.lormedor.autoboom;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appbeatsa.revmodule.AdView;
import com.chartboost.sdk.Chartboost;
import com.lormedor.autoboom.sprite.BlockSprite;
import com.lormedor.autoboom.sprite.EffectSprite;
import com.lormedor.autoboom.sprite.JewelSprite;
import com.lormedor.autoboom.sprite.MarkBombSprite;
import com.lormedor.autoboom.sprite.MarkSprite;
import com.lormedor.autoboom.sprite.TimeBonusSprite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.c.b_2;
import org.anddev.andengine.d.e.a;

public class ToyCrush extends org.anddev.andengine.g.a.c implements org.anddev.andengine.d.c.d {

	/**
	 * Static defaults that detectScreenSize may overwrite before b() builds the camera. Scene
	 * layout math reads them later. Every branch keeps the width at 480, so only the height
	 * changes: 720, 854 or 800.
	 */
	public static int cameraWidth = 480;
	public static int cameraHeight = 720;

	/**
	 * Read from the "effect" preference in loadAudio, true when the key is absent; it is static,
	 * so it is shared by all instances.
	 */
	public static boolean effectsEnabled;
	/**
	 * Read from the "music" preference in loadAudio, true when the key is absent.
	 */
	public boolean musicEnabled;

	public com.a.a.c camera;

	public com.a.a.f bgTexture;
	public org.anddev.andengine.opengl.c.c.b bgRegion;
	public com.a.a.f gridTexture;
	public org.anddev.andengine.opengl.c.c.b gridRegion;	
	public com.a.a.f timeBarTexture;
	public org.anddev.andengine.opengl.c.c.b timeBgRegion;
	public org.anddev.andengine.opengl.c.c.b timeBarRegion;
	public com.a.a.f levelTexture;
	public org.anddev.andengine.opengl.c.c.b levelRegion;
	public com.a.a.f scoreTexture;
	public org.anddev.andengine.opengl.c.c.b scoreRegion;
	public com.a.a.f bestTexture;
	public org.anddev.andengine.opengl.c.c.b bestRegion;	
	public com.a.a.f pauseTexture;
	public org.anddev.andengine.opengl.c.c.d pauseRegion;
	public com.a.a.f blockTexture;
	public org.anddev.andengine.opengl.c.c.d blockRegion;	
	public com.a.a.f markTexture;
	public org.anddev.andengine.opengl.c.c.d markRegion;
	public com.a.a.f selectedTexture;
	public org.anddev.andengine.opengl.c.c.b selectedRegion;
	public com.a.a.f jewelTexture;
	public org.anddev.andengine.opengl.c.c.d jewelRegion;	
	public com.a.a.f bombTexture;
	public org.anddev.andengine.opengl.c.c.d bombRegion;
	public com.a.a.f stoneBombTexture;
	public org.anddev.andengine.opengl.c.c.d stoneBombRegion;	
	public com.a.a.f bombRayTexture;
	public org.anddev.andengine.opengl.c.c.d bombRayRegion;
	public com.a.a.f bottomTexture;
	public org.anddev.andengine.opengl.c.c.b bottomRegion;
	public com.a.a.f topTexture;
	public org.anddev.andengine.opengl.c.c.b topRegion;	
	public com.a.a.f rayTexture;
	public org.anddev.andengine.opengl.c.c.d rayRegion;
	public com.a.a.f fireVTexture;
	public org.anddev.andengine.opengl.c.c.d fireVRegion;
	public com.a.a.f fireHTexture;
	public org.anddev.andengine.opengl.c.c.d fireHRegion;	
	public com.a.a.f timeBonusTexture;
	public org.anddev.andengine.opengl.c.c.d timeBonusRegion;

	/**
	 * One texture and one region per index. obtainMarkBomb indexes markBombRegions by remainTurn,
	 * so only turns 0 and 1 can create new mark bombs.
	 */
	public com.a.a.f[] markBombTextures;
	public org.anddev.andengine.opengl.c.c.d[] markBombRegions;

	public com.a.a.f pauseTitleTexture;
	public org.anddev.andengine.opengl.c.c.b pauseTitleRegion;
	public com.a.a.f resumeTexture;
	public org.anddev.andengine.opengl.c.c.d resumeRegion;	

	public com.a.a.f[] fontTextures;	
	public org.anddev.andengine.opengl.c.c.d[] fontRegions;

	public com.a.a.f winBgTexture;
	public org.anddev.andengine.opengl.c.c.b winBgRegion;	
	public com.a.a.f resetTexture;
	public org.anddev.andengine.opengl.c.c.d resetRegion;
	public com.a.a.f backTexture;
	public org.anddev.andengine.opengl.c.c.d backRegion;
	public com.a.a.f nextTexture;
	public org.anddev.andengine.opengl.c.c.d nextRegion;
	public com.a.a.f starTexture;
	public org.anddev.andengine.opengl.c.c.b starRegion;

	public com.a.a.f shareTexture;
	public org.anddev.andengine.opengl.c.c.d shareRegion;

	public com.a.a.f loseBgTexture;
	public org.anddev.andengine.opengl.c.c.b loseBgRegion;	

	public org.anddev.andengine.d.c.b.a_2 winScene;
	public org.anddev.andengine.d.c.b.a_2 loseScene;
	public org.anddev.andengine.d.c.b.a_2 pauseScene;

	public a resetButton;
	public a backButton;
	public a nextButton;
	public a shareButton;

	public org.anddev.andengine.d.e.d starSprite1;
	public org.anddev.andengine.d.e.d starSprite2;
	public org.anddev.andengine.d.e.d starSprite3;

	/**
	 * Set from the launching intent's "level" extra, or 1 without it. It forms the "best"
	 * preference key and the name of the next level file checked in onGameEnd.
	 */
	public int currentLevel;

	private org.anddev.andengine.f.a levelLoader;	
	/**
	 * Only the entry under key 0 is read. It is one line of space-separated integers holding 63
	 * values, row-major for the 9 by 7 board.
	 */
	SparseArray<String> gridData;
	/**
	 * Allocated once in c() and overwritten on each getGridCells call, so every caller holds the
	 * same array.
	 */
	private int[][] gridCells;
	/**
	 * May stay empty for a level, in which case getOverlayCells returns an all-zero board.
	 */
	SparseArray<String> overlayData;
	private int[][] overlayCells;

	AdView _adView;
	private LinearLayout adViewRoot;

	public GameController gameController;

	/**
	 * Filled by the obtain* methods below. Nothing in this class removes entries, so each list
	 * only grows to the peak number in use at once.
	 */
	private ArrayList<MarkSprite> markPool;
	private ArrayList<BlockSprite> blockPool;
	private ArrayList<JewelSprite> jewelPool;
	private ArrayList<EffectSprite> bombPool;
	private ArrayList<EffectSprite> stoneBombPool;
	private ArrayList<EffectSprite> bombRayPool;
	private ArrayList<EffectSprite> rayPool;
	private ArrayList<EffectSprite> fireVPool;
	private ArrayList<EffectSprite> fireHPool;
	private ArrayList<TimeBonusSprite> timeBonusPool;
	private ArrayList<MarkBombSprite> markBombPool;

	public Random random;

	public org.anddev.andengine.a.b.a[] lineBlowSounds;
	public org.anddev.andengine.a.b.a mergeSound;
	public org.anddev.andengine.a.b.a swapBackSound;
	public org.anddev.andengine.a.b.a bombSound;
	public org.anddev.andengine.a.b.a blastSound;
	public org.anddev.andengine.a.b.a fireSound;
	public org.anddev.andengine.a.b.a noMoveSound;
	public org.anddev.andengine.a.b.a[] starSounds;
	public org.anddev.andengine.a.b.a winSound;
	public org.anddev.andengine.a.b.a loseSound;
	public org.anddev.andengine.a.b.a countSound;
	public org.anddev.andengine.a.b.a timeBonusSound;
	public org.anddev.andengine.a.b.a iceSound;
	public org.anddev.andengine.a.b.a lockSound;
	public org.anddev.andengine.a.b.a stoneSound;
	public org.anddev.andengine.a.b.a gameStartSound;

	@SuppressLint("HandlerLeak")
	private Handler handler = new GameHandler(this);

	/**
	 * Builds the banner for the given parent view. onCreate then adds the result into that same
	 * layout.
	 */
	private AdView genAdView(View parentView) {
		return new AdView(parentView, "28t0_cr2sh_s2g2", "00000000", "000000");
	}

	private void addBanner() {
		FrameLayout frameLayout = new FrameLayout(this); 
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);    
		layoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
		addContentView(frameLayout, layoutParams);
	}

	/**
	 * The banner lookup comes after super.onCreate, and the ad view is kept in _adView so
	 * onDestroy can stop it.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		LinearLayout layout = findViewById(R.id.banner);
		_adView = genAdView(layout);
		layout.addView(_adView);
		// The SDK is started before its onCreate hook, and the later onStart, onStop and
		// showInterstitial calls go through the same SDK.
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(this);
	}	

	@Override
	public void a() {

	}

	/**
	 * runOnUiThread runs the task at once on the UI thread, or queues it when called from another
	 * thread such as the game loop.
	 */
	public void refreshAd() {
		this.runOnUiThread(new AdRefreshTask(this));
	} 

	/**
	 * Each image gets its own texture whose size is at least as large as the file, except the time
	 * bar pair. timeBgRegion and timeBarRegion share timeBarTexture and are cut at 0 and 40 on the
	 * second coordinate, so both fit in its 64-pixel side.
	 */
	private void loadGameTextures() {

		// Called with "gfx/" before any image is requested. None of the file names below carry
		// that prefix themselves.
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		bgTexture = new com.a.a.f(512, 1024, org.anddev.andengine.opengl.c.f.b);
		bgRegion = org.anddev.andengine.opengl.c.a.a.b.a(bgTexture, this, "bg1.png", 0, 0);

		gridTexture = new com.a.a.f(512, 1024, org.anddev.andengine.opengl.c.f.b);
		gridRegion = org.anddev.andengine.opengl.c.a.a.b.a(gridTexture, this, "game/gamegrid.png", 0, 0);	

		timeBarTexture = new com.a.a.f(512, 64, org.anddev.andengine.opengl.c.f.b);
		timeBgRegion = org.anddev.andengine.opengl.c.a.a.b.a(timeBarTexture, this, "game/timebg.png", 0, 0);
		timeBarRegion = org.anddev.andengine.opengl.c.a.a.b.a(timeBarTexture, this, "game/timebar.png", 0, 40);

		levelTexture = new com.a.a.f(128, 32, org.anddev.andengine.opengl.c.f.b);
		levelRegion = org.anddev.andengine.opengl.c.a.a.b.a(levelTexture, this, "game/level.png", 0, 0);	

		scoreTexture = new com.a.a.f(128, 32, org.anddev.andengine.opengl.c.f.b);
		scoreRegion = org.anddev.andengine.opengl.c.a.a.b.a(scoreTexture, this, "game/score.png", 0, 0);	

		bestTexture = new com.a.a.f(64, 32, org.anddev.andengine.opengl.c.f.b);
		bestRegion = org.anddev.andengine.opengl.c.a.a.b.a(bestTexture, this, "game/best.png", 0, 0);	

		pauseTexture = new com.a.a.f(128, 64, org.anddev.andengine.opengl.c.f.b);
		pauseRegion = org.anddev.andengine.opengl.c.a.a.b.a(pauseTexture, this, "game/pause.png", 0, 0, 2, 1);

		blockTexture = new com.a.a.f(512, 64, org.anddev.andengine.opengl.c.f.b);
		blockRegion = org.anddev.andengine.opengl.c.a.a.b.a(blockTexture, this, "game/block.png", 0, 0, 6, 1);		

		jewelTexture = new com.a.a.f(512, 512, org.anddev.andengine.opengl.c.f.b);
		jewelRegion = org.anddev.andengine.opengl.c.a.a.b.a(jewelTexture, this, "game/jewel.png", 0, 0, 7, 6);

		selectedTexture = new com.a.a.f(64, 64, org.anddev.andengine.opengl.c.f.b);
		selectedRegion = org.anddev.andengine.opengl.c.a.a.b.a(selectedTexture, this, "game/selected.png", 0, 0);

		bombTexture = new com.a.a.f(1024, 64, org.anddev.andengine.opengl.c.f.b);
		bombRegion = org.anddev.andengine.opengl.c.a.a.b.a(bombTexture, this, "game/bomb.png", 0, 0, 10, 1);

		stoneBombTexture = new com.a.a.f(512, 128, org.anddev.andengine.opengl.c.f.b);
		stoneBombRegion = org.anddev.andengine.opengl.c.a.a.b.a(stoneBombTexture, this, "game/stonebomb.png", 0, 0, 5, 1);	

		bombRayTexture = new com.a.a.f(1024, 1024, org.anddev.andengine.opengl.c.f.b);
		bombRayRegion = org.anddev.andengine.opengl.c.a.a.b.a(bombRayTexture, this, "game/bombray.png", 0, 0, 5, 4);

		bottomTexture = new com.a.a.f(512, 128, org.anddev.andengine.opengl.c.f.b);
		bottomRegion = org.anddev.andengine.opengl.c.a.a.b.a(bottomTexture, this, "game/bottom.png", 0, 0);

		topTexture = new com.a.a.f(512, 128, org.anddev.andengine.opengl.c.f.b);
		topRegion = org.anddev.andengine.opengl.c.a.a.b.a(topTexture, this, "game/top.png", 0, 0);

		rayTexture = new com.a.a.f(256, 512, org.anddev.andengine.opengl.c.f.b);
		rayRegion = org.anddev.andengine.opengl.c.a.a.b.a(rayTexture, this, "game/ray.png", 0, 0, 4, 1);	

		fireVTexture = new com.a.a.f(1024, 1024, org.anddev.andengine.opengl.c.f.b);
		fireVRegion = org.anddev.andengine.opengl.c.a.a.b.a(fireVTexture, this, "game/firev.png", 0, 0, 4, 1);

		fireHTexture = new com.a.a.f(512, 1024, org.anddev.andengine.opengl.c.f.b);
		fireHRegion = org.anddev.andengine.opengl.c.a.a.b.a(fireHTexture, this, "game/fireh.png", 0, 0, 1, 4);	

		timeBonusTexture = new com.a.a.f(512, 64, org.anddev.andengine.opengl.c.f.b);
		timeBonusRegion = org.anddev.andengine.opengl.c.a.a.b.a(timeBonusTexture, this, "game/timebonus.png", 0, 0, 10, 1);

		markTexture = new com.a.a.f(256, 64, org.anddev.andengine.opengl.c.f.b);
		markRegion = org.anddev.andengine.opengl.c.a.a.b.a(markTexture, this, "game/mark.png", 0, 0, 4, 1);

		// Two textures are made, one per remainTurn value, named markbomb0.png and markbomb1.png.
		markBombTextures = new com.a.a.f[2];
		markBombRegions = new org.anddev.andengine.opengl.c.c.d[markBombTextures.length];
		for(int i = 0; i < markBombTextures.length; i++)
		{
			markBombTextures[i] = new com.a.a.f(512, 512, org.anddev.andengine.opengl.c.f.b);
			markBombRegions[i] = org.anddev.andengine.opengl.c.a.a.b.a(markBombTextures[i], this, "game/markbomb" + i + ".png", 0, 0, 4, 4);
			// Array textures go through aX.h().a one at a time inside their loop, which is why
			// they are absent from the long call at the end.
			aX.h().a(markBombTextures[i]);
		}

		pauseTitleTexture = new com.a.a.f(512, 128, org.anddev.andengine.opengl.c.f.b);
		pauseTitleRegion = org.anddev.andengine.opengl.c.a.a.b.a(pauseTitleTexture, this, "game/pausetitle.png", 0, 0);

		resumeTexture = new com.a.a.f(256, 256, org.anddev.andengine.opengl.c.f.b);
		resumeRegion = org.anddev.andengine.opengl.c.a.a.b.a(resumeTexture, this, "game/resume.png", 0, 0, 1, 2);

		pauseMenuTexture = new com.a.a.f(256, 256, org.anddev.andengine.opengl.c.f.b);
		pauseMenuRegion = org.anddev.andengine.opengl.c.a.a.b.a(pauseMenuTexture, this, "game/pausemenu.png", 0, 0, 1, 2);

		// Two digit strips, font0.png and font1.png. The win scene's labels use fontRegions[1].
		fontTextures = new com.a.a.f[2];
		fontRegions = new org.anddev.andengine.opengl.c.c.d[fontTextures.length];
		for(int i = 0; i < fontTextures.length; i++)
		{
			fontTextures[i] = new com.a.a.f(256, 32, org.anddev.andengine.opengl.c.f.b);
			fontRegions[i] = org.anddev.andengine.opengl.c.a.a.b.a(fontTextures[i], this, "game/font" + i + ".png", 0, 0, 10, 1);
			aX.h().a(fontTextures[i]);
		}

		winBgTexture = new com.a.a.f(512, 512, org.anddev.andengine.opengl.c.f.b);
		winBgRegion = org.anddev.andengine.opengl.c.a.a.b.a(winBgTexture, this, "game/winbg.png", 0, 0);

		resetTexture = new com.a.a.f(256, 64, org.anddev.andengine.opengl.c.f.b);		
		resetRegion = org.anddev.andengine.opengl.c.a.a.b.a(resetTexture, this, "game/reset.png", 0, 0, 2, 1);			

		backTexture = new com.a.a.f(256, 64, org.anddev.andengine.opengl.c.f.b);		
		backRegion = org.anddev.andengine.opengl.c.a.a.b.a(backTexture, this, "game/back.png", 0, 0, 2, 1);		

		nextTexture = new com.a.a.f(256, 64, org.anddev.andengine.opengl.c.f.b);		
		nextRegion = org.anddev.andengine.opengl.c.a.a.b.a(nextTexture, this, "game/next.png", 0, 0, 2, 1);		

		starTexture = new com.a.a.f(64, 64, org.anddev.andengine.opengl.c.f.b);		
		starRegion = org.anddev.andengine.opengl.c.a.a.b.a(starTexture, this, "game/star.png", 0, 0);

		loseBgTexture = new com.a.a.f(512, 512, org.anddev.andengine.opengl.c.f.b);
		loseBgRegion = org.anddev.andengine.opengl.c.a.a.b.a(loseBgTexture, this, "game/losebg.png", 0, 0);

		shareTexture = new com.a.a.f(128, 64, org.anddev.andengine.opengl.c.f.b);
		shareRegion = org.anddev.andengine.opengl.c.a.a.b.a(shareTexture, this, "share.png", 0, 0, 2, 1);

		// All 30 single textures created above pass through this one call. Each has a field, and
		// the list was checked against them.
		aX.h().a(bgTexture, gridTexture,
				timeBarTexture,
				markTexture,
				levelTexture, scoreTexture, bestTexture, pauseTexture,
				blockTexture,
				jewelTexture, selectedTexture, 
				bombTexture,
				bombRayTexture,
				bottomTexture,
				rayTexture,
				pauseTitleTexture,
				topTexture,
				resumeTexture,
				pauseMenuTexture,
				fireVTexture, fireHTexture,
				timeBonusTexture, winBgTexture, resetTexture,
				backTexture, nextTexture, starTexture, loseBgTexture, shareTexture, stoneBombTexture);		
	}

	/**
	 * Only sets up parsing; no level file is read here. gridData and overlayData are created here
	 * and only cleared later, in loadLevel, so loadLevel has to run after this method.
	 */
	private void loadLevelData()
	{
		currentLevel = getIntent().getIntExtra("level",1);
		levelLoader = new org.anddev.andengine.f.a();
		levelLoader.a("level/");
		// The tag handlers receive this activity, so they can reach its fields when loadLevel
		// parses "level" and "Label" elements.
		levelLoader.a("level", new LevelTagHandler(this));
		levelLoader.a("Label", new LabelTagHandler(this));	
		
		gridData = new SparseArray<>();
		overlayData = new SparseArray<>();
	}

	/**
	 * Every element is placed relative to the background, so moving the background moves the whole
	 * panel.
	 */
	private void buildWinScene()
	{		
		winScene = new org.anddev.andengine.d.c.b.a_2(camera);
		winScene.a(false);

		final org.anddev.andengine.d.e.d background = new org.anddev.andengine.d.e.d(0, 0, winBgRegion);
		// 86 and 576 are the board's top edge and its 9 × 64 height, as in the touch handler. If
		// z() returned 400, the second argument would be 86 + 176 / 2 = 174.
		background.a_((cameraWidth - background.j()) / 2, 86 + (576-background.z()) / 2);
		winScene.b(background);

		//score
		scoreLabel = new com.a.a.d(6, 150, 30, true, fontRegions[1], winScene);
		scoreLabel.a();
		scoreLabel.a(background.c_() + 20, background.d_() + 178);

		//best
		bestLabel = new com.a.a.d(6, 150, 30, true, fontRegions[1], winScene);
		bestLabel.a();
		bestLabel.a(background.c_() + 210, background.d_() + 178);		

		//star
		starSprite1 = new org.anddev.andengine.d.e.d(0, 0, starRegion.m());
		winScene.b(starSprite1);
		// Standard alpha blending, so the transparent parts of the star image show the panel
		// beneath it.
		starSprite1.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		starSprite1.a_(background.c_() + 90, background.d_() + 226);

		starSprite2 = new org.anddev.andengine.d.e.d(0, 0, starRegion.m());
		winScene.b(starSprite2);
		starSprite2.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		starSprite2.a_(background.c_() + 160, background.d_() + 226);		

		starSprite3 = new org.anddev.andengine.d.e.d(0, 0, starRegion.m());
		winScene.b(starSprite3);
		starSprite3.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		starSprite3.a_(background.c_() + 230, background.d_() + 226);

		//reset
		resetButton = createResetButton();
		// The reset button is placed first because the back, next and share buttons take their
		// second coordinate from resetButton.d_(): back 80 less, next equal, share 20 more.
		resetButton.a_(background.c_() + 24, background.d_() + background.z() - resetButton.z() - 40);
		winScene.b(resetButton);
		winScene.a(resetButton);

		//back
		backButton = createButton(backRegion);
		backButton.a_(background.c_() + 138, resetButton.d_() - 80);
		winScene.b(backButton);
		winScene.a(backButton);

		//next
		nextButton = createNextButton();
		nextButton.a_(background.c_() + 250, resetButton.d_());
		winScene.b(nextButton);
		winScene.a(nextButton);		

		//share
		shareButton = createShareButton();
		shareButton.a_(background.c_() + 160, resetButton.d_() + 20);
		winScene.b(shareButton);
		winScene.a(shareButton);		
	}

	/**
	 * Holds only reset and back over its own background, with no stars, labels, next or share. Its
	 * buttons are kept only inside the scene, since nothing else changes them.
	 */
	private void buildLoseScene()
	{
		loseScene = new org.anddev.andengine.d.c.b.a_2(camera);
		loseScene.a(false);

		final org.anddev.andengine.d.e.d background = new org.anddev.andengine.d.e.d(0, 0, loseBgRegion);
		// Same placement formula as the win background, so both panels sit the same way over the
		// board.
		background.a_((cameraWidth - background.j()) / 2, 86 + (576-background.z()) / 2);
		loseScene.b(background);		

		//reset
		final a resetBtn = createResetButton();
		resetBtn.a_(background.c_() + 30, background.d_() + background.z() - resetBtn.z() - 60);
		loseScene.b(resetBtn);
		loseScene.a(resetBtn);

		//back
		final a backBtn = createButton(backRegion);
		backBtn.a_(background.c_() + 240, resetBtn.d_());
		loseScene.b(backBtn);
		loseScene.a(backBtn);		
	}

	private a createResetButton() {		
		return new ResetButton(this, 0, 0, resetRegion.r());
	}

	/**
	 * Unlike the other factories, passes shareRegion itself rather than shareRegion.r().
	 */
	private a createShareButton() {		
		return new ShareButton(this, 0, 0, shareRegion);
	}	

	private a createNextButton() {		
		return new NextButton(this, 0, 0, nextRegion.r());
	}

	private a createResumeButton() {		
		return new ResumeButton(this, 0, 0, resumeRegion.r());
	}

	final void showExitDialog() {
		a(new ExitScene(this));
	}

	/**
	 * Built once in d() and shown by onKeyDown when the back key is pressed.
	 */
	private void buildPauseScene()
	{		
		pauseScene = new org.anddev.andengine.d.c.b.a_2(camera);
		pauseScene.a(false);

		final org.anddev.andengine.d.b.b overlay = new org.anddev.andengine.d.b.b(0, 0, cameraWidth, cameraHeight);
		overlay.a_(0, 0);
		pauseScene.b(overlay);
		overlay.a(0, 0, 0);
		// The black overlay blends with the board under it at the 0.8 value set below.
		overlay.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		overlay.d(0.8f);

		//title	 
		final org.anddev.andengine.d.e.d title = new org.anddev.andengine.d.e.d(0, 0, pauseTitleRegion);
		// The "cameraHeight - 720" term pushes content down on taller cameras. The title gets 60
		// with a 720 height and 194 with 854.
		title.a_((cameraWidth - title.j()) / 2, cameraHeight - 720 + 60);
		
		final a resumeBtn = createResumeButton();
		// With an 800 height the resume button gets 80 + 300 = 380, and the menu button below gets
		// 80 + 430 = 510.
		resumeBtn.a_((cameraWidth - resumeBtn.j()) / 2, cameraHeight - 720 + 300);
		pauseScene.b(resumeBtn);
		pauseScene.a(resumeBtn);
		
		final a menuBtn = createButton(pauseMenuRegion);
		menuBtn.a_((cameraWidth - resumeBtn.j()) / 2, cameraHeight - 720 + 430);
		pauseScene.b(menuBtn);
		pauseScene.a(menuBtn);

		pauseScene.b(title);		
	}

	private a createButton(org.anddev.andengine.opengl.c.c.d region) {		
		return new MenuButton(this, 0, 0, region.r());
	}

	/**
	 * Declared here but assigned by loadGameTextures and buildWinScene.
	 */
	public com.a.a.f pauseMenuTexture;
	public org.anddev.andengine.opengl.c.c.d pauseMenuRegion;	
	public com.a.a.d scoreLabel;
	public com.a.a.d bestLabel;	

	/**
	 * Matches exact pixel sizes in either orientation. 16:9 displays give a 480 by 854 camera,
	 * since 480 × 16 / 9 ≈ 853.3, and 480 by 800 displays give 800. Any other size, such as 1080
	 * by 2340, matches no branch and keeps the current static values, which may come from an
	 * earlier instance.
	 */
	private void detectScreenSize() {

		final DisplayMetrics metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		if (metrics.widthPixels == 480 && metrics.heightPixels == 854
				|| metrics.widthPixels == 854 && metrics.heightPixels == 480
				|| metrics.widthPixels == 720 && metrics.heightPixels == 1280
				|| metrics.widthPixels == 1280 && metrics.heightPixels == 720				
				|| metrics.widthPixels == 1080 && metrics.heightPixels == 1920
				|| metrics.widthPixels == 1920 && metrics.heightPixels == 1080) {
			cameraWidth = 480;
			cameraHeight = 854;
		} else if (metrics.widthPixels == 480 && metrics.heightPixels == 800
				|| metrics.widthPixels == 800 && metrics.heightPixels == 480) {
			cameraWidth = 480;
			cameraHeight = 800;
		}
	}

	/**
	 * Preferences are read before any sound loads, so the flags are set even if loading fails
	 * below.
	 */
	private void loadAudio() {
		SharedPreferences settings = getSharedPreferences("data", MODE_APPEND);
		effectsEnabled = settings.getBoolean("effect", true);
		musicEnabled = settings.getBoolean("music", true);

		// One try covers every load. An error on any file skips all later loads, leaving those
		// fields null or those array slots empty, and is only printed.
		try {
			org.anddev.andengine.a.b.b.a("audio/");

			// Six variants, lineBlow0.mp3 to lineBlow5.mp3.
			lineBlowSounds = new org.anddev.andengine.a.b.a[6];
			for(int i = 0; i < lineBlowSounds.length; i++)
				lineBlowSounds[i] = org.anddev.andengine.a.b.b.a(u(), this, "lineBlow" + i + ".mp3");

			mergeSound = org.anddev.andengine.a.b.b.a(u(), this, "merge.ogg");
			bombSound = org.anddev.andengine.a.b.b.a(u(), this, "bomb.ogg");
			blastSound = org.anddev.andengine.a.b.b.a(u(), this, "blast.ogg");
			fireSound = org.anddev.andengine.a.b.b.a(u(), this, "fire.ogg");
			noMoveSound = org.anddev.andengine.a.b.b.a(u(), this, "nomove.ogg");
			// Three sounds, matching the three star sprites and the three thresholds checked in
			// onGameEnd.
			starSounds = new org.anddev.andengine.a.b.a[3];
			for(int i = 0; i < starSounds.length; i++)
				starSounds[i] = org.anddev.andengine.a.b.b.a(u(), this, "star" + i + ".mp3");
			winSound = org.anddev.andengine.a.b.b.a(u(), this, "win.ogg");
			loseSound = org.anddev.andengine.a.b.b.a(u(), this, "lose.ogg");
			countSound = org.anddev.andengine.a.b.b.a(u(), this, "count.ogg");
			timeBonusSound = org.anddev.andengine.a.b.b.a(u(), this, "timebonus.ogg");
			iceSound = org.anddev.andengine.a.b.b.a(u(), this, "ice.ogg");
			lockSound = org.anddev.andengine.a.b.b.a(u(), this, "lock.ogg");
			stoneSound = org.anddev.andengine.a.b.b.a(u(), this, "stone.ogg");		
			gameStartSound = org.anddev.andengine.a.b.b.a(u(), this, "gamestart.ogg");	 
			swapBackSound = org.anddev.andengine.a.b.b.a(u(), this, "swapback.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both arrays are cleared first so a level without an overlay does not keep the previous one.
	 * Level 12 reads "levels12.odx". A read error is only printed, leaving both arrays empty.
	 */
	public void loadLevel(int level)
	{
		gridData.clear();
		overlayData.clear();
		try {
			levelLoader.a(this, "levels" + level + ".odx");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean a(b_2 pScene, org.anddev.andengine.e.a.a_2 pSceneTouchEvent) {
		// Touches count only in controller state 3 and while gameController.scene.b() is false.
		// Otherwise they are dropped, yet still reported as handled.
		if (gameController.state == 3) {
			if (!gameController.scene.b()) {
				// Code 0 selects a cell and code 2 drags toward the point. Any other code is
				// ignored.
				if(pSceneTouchEvent.e() == 0)
				{
					int x = (int)pSceneTouchEvent.b();
					int y = (int)pSceneTouchEvent.c();
					// The touch point is stored even when it falls outside the board.
					gameController.touchX = x;
					gameController.touchY = y;
					// grid starts at (18, 86) with 64px cells, 9 rows by 7 columns
					if(x >= 18 && y >= 86)
					{
						// A tap at (150, 300) gives row 214 / 64 = 3 and column 132 / 64 = 2. A
						// tap at x = 470 gives column 7 and is rejected.
						int row = (y - 86) / 64;
						int col = (x - 18) / 64;
						if(row >= 0 && row < 9 && col >= 0 && col < 7)
						{
							gameController.selectCell(row, col);
						}
					}
				}
				else if(pSceneTouchEvent.e() == 2)	
				{
					gameController.dragTo(pSceneTouchEvent.b(), pSceneTouchEvent.c());					
				}
			}
		}
		return true;
	}
	
	@Override
	public org.anddev.andengine.c.a_2 b() {
		// Must come before the camera is built, because the camera and the options take
		// cameraWidth and cameraHeight from it.
		detectScreenSize();
		camera = new com.a.a.c(0, 0, cameraWidth, cameraHeight);
		camera.b(-100, 100);
		final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(
				true, org.anddev.andengine.c.c.b.PORTRAIT,
				new org.anddev.andengine.c.c.a.c(cameraWidth,
						cameraHeight), camera)
		.a(true).b(true);

		return new org.anddev.andengine.c.a_2(engineOptions);
	} 

	public int[][] getGridCells(int levelID)
	{		
		// Row-major layout: row 2, column 3 reads token 2 × 7 + 3 = 17. A zero becomes -1, and
		// other values are kept. A double space yields an empty token, which parseInt rejects.
		String[] strData = gridData.get(0).split(" ");
		for(int i = 0; i < gridCells.length; i++)		
			for(int j = 0; j < gridCells[i].length; j++)
			{
				gridCells[i][j] = Integer.parseInt(strData[i * 7 + j]);
				gridCells[i][j] = gridCells[i][j] == 0 ? -1 : gridCells[i][j];
			}
		return gridCells;		
	}

	public int[][] getOverlayCells(int levelID)
	{		
		// With no overlay line the board is reset to zeros. Unlike the grid, overlay zeros are not
		// turned into -1.
		if(overlayData.size() == 0)
		{
			for(int i = 0; i < overlayCells.length; i++)
				for(int j = 0; j < overlayCells[i].length; j++)
					overlayCells[i][j] = 0;
		}
		else
		{
			String[] strData = overlayData.get(0).split(" ");
			for(int i = 0; i < overlayCells.length; i++)
				for(int j = 0; j < overlayCells[i].length; j++)
					overlayCells[i][j] = Integer.parseInt(strData[i * 7 + j]);
		}
		return overlayCells;		
	}

	@Override
	public void c() {
		// The cell arrays and pools are created before the loaders run, and all of them exist
		// before d() can ask for sprites.
		gridCells = new int[9][7];
		overlayCells = new int[9][7];
		blockPool = new ArrayList<>();
		jewelPool = new ArrayList<>();
		bombPool = new ArrayList<>();
		stoneBombPool = new ArrayList<>();
		bombRayPool = new ArrayList<>();
		rayPool = new ArrayList<>();
		fireVPool = new ArrayList<>();
		fireHPool = new ArrayList<>();
		timeBonusPool = new ArrayList<>();
		markPool = new ArrayList<>();
		markBombPool = new ArrayList<>();
		random = new Random();		
		loadGameTextures();
		loadAudio();
		loadLevelData();
	}

	public MarkSprite obtainMark()
	{
		// Linear scan that reuses the first mark whose b() is false and resets its d() and l()
		// state. Nothing here changes b(), so two calls with no change in between return the same
		// mark.
		for(int i = 0; i < markPool.size(); i++)
		{
			MarkSprite mark = markPool.get(i);
			if(!mark.b())
			{
				mark.d(1.0F);
				mark.l();
				return mark;
			}
		}
		
		// New marks are 64 by 64, one board cell, with alpha blending, and are added to the pool
		// for later reuse.
		MarkSprite mark = new MarkSprite(0, 0, 64, 64, markRegion.r());
		mark.a(false);
		mark.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		markPool.add(mark);
		
		return mark;
	}

	public BlockSprite obtainBlock(int remainCount)
	{
		for(int i = 0; i < blockPool.size(); i++)
		{
			BlockSprite block = blockPool.get(i);
			if(!block.b())
			{
				// A reused block only gets its new remainCount.
				block.setRemainCount(remainCount);	
				return block;
			}
		}
		
		BlockSprite block = new BlockSprite(0, 0, 64, 64, blockRegion.r());
		block.setRemainCount(remainCount);		
		return block;
	}

	public JewelSprite obtainJewel(int row)
	{
		for(int i = 0; i < jewelPool.size(); i++)
		{
			JewelSprite jewel = jewelPool.get(i);
			// Jewels test isUsed() rather than b(). A reused jewel is reset to scale values of 1,
			// to FIRST_TILE and to the given row, so no state is left from its last use.
			if(!jewel.isUsed())
			{
				jewel.l();				
				jewel.d(1.0F);
				jewel.c(1.0F);
				jewel.b(JewelSprite.FIRST_TILE);
				jewel.setRow(row);	
				return jewel;
			}
		}
		
		// Jewels are 60 by 60 inside the 64-pixel cells.
		JewelSprite jewel = new JewelSprite(0, 0, 60, 60, jewelRegion.r());
		jewel.setRow(row);
		jewel.a(false);
		jewelPool.add(jewel);
		jewel.b(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		jewel.b(JewelSprite.FIRST_TILE);
		return jewel;
	}

	public EffectSprite obtainBomb()
	{
		// Effect sprites come back as they were last left. Whatever state the caller needs has to
		// be set after obtaining one.
		for(int i = 0; i < bombPool.size(); i++)
		{
			EffectSprite bomb = bombPool.get(i);
			if(!bomb.b())
			{			
				return bomb;
			}
		}
		
		EffectSprite bomb = new EffectSprite(0, 0, bombRegion.r());
		bomb.a(false);
		bombPool.add(bomb);
		
		return bomb;
	}
	
	public EffectSprite obtainStoneBomb()
	{
		for(int i = 0; i < stoneBombPool.size(); i++)
		{
			EffectSprite bomb = stoneBombPool.get(i);
			if(!bomb.b())
			{			
				return bomb;
			}
		}
		
		EffectSprite bomb = new EffectSprite(0, 0, stoneBombRegion.r());
		bomb.a(false);
		stoneBombPool.add(bomb);
		
		return bomb;
	}

	public EffectSprite obtainBombRay()
	{
		for(int i = 0; i < bombRayPool.size(); i++)
		{
			EffectSprite bombRay = bombRayPool.get(i);
			if(!bombRay.b())
			{			
				return bombRay;
			}
		}
		
		// Drawn at 300 by 300, larger than a cell, unlike the other effects, which use the
		// region's own size.
		EffectSprite bombRay = new EffectSprite(0, 0, 300, 300, bombRayRegion.r());		
		bombRay.a(false);
		bombRayPool.add(bombRay);
		
		return bombRay;
	}

	public EffectSprite obtainRay()
	{		
		for(int i = 0; i < rayPool.size(); i++)
		{
			EffectSprite ray = rayPool.get(i);
			if(!ray.b())
			{			
				return ray;
			}
		}
		
		EffectSprite ray = new EffectSprite(0, 0, rayRegion.r());
		ray.a(false);
		rayPool.add(ray);
		
		return ray;
	}

	public EffectSprite obtainFireV()
	{
		for(int i = 0; i < fireVPool.size(); i++)
		{
			EffectSprite fire = fireVPool.get(i);
			if(!fire.b())
			{
				return fire;
			}
		}
		
		EffectSprite fire = new EffectSprite(0, 0, fireVRegion.r());
		fire.a(false);
		fireVPool.add(fire);
		
		return fire;
	}
	
	public EffectSprite obtainFireH()
	{
		for(int i = 0; i < fireHPool.size(); i++)
		{
			EffectSprite fire = fireHPool.get(i);
			if(!fire.b())
			{
				return fire;
			}
		}
		
		EffectSprite fire = new EffectSprite(0, 0, fireHRegion.r());
		fire.a(false);
		fireHPool.add(fire);
		
		return fire;
	}	

	public TimeBonusSprite obtainTimeBonus()
	{		
		for(int i = 0; i < timeBonusPool.size(); i++)
		{
			TimeBonusSprite bonus = timeBonusPool.get(i);
			if(!bonus.b())
			{
				// A reused bonus gets l(). The 40 ms value is set only once, when the sprite is
				// created.
				bonus.l();				
				return bonus;
			}
		}
		
		TimeBonusSprite bonus = new TimeBonusSprite(0, 0, timeBonusRegion.r());
		bonus.a(false);
		bonus.a(40L);
		timeBonusPool.add(bonus);
		
		return bonus;
	}

	public MarkBombSprite obtainMarkBomb(int remainTurn)
	{
		for(int i = 0; i < markBombPool.size(); i++)
		{
			MarkBombSprite mark = markBombPool.get(i);
			// A sprite is reused only if it is idle and already has the requested remainTurn.
			// Otherwise a new one is made from markBombRegions[remainTurn], which throws for any
			// turn other than 0 or 1.
			if(!mark.b() && mark.getRemainTurn() == remainTurn)
			{				
				return mark;
			}
		}
		
		MarkBombSprite mark = new MarkBombSprite(0, 0, markBombRegions[remainTurn].r());
		mark.setRemainTurn(remainTurn);
		mark.a(false);
		markBombPool.add(mark);
		
		return mark;
	}

	@Override
	public b_2 d() {
		// The controller is created and initialized before the overlay scenes are built. The
		// camera from b() and the regions from c() must already exist here.
		b_2 scene = new b_2();
		gameController = new GameController(scene, this);
		gameController.init();
		scene.a(new SceneTouchListener(this));
		buildWinScene();
		buildLoseScene();
		buildPauseScene();
		
		scene.a(this);
		
		return scene;
	}

	/**
	 * At or past the level's first star score the game is won: the best is saved when beaten and
	 * the win scene shows score, best and the stars reached. Else the lose scene shows.
	 */
	public void onGameEnd()
	{
		GameController g = gameController;
		// With thresholds {1000, 2000, 3000}, a score of 999 loses. A score of 2500 wins, and the
		// first two star sprites get true while the third gets false.
		if (g.score < g.stars[0]) {
			g.scene.a(loseScene);
			g.play(loseSound);
			return;
		}
		// Only a strictly higher score is saved, under a key such as "best7" for level 7. apply()
		// writes it in the background.
		if (g.score > g.best) {
			g.best = g.score;
			getSharedPreferences("data", MODE_PRIVATE).edit().putInt("best" + currentLevel, g.best).apply();
		}
		scoreLabel.a(g.score);
		bestLabel.a(g.best);
		// g.stars needs at least three entries, because this loop reads indices 0 to 2.
		org.anddev.andengine.d.e.d[] stars = { starSprite1, starSprite2, starSprite3 };
		for (int i = 0; i < 3; i++) {
			stars[i].a(g.score >= g.stars[i]);
			// starSounds is null when loadAudio failed before reaching it. Each reached threshold
			// plays its own sound.
			if (g.score >= g.stars[i] && starSounds != null)
				g.play(starSounds[i]);
		}
		try {
			// For level 5 this checks whether "levels6.odx" is among the files in the "level"
			// asset folder. A listing error passes false.
			nextButton.a(java.util.Arrays.asList(getAssets().list("level")).contains("levels" + (currentLevel + 1) + ".odx"));
		} catch (IOException e) {
			nextButton.a(false);
		}
		g.scene.a(winScene);
		g.play(winSound);
	}

	@Override
	protected int e() {
		return R.layout.game;
	}

	@Override
	protected int f() {
		return R.id.andengine_surface;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While a child scene is open, the back key is consumed with no effect, so a second
			// press does not stack another pause scene.
			if(!gameController.scene.b()) {
				gameController.paused = true;
				// bgMusic is paused only if the shared music flag is on and the player exists.
				if (MainActivity.musicOn && MainActivity.bgMusic != null)
					MainActivity.bgMusic.h();
				gameController.scene.a(pauseScene);
				showInterstitial();
			}
		}
		else {
			// Keys other than a back key-down press go to the superclass, and its result is
			// returned.
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
	
	@Override
	@SuppressLint("InlinedApi")
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		// An interstitial is cached on every start, so showInterstitial has one ready.
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// _adView is set in onCreate, which runs before onDestroy.
		_adView.stop();
	}
	
	@Override
	public void p() {
		super.p();
		// p() and q() mirror each other: p() calls g() only when e() is false, and q() calls h()
		// only when e() is true, both only with musicOn set and a non-null bgMusic.
		if (MainActivity.musicOn && MainActivity.bgMusic != null && !MainActivity.bgMusic.e())
			MainActivity.bgMusic.g();
	}
	
	@Override
	public void q() {
		super.q();
		if (MainActivity.musicOn && MainActivity.bgMusic != null && MainActivity.bgMusic.e())
			MainActivity.bgMusic.h();
	}
		
	public void showInterstitial() {		
		// After showing the interstitial, caches the next one so a later pause can show again.
		Chartboost.showInterstitial("Default");
		Chartboost.cacheInterstitial("Default");	
	}
}
