/*
 * Tests World set-up for each level and game, the queue of turns, movement on the wrapping grid,
 * and how gameGlobals steps through games. world() sets the static curLevel and gameNumber before
 * construction, so the world is built for that level and game. The update test sets curState to
 * playState, and the outcome of a move is read back from curState, snake parts and score.
 * Landscape level 1 is a grid of 8 rows by 10 columns.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {

	static World world(int level, int game, boolean landscape) {
		gameGlobals.curLevel = level;
		gameGlobals.gameNumber = game;
		// The same size arguments in every test give each level the same grid.
		return new World(landscape, 660, 480, 64, 57);
	}

	@Test
	public void levelsPlaceSnakeBlocksStainsAndBombs() {
		World w = world(1, 3, true);
		// Points hold the column as x and the row as y; landscape level 1 game 3 puts the head at
		// column 7 row 3, heading left.
		assertEquals(new Point(7, 3), new Point(w.snake.parts.get(0).c, w.snake.parts.get(0).r));
		assertEquals(Snake.LEFT, w.snake.direction);
		// Game 3 has 2 + 3 * 2 = 8 stains.
		assertEquals(2 + 3 * 2, w.stains.size());
		// Level 1 keeps its border free of blocks.
		for (Point b : w.blocks)
			assertTrue(b.x > 0 && b.y > 0 && b.x < 9 && b.y < 7);
		// Bombs are asserted only for level 3, games 4 and 5.
		assertTrue(w.bombs.isEmpty());

		w = world(3, 2, false);
		// Portrait level 3 game 2 puts the head at column 5 row 9, heading up, with no bombs.
		assertEquals(new Point(5, 9), new Point(w.snake.parts.get(0).c, w.snake.parts.get(0).r));
		assertEquals(Snake.UP, w.snake.direction);
		assertTrue(w.bombs.isEmpty());
		for (int game = 4; game <= 5; game++) {
			w = world(3, game, true);
			// The set drops duplicates, so the counts 4 and 8 are of distinct cells, none on a
			// block.
			Set<Point> bombs = new HashSet<>(w.bombs);
			assertEquals(game == 4 ? 4 : 8, bombs.size());
			for (Point b : bombs)
				assertFalse(w.blocks.contains(b));
			assertTrue(w.doOverlapTest());
		}

		gameGlobals.curLevel = 4;
		// Level 4 does not exist, and building it must set errorState.
		new World(true, 660, 480, 64, 57);
		assertEquals(gameGlobals.GameState.errorState, gameGlobals.curState);
	}

	@Test
	public void turnsQueueInOrderAndDropWhenFull() {
		World w = world(1, 1, true);
		assertEquals(Snake.LEFT, w.getNextDirection());
		// Six turns are queued and only five come back, so the sixth is dropped; the empty queue
		// then gives the current direction, LEFT.
		for (int d : new int[] {1, 4, 3, 2, 1, 4})
			w.addNextDirection(d);
		for (int d : new int[] {1, 4, 3, 2, 1})
			assertEquals(d, w.getNextDirection());
		assertEquals(Snake.LEFT, w.getNextDirection());
	}

	@Test
	public void snakeWrapsGrowsTurnsFromBlocksAndBombBeatsStain() {
		World w = world(1, 1, true);
		w.blocks.clear();
		w.stains.clear();
		w.stains.add(new Stain(0, 0, 0));
		// resetFields rebuilds the cells from the lists and is called after every change to them.
		w.resetFields();
		// update() is run here in playState.
		gameGlobals.curState = gameGlobals.GameState.playState;
		w.snake.direction = Snake.UP;
		for (int i = 0; i < 4; i++)
			w.update();
		// Up from row 0 comes out at the bottom row.
		assertEquals(7, w.snake.parts.get(0).r);
		// Score starts at 100 and loses 2 per move: 100 - 4 * 2 = 92.
		assertEquals(100 - 4 * 2, w.score);

		// A block ahead turns the snake aside.
		w.blocks.add(new Point(7, 6));
		w.resetFields();
		w.update();
		assertEquals(7, w.snake.parts.get(0).r);
		assertNotEquals(7, w.snake.parts.get(0).c);
		assertNotEquals(Snake.UP, w.snake.direction);

		// Eating grows the tail where the tail just was.
		SnakePart head = w.snake.parts.get(0);
		SnakePart tail = w.snake.parts.get(2);
		Point oldTail = new Point(tail.c, tail.r);
		// The stain goes in the next cell in the direction of travel, its column wrapped by
		// rcGrid.getCol.
		w.stains.add(new Stain(head.r, w.rcGrid.getCol(head.c + (w.snake.direction == Snake.LEFT ? -1 : 1)), 0));
		w.resetFields();
		w.update();
		assertEquals(4, w.snake.parts.size());
		assertEquals(oldTail, new Point(w.snake.parts.get(3).c, w.snake.parts.get(3).r));
		// The eaten stain is gone, leaving only the one at the corner.
		assertEquals(1, w.stains.size());

		// A bomb under a stain loses before the stain is eaten.
		head = w.snake.parts.get(0);
		int next = w.rcGrid.getCol(head.c + (w.snake.direction == Snake.LEFT ? -1 : 1));
		w.stains.add(new Stain(head.r, next, 0));
		// The bomb shares the cell ahead with a stain; the loss comes first and the snake stays at
		// 4 parts.
		w.bombs.add(new Point(next, head.r));
		w.resetFields();
		w.update();
		assertEquals(gameGlobals.GameState.loserState, gameGlobals.curState);
		assertEquals(4, w.snake.parts.size());
	}

	@Test
	public void nextAndPreviousGameStepThroughLevels() {
		// Level and game before, +1 for next or -1 for previous, level and game after.
		int[][] steps = {{1, 4, 1, 1, 5}, {1, 5, 1, 2, 1}, {3, 5, 1, 3, 5}, {2, 1, -1, 1, 5}, {1, 1, -1, 1, 1},
				{3, 3, -1, 3, 2}};
		for (int[] s : steps) {
			gameGlobals.curLevel = s[0];
			gameGlobals.gameNumber = s[1];
			if (s[2] > 0)
				gameGlobals.IncrementGame();
			else
				gameGlobals.DecrementGame();
			assertEquals(s[3], gameGlobals.curLevel);
			assertEquals(s[4], gameGlobals.gameNumber);
		}
		// With freeGame set, next from level 2 game 5 stays put; the flag is reset because it is
		// static and shared with other tests.
		gameGlobals.freeGame = true;
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 5;
		gameGlobals.IncrementGame();
		gameGlobals.freeGame = false;
		assertEquals(2, gameGlobals.curLevel);
		assertEquals(5, gameGlobals.gameNumber);
	}
}
