/*
 * Robolectric tests for the level editor: taps on the grid toggle blocks, stains and snake parts,
 * buttons change level and game number, and games are saved to shared storage and loaded back.
 * Native graphics mode makes the editor's background bitmap readable, so shown() checks what a
 * cell looks like while cg.fields shows what it holds. Touches go to LinearLayout1a at cell
 * centres taken from dpGrid, pixels are read at centres from rcGrid, and buttons are found by
 * their text. The grid is painted only after a delayed layout task, which start() lets run.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeGameTest {

	/** Starts the editor as the system does, then lets its delayed layout task run. */
	static MakeGame start() {
		// An explicit component, as the system would send it to start the editor.
		Intent intent = new Intent().setClassName("com.dalravia.jake.snake", MakeGame.class.getName());
		MakeGame m = Robolectric.buildActivity(MakeGame.class, intent).setup().get();
		// Two 600 ms idles give the delayed layout task, and work it posts, time to run.
		MainMenuTest.idle();
		MainMenuTest.idle();
		return m;
	}

	static void tap(MakeGame m, int r, int c) {
		// dpGrid gives the cell centre in the touch coordinates of LinearLayout1a.
		Point p = m.dpGrid.getCenterPoint(r, c);
		tapAt(m, p.x, p.y);
	}

	static void tapAt(MakeGame m, int x, int y) {
		// Only ACTION_DOWN is sent; each down counts as one tap.
		m.findViewById(R.id.LinearLayout1a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Presses the nth button (0 for the first) that carries the word. */
	static void press(MakeGame m, String word, int nth) {
		ArrayList<View> found = new ArrayList<>();
		// Views are collected from the content root in layout order, so index 0 is the level
		// button and 1 the game button, as the tests use them.
		m.findViewById(android.R.id.content).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(nth).performClick();
	}

	static int shown(MakeGame m, int r, int c) {
		Bitmap b = ((BitmapDrawable) m.findViewById(R.id.LinearLayout1a).getBackground()).getBitmap();
		// rcGrid, not dpGrid, maps the cell to coordinates in the background bitmap.
		Point p = m.rcGrid.getCenterPoint(r, c);
		return b.getPixel(p.x, p.y);
	}

	@Test
	public void gridIsPaintedAfterTheLayoutTask() {
		Intent intent = new Intent().setClassName("com.dalravia.jake.snake", MakeGame.class.getName());
		MakeGame m = Robolectric.buildActivity(MakeGame.class, intent).setup().get();
		// A tap and a game number chosen before the task are taken without a crash.
		tapAt(m, 400, 240);
		press(m, "More", 1);
		// Before the layout task the background is not yet a painted bitmap.
		assertFalse(m.findViewById(R.id.LinearLayout1a).getBackground() instanceof BitmapDrawable);
		MainMenuTest.idle();
		MainMenuTest.idle();
		Bitmap b = ((BitmapDrawable) m.findViewById(R.id.LinearLayout1a).getBackground()).getBitmap();
		assertEquals(800, b.getWidth());
		// Level 1 gives a grid of 8 rows by 10 columns, 800 pixels wide.
		assertEquals(8, m.dpGrid.numRows());
		assertEquals(10, m.dpGrid.numCols());
		assertEquals(Color.rgb(100, 150, 200), shown(m, 0, 0));
		// The game number pressed before the task is kept: 1 becomes 2.
		assertEquals(2, m.cg.gameNum);
	}

	@Test
	public void tapsToggleBlocksStainsAndSnakeParts() {
		MakeGame m = start();
		RadioGroup tools = m.findViewById(R.id.radioGroup1);
		// The default tool places blocks; cg.fields is indexed column first, so row 2 column 3 is
		// fields[3][2].
		tap(m, 2, 3);
		assertEquals(World.FD_BLOCK, m.cg.fields[3][2]);
		assertEquals(Color.BLACK, shown(m, 2, 3));
		// With the stain tool a block is left alone, and an empty cell takes a stain on the first
		// tap and clears on the second.
		tools.check(R.id.radio1);
		tap(m, 2, 3);
		assertEquals(World.FD_BLOCK, m.cg.fields[3][2]);
		tap(m, 4, 4);
		assertEquals(World.FD_STAIN, m.cg.fields[4][4]);
		assertEquals(Color.CYAN, shown(m, 4, 4));
		tap(m, 4, 4);
		assertEquals(World.FD_NONE, m.cg.fields[4][4]);
		tools.check(R.id.radio0);
		tap(m, 2, 3);
		assertEquals(World.FD_NONE, m.cg.fields[3][2]);

		// Snake tool: row 5 column 5 starts the snake, row 7 column 7 touches no part and is
		// ignored, then columns 6 and 4 extend it to three parts.
		tools.check(R.id.radio2);
		tap(m, 5, 5);
		tap(m, 7, 7);
		tap(m, 5, 6);
		tap(m, 4, 6);
		assertEquals(3, m.cg.snake.parts.size());
		assertEquals(World.FD_NONE, m.cg.fields[7][7]);
		// The second part lies at column 6, to the right of the head at column 5, so the snake
		// heads left.
		assertEquals(Snake.LEFT, m.cg.snake.direction);
		assertEquals(m.cg.snake.shColor, shown(m, 5, 5));
		// Tapping the head shortens the snake by one, clearing the last part at row 4 column 6,
		// stored as fields[6][4].
		tap(m, 5, 5);
		assertEquals(2, m.cg.snake.parts.size());
		assertEquals(World.FD_NONE, m.cg.fields[6][4]);

		// Pixel 2,2 lies in cell 0,0, not next to the snake, so no part is added.
		tapAt(m, 2, 2);
		assertEquals(2, m.cg.snake.parts.size());

		// A second finger toggles the cell under it, not the first finger's.
		tools.check(R.id.radio0);
		Point first = m.dpGrid.getCenterPoint(0, 0), second = m.dpGrid.getCenterPoint(6, 8);
		m.findViewById(R.id.LinearLayout1a).dispatchTouchEvent(GameTest.secondFinger(first.x, first.y, second.x, second.y));
		// The second finger's cell, row 6 column 8, is stored as fields[8][6].
		assertEquals(World.FD_BLOCK, m.cg.fields[8][6]);
		assertEquals(World.FD_NONE, m.cg.fields[0][0]);
	}

	@Test
	public void levelAndGameButtonsSaveAndLoad() {
		MakeGame m = start();
		TextView level = m.findViewById(R.id.textView1);
		TextView game = m.findViewById(R.id.TextView2);
		// Level stays between 1 and 3: Less at 1 keeps 1 and three More stop at 3.
		press(m, "Less", 0);
		assertEquals("1", level.getText());
		press(m, "More", 0);
		press(m, "More", 0);
		press(m, "More", 0);
		assertEquals("3", level.getText());
		// Level 3 has 12 rows and level 2 has 9.
		assertEquals(12, m.dpGrid.numRows());
		press(m, "Less", 0);
		assertEquals(9, m.dpGrid.numRows());
		// From game 1, five More stop at 5.
		for (int i = 0; i < 5; i++)
			press(m, "More", 1);
		assertEquals("5", game.getText());
		assertEquals(5, m.cg.gameNum);

		tap(m, 1, 1);
		press(m, "Save", 0);
		// The save file name carries the level and game: level 2, game 5.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "cg2x5").exists());
		// Game 4 shows an empty cell, and going back to game 5 loads the saved block.
		press(m, "Less", 1);
		assertEquals(World.FD_NONE, m.cg.fields[1][1]);
		press(m, "More", 1);
		assertEquals(World.FD_BLOCK, m.cg.fields[1][1]);

		// A fresh editor has to reach level 2 game 5 again and load the block from storage,
		// painted black.
		MakeGame again = start();
		press(again, "More", 0);
		for (int i = 0; i < 4; i++)
			press(again, "More", 1);
		assertEquals(World.FD_BLOCK, again.cg.fields[1][1]);
		assertEquals(Color.BLACK, shown(again, 1, 1));
	}
}
