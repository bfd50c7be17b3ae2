/*
 * Drives whole games through Robolectric. Preferences pick the level and game, the menu's Play
 * button starts gameActivity, and the test then cancels the timer and runs GameTimer ticks itself
 * so every move is exact. Sounds are replaced by recorders that log names into played, so a test
 * can check which effects fired and in what order. The result a finishing game sets is handed back
 * to the menu by hand, and the activity the menu starts next becomes the next game.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.dalravia.jake.framework.Sound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ShadowScreenSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Names of sounds played, in order; JUnit makes a new test instance per test, so each test
	 * starts with an empty list.
	 */
	final List<String> played = new ArrayList<>();
	/**
	 * Kept so that replyToMenu delivers results to the same menu that started the game.
	 */
	ActivityController<JakeSnakeActivity> menu;
	/**
	 * The intent that started the current game, which receiveResult pairs the reply with.
	 */
	Intent gameIntent;

	@Before
	public void soundOn() {
		// The sound flag is global and one test turns it off, so each test starts with sound on.
		gameGlobals.setSoundFlag(true);
	}

	/** Opens the menu, presses Play and starts the game it asks for, with the timer stopped. */
	ActivityController<gameActivity> play(int level, int game) {
		// commit, not apply, so the level and game are stored before the menu starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(gameGlobals.prefStr, Context.MODE_PRIVATE)
				.edit().putInt("curLevel", level).putInt("gameNumber", game).commit();
		menu = MainMenuTest.start();
		menu.get().findViewById(R.id.imageView6).performClick();
		return startGame(shadowOf(menu.get()).getNextStartedActivity());
	}

	ActivityController<gameActivity> startGame(Intent intent) {
		assertEquals(gameActivity.class.getName(), intent.getComponent().getClassName());
		gameIntent = intent;
		ActivityController<gameActivity> c = Robolectric.buildActivity(gameActivity.class, intent).setup();
		// The timer is stopped right after setup so no scheduled tick moves the snake while the
		// test sets the board up.
		stopTimer(c.get());
		// These are static fields, so every later sound in the game goes through the recorders,
		// including those in games started afterwards.
		gameAssets.eat = recorder("eat");
		gameAssets.bitten = recorder("bitten");
		gameAssets.explosion = recorder("explosion");
		gameAssets.wingame = recorder("win");
		gameAssets.losegame = recorder("lose");
		return c;
	}

	Sound recorder(final String name) {
		return new Sound() {
			public void play(float volume) {
				played.add(name);
			}

			public void dispose() {
			}
		};
	}

	/** The test runs the ticks itself: the timer is cancelled, yet the game counts as running. */
	static void stopTimer(gameActivity g) {
		// pauseGame cancels the timer and sets gamePaused; clearing the flag again lets ticks and
		// touches act as they do in play.
		g.pauseGame();
		g.gamePaused = false;
	}

	static void tick(gameActivity g) {
		// One tick is one run of the game's timer task, made fresh against this activity.
		g.new GameTimer().run();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Hands the game's reply to the menu, as the system does when the game finishes. */
	Intent replyToMenu(ActivityController<gameActivity> c) {
		gameActivity g = c.get();
		// Advances the main looper by 1100 ms, after which the game has to be finishing.
		idle(1100);
		assertTrue(g.isFinishing());
		c.pause();
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		shadowOf(menu.get()).receiveResult(gameIntent, Activity.RESULT_OK, shadowOf(g).getResultIntent());
		// null when the reply makes the menu start nothing.
		return shadowOf(menu.get()).getNextStartedActivity();
	}

	static int resId(ImageView v) {
		return MainMenuTest.resId(v);
	}

	static void tap(gameActivity g, int x, int y) {
		// A down and an up at the same spot on the game's frame view.
		g.frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		g.frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A second finger going down at x1, y1 while the first stays at x0, y0. */
	static MotionEvent secondFinger(int x0, int y0, int x1, int y1) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		// Pointer index 1 goes into the action's index bits, which marks the second pointer as the
		// one going down.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Two pointers; the meta state, buttons, device, edge flags, source and flags are 0, and
		// both precisions are 1.
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Empties the board but for the snake and the given stains, so that a tick's outcome is known. */
	static void onlyStains(World w, int... rc) {
		w.blocks.clear();
		w.bombs.clear();
		w.stains.clear();
		for (int i = 0; i < rc.length; i += 2)
			w.stains.add(new Stain(rc[i], rc[i + 1], 0));
		w.resetFields();
	}

	static boolean near(int color, int rgb) {
		// Allows up to 11 per channel, so slight blending still matches the expected colour.
		return Math.abs(Color.red(color) - Color.red(rgb)) < 12 && Math.abs(Color.green(color) - Color.green(rgb)) < 12
				&& Math.abs(Color.blue(color) - Color.blue(rgb)) < 12;
	}

	static int cellCentre(gameActivity g, android.graphics.Bitmap b, int r, int c) {
		// Reads the pixel at the cell's centre.
		Point p = g.world.rcGrid.getCenterPoint(r, c);
		return b.getPixel(p.x, p.y);
	}

	@Test
	public void boardIsBuiltPerLevelOrientationAndScreen() {
		String[][] screens = {{"w800dp-h480dp-land-mdpi", "game"}, {"w533dp-h320dp-land-mdpi", "small"},
				{"w480dp-h800dp-port-mdpi", "portrait"}, {"w320dp-h533dp-port-mdpi", "small portrait"}};
		// Rows by columns per level in landscape; portrait swaps them, so level 2 is 9 rows by 12
		// columns across and 12 by 9 upright.
		int[][] land = {{8, 10}, {9, 12}, {10, 13}};
		// Expected gameGlobals.curSpeed for levels 1 to 3.
		int[] speed = {700, 625, 550};
		// Expected colour at the board's centre for each level.
		int[] grid = {0xC5E1A5, 0xB3E5FC, 0xE0E0E0};
		for (String[] s : screens) {
			RuntimeEnvironment.setQualifiers(s[0]);
			boolean portrait = s[1].contains("portrait");
			// The saved portrait choice is set to match each screen's qualifiers.
			MainMenuTest.savePortrait(portrait);
			for (int level = 1; level <= 3; level++) {
				gameActivity g = play(level, 1).get();
				String at = s[1] + " level " + level;
				assertEquals(at, portrait, g.portrait);
				assertEquals(at, s[1].contains("small"), g.smScreen);
				World w = g.world;
				assertEquals(at, land[level - 1][portrait ? 1 : 0], w.rcGrid.numRows());
				assertEquals(at, land[level - 1][portrait ? 0 : 1], w.rcGrid.numCols());
				assertEquals(at, speed[level - 1], gameGlobals.curSpeed);
				// Stains per level: 4, 13 and 22.
				assertEquals(at, new int[] {4, 13, 22}[level - 1], w.stains.size());
				assertFalse(at, w.blocks.isEmpty());
				assertTrue(at, w.doOverlapTest());
				// Edges and the level's grid are baked into the background.
				assertTrue(at, near(g.backHold.getPixel(g.frameW / 2, 0), 0x6D4C41));
				assertTrue(at, near(g.backHold.getPixel(g.frameW / 2, g.frameH / 2), grid[level - 1]));

				MainMenuTest.idle();
				int gauge = portrait ? new int[] {R.drawable.gauge1p, R.drawable.gauge6p, R.drawable.gauge11p}[level - 1]
						: new int[] {R.drawable.gauge1, R.drawable.gauge6, R.drawable.gauge11}[level - 1];
				assertEquals(at, gauge, resId(g.gaugeImg));

				// One tick draws the world into gameBitmap, so the colours at cell centres show
				// what stands on each cell.
				tick(g);
				SnakePart head = w.snake.parts.get(0);
				assertTrue(at, near(cellCentre(g, g.gameBitmap, head.r, head.c), 0xD50000));
				SnakePart body = w.snake.parts.get(1);
				assertTrue(at, near(cellCentre(g, g.gameBitmap, body.r, body.c), 0xFB8C00));
				Stain st = w.stains.get(0);
				assertTrue(at, near(cellCentre(g, g.gameBitmap, st.r, st.c), 0x1E88E5));
				// Block points hold the column in x and the row in y, hence b.y, b.x.
				Point b = w.blocks.get(0);
				assertTrue(at, near(cellCentre(g, g.gameBitmap, b.y, b.x), 0x1B5E20));
			}
		}
	}

	@Test
	public void firstTapStartsTapsSteerStainsGrowAndLastStainWins() {
		gameActivity g = play(1, 1).get();
		World w = g.world;
		// Only stains at row 3 column 6 and row 1 column 5 remain.
		onlyStains(w, 3, 6, 1, 5);
		tick(g);
		// Before the first tap the head is at row 3, column 7.
		assertEquals(7, w.snake.parts.get(0).c);
		Point head = w.rcGrid.getCenterPoint(3, 7);
		// Tapping on the head starts play.
		tap(g, head.x, head.y);
		assertEquals(gameGlobals.GameState.playState, gameGlobals.curState);
		tick(g);
		// The head moves left onto the stain at 3,6, which grows the snake to 4 parts, adds
		// SCORE_INCREMENT and plays eat once.
		assertEquals(6, w.snake.parts.get(0).c);
		assertEquals(4, w.snake.parts.size());
		assertEquals(100 - 2 + World.SCORE_INCREMENT, w.score);
		assertEquals(List.of("eat"), played);

		head = w.rcGrid.getCenterPoint(3, 6);
		// A tap 20 pixels above the head turns the snake up, from row 3 to row 2.
		tap(g, head.x, head.y - 20);
		tick(g);
		assertEquals(new Point(6, 2), new Point(w.snake.parts.get(0).c, w.snake.parts.get(0).r));
		// A second finger steers by where it went down, not by the first finger.
		g.frame.dispatchTouchEvent(secondFinger(head.x + 20, head.y, head.x - 20, head.y));
		tick(g);
		// The second finger went down left of the head, so the head moves left to column 5.
		assertEquals(5, w.snake.parts.get(0).c);
		// A tap far above turns the snake up into the last stain at 1,5, and eating it wins with 5
		// parts.
		tap(g, head.x, head.y - 200);
		tick(g);
		assertEquals(gameGlobals.GameState.winnerState, gameGlobals.curState);
		assertEquals(5, w.snake.parts.size());
		// The win screen and win sound follow only after looper time, one more tick and more time.
		idle(1000);
		tick(g);
		idle(1000);
		assertEquals(View.VISIBLE, g.findViewById(R.id.linearLayout06).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.imageView10).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.LinearLayout01).getVisibility());
		assertEquals(List.of("eat", "eat", "win"), played);
		// The frame that the ticks drew reached the screen.
		assertNotEquals(0, ShadowScreenSurfaceView.screen.getPixel(50, 50));
	}

	@Test
	public void bombOrBiteLoses() {
		gameActivity g = play(1, 1).get();
		// Leaves only a stain at 0,0, away from the snake.
		onlyStains(g.world, 0, 0);
		// Point(6,3) is column 6, row 3, the cell just left of the head at 3,7; the bomb at row 7,
		// column 0 is checked below to show black.
		g.world.bombs.add(new Point(6, 3));
		g.world.bombs.add(new Point(0, 7));
		Point head = g.world.rcGrid.getCenterPoint(3, 7);
		tap(g, head.x, head.y);
		tick(g);
		assertEquals(gameGlobals.GameState.loserState, gameGlobals.curState);
		assertTrue(near(cellCentre(g, g.gameBitmap, 7, 0), Color.BLACK));
		idle(1000);
		assertEquals(View.VISIBLE, g.findViewById(R.id.LinearLayout01).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.linearLayout06).getVisibility());
		// The loss plays explosion and then lose.
		assertEquals(List.of("explosion", "lose"), played);

		played.clear();
		g = play(1, 1).get();
		World w = g.world;
		onlyStains(w, 0, 0);
		w.snake.parts.clear();
		// Head at 3,5 with the body curling through 3,6, 2,6, 2,5 and 2,4, so turning up moves the
		// head onto its own part at 2,5.
		int[][] coil = {{3, 5}, {3, 6}, {2, 6}, {2, 5}, {2, 4}};
		for (int[] p : coil)
			w.snake.parts.add(new SnakePart(p[0], p[1], Snake.LEFT));
		w.resetFields();
		head = w.rcGrid.getCenterPoint(3, 5);
		tap(g, head.x, head.y - 40);
		tick(g);
		assertEquals(gameGlobals.GameState.loserState, gameGlobals.curState);
		assertEquals(List.of("bitten"), played);
	}

	@Test
	public void drawerPausesAndItsButtonsEndTheGameForTheMenuToStartAgain() {
		ActivityController<gameActivity> c = play(1, 1);
		gameActivity g = c.get();
		SlidingDrawer d = g.findViewById(R.id.slidingDrawer1);
		View handle = g.findViewById(R.id.slidehandlebtn);
		// Opening the drawer pauses the game and shows the close arrow; closing resumes it and
		// starts uTimer1 again.
		d.open();
		assertTrue(g.gamePaused);
		assertEquals(R.drawable.closearrow, shadowOf(handle.getBackground()).getCreatedFromResId());
		d.close();
		assertFalse(g.gamePaused);
		assertNotNull(g.uTimer1);
		assertEquals(R.drawable.openarrow, shadowOf(handle.getBackground()).getCreatedFromResId());
		// Closing restarted the timer, so it is stopped again before the clicks.
		stopTimer(g);

		// Item 0 of the drawer's grid turns sound off and changes its icon to speaker2.
		g.gridview2.performItemClick(null, 0, 0);
		assertFalse(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker2, resId((ImageView) g.gridview2.getAdapter().getView(0, null, g.gridview2)));

		// Next, previous, again: each reply makes the menu start the game that it chose.
		int[] positions = {5, 1, 3};
		String[] replies = {"PlayNextGame", "PlayPrevGame", "PlayAgain"};
		// Next from game 1 gives 2, previous from 2 gives 1, and again stays on 1; the level stays
		// 1, hence gauge2, gauge1, gauge1.
		int[] games = {2, 1, 1};
		for (int i = 0; i < positions.length; i++) {
			g.gridview2.performItemClick(null, positions[i], 0);
			assertEquals(replies[i], shadowOf(g).getResultIntent().getStringExtra("GameActivity"));
			c = startGame(replyToMenu(c));
			g = c.get();
			assertEquals(games[i], gameGlobals.gameNumber);
			MainMenuTest.idle();
			assertEquals(new int[] {R.drawable.gauge2, R.drawable.gauge1, R.drawable.gauge1}[i], resId(g.gaugeImg));
		}
		// Return ends the game and the menu stays.
		g.gridview2.performItemClick(null, 4, 0);
		// Position 4 finishes the game with a reply that starts nothing.
		assertNull(replyToMenu(c));
	}

	@Test
	public void levelTrayAndOldPanelStartTheChosenGame() {
		ActivityController<gameActivity> c = play(1, 1);
		gameActivity g = c.get();
		// Item 2 opens the level tray; while it is open, a tick leaves the head where it was, even
		// in play state.
		g.gridview2.performItemClick(null, 2, 0);
		idle(100);
		assertTrue(g.selLayoutOpen);
		assertEquals(View.VISIBLE, g.findViewById(R.id.frameLayout2Left).getVisibility());
		gameGlobals.curState = gameGlobals.GameState.playState;
		Point head = new Point(g.world.snake.parts.get(0).c, g.world.snake.parts.get(0).r);
		tick(g);
		assertEquals(head, new Point(g.world.snake.parts.get(0).c, g.world.snake.parts.get(0).r));
		g.gridview2.performItemClick(null, 2, 0);
		// Clicking item 2 again closes the tray once its closing time has passed.
		idle(1100);
		assertFalse(g.selLayoutOpen);
		assertEquals(View.INVISIBLE, g.findViewById(R.id.frameLayout2Left).getVisibility());
		stopTimer(g);

		// Row 2, column 1 of the tray: level 2, game 2.
		g.gridview1.performItemClick(null, 7, 0);
		// Position 7 of the tray gives level 2, whose landscape board has 9 rows.
		c = startGame(replyToMenu(c));
		assertEquals(9, c.get().world.rcGrid.numRows());
		assertEquals(2, gameGlobals.gameNumber);

		// Below SDK 11 the G/Y/R panel shows instead.
		gameGlobals.sdkVersion = 10;
		g = c.get();
		// With sdkVersion 10, item 2 shows the LinearLayout1sel panel instead of the tray.
		g.gridview2.performItemClick(null, 2, 0);
		View panel = g.findViewById(R.id.LinearLayout1sel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// imageView3c hides the panel and ends the game; the next one has 10 rows and is game 3.
		g.findViewById(R.id.imageView3c).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		c = startGame(replyToMenu(c));
		assertEquals(10, c.get().world.rcGrid.numRows());
		assertEquals(3, gameGlobals.gameNumber);
	}

	@Test
	public void backAsksToQuit() {
		ActivityController<gameActivity> c = play(1, 1);
		gameActivity g = c.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and pauses the game; the negative button resumes it after the 2100 ms
		// idle.
		assertTrue(g.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(g.gamePaused);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(2100);
		assertFalse(g.gamePaused);
		stopTimer(g);
		g.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button ends the game with a Quit reply, and the menu starts nothing.
		assertNull(replyToMenu(c));
		assertEquals("Quit", shadowOf(g).getResultIntent().getStringExtra("GameActivity"));
	}

	@Test
	public void pauseSuspendsUntilTheNextTouch() {
		ActivityController<gameActivity> c = play(1, 1);
		gameActivity g = c.get();
		onlyStains(g.world, 0, 0);
		Point head = g.world.rcGrid.getCenterPoint(3, 7);
		// The tap starts play, and the drawer is opened before the activity is paused.
		tap(g, head.x, head.y);
		((SlidingDrawer) g.findViewById(R.id.slidingDrawer1)).open();
		// Pausing the activity suspends the game and closes the drawer.
		c.pause();
		assertTrue(g.gameSuspended);
		assertFalse(((SlidingDrawer) g.findViewById(R.id.slidingDrawer1)).isOpened());
		c.resume();
		stopTimer(g);
		// While the game is suspended, a tick leaves the head at column 7.
		tick(g);
		assertEquals(7, g.world.snake.parts.get(0).c);
		// The waking touch only wakes: it does not steer.
		tap(g, head.x, head.y - 40);
		assertFalse(g.gameSuspended);
		// The head then moves left along row 3 rather than up, so the waking tap's position was
		// ignored.
		tick(g);
		assertEquals(6, g.world.snake.parts.get(0).c);
		assertEquals(3, g.world.snake.parts.get(0).r);
	}

	@Test
	public void multiTouchHandlerPassesRenderViewTouchesToTheGame() {
		gameActivity g = play(1, 1).get();
		// Built only for its effect on g's render view; the handler object itself isn't kept.
		new MultiTouchHandler(g);
		Point head = g.world.rcGrid.getCenterPoint(3, 7);
		g.getRenderView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, head.x, 0, 0));
		assertEquals(gameGlobals.GameState.playState, gameGlobals.curState);
		// A touch at the head's x and the top of the screen starts play and sets nextDirection[0]
		// to 1; a second finger far below the head then sets nextDirection[1] to 3.
		assertEquals(1, g.world.nextDirection[0]);
		g.getRenderView().dispatchTouchEvent(secondFinger(head.x, 0, head.x, head.y + 100));
		assertEquals(3, g.world.nextDirection[1]);
	}
}
