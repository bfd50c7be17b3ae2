/*
 * Tests saving and reading scores and custom games through the static fields of gameGlobals, plus
 * the bookkeeping of SavedData and CustomGameList. On a fresh app every read fails; each object is
 * then saved, its static field cleared and the read checked to restore it, both in app files and
 * on shared storage. The other tests check score limits, sorting and replacement of games, and the
 * out-of-range numbers that are refused.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

	@Test
	public void gameGlobalsSavesAndReadsBackInAppFilesAndOnStorage() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Nothing has been saved yet, so all three reads return false.
		assertFalse(gameGlobals.readSavedData(act));
		assertFalse(gameGlobals.readCustomGameList(act));
		assertFalse(gameGlobals.readCustomGameListSD(act));

		gameGlobals.savedData = new SavedData();
		gameGlobals.savedData.addScore(2, 3, 42);
		gameGlobals.saveSavedData(act);
		// Clearing the field makes the later true result come from the file.
		gameGlobals.savedData = null;
		assertTrue(gameGlobals.readSavedData(act));
		assertEquals(42, gameGlobals.savedData.getScore(2, 3));

		CustomGameList list = new CustomGameList();
		CustomGame cg = new CustomGame(8, 10, 4);
		// fields is indexed column first, so [9][7] is column 9 row 7 of the 8 by 10 grid.
		cg.fields[9][7] = World.FD_STAIN;
		cg.snake.parts.add(new SnakePart(1, 2));
		list.addCustomGame(1, cg);
		gameGlobals.cusGameList = list;
		gameGlobals.saveCustomGameList(act);
		gameGlobals.saveCustomGameListSD(act);
		// Pass 0 reads from app files and pass 1 from shared storage, with the same checks.
		for (int sd = 0; sd < 2; sd++) {
			gameGlobals.cusGameList = null;
			assertTrue(sd == 0 ? gameGlobals.readCustomGameList(act) : gameGlobals.readCustomGameListSD(act));
			CustomGame back = gameGlobals.cusGameList.findGame(1, 4);
			assertEquals(World.FD_STAIN, back.fields[9][7]);
			assertEquals(2, back.snake.parts.get(0).c);
		}
		// Shared storage holding an object of another class is refused, not read.
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(Environment.getExternalStorageDirectory(), gameGlobals.CUSTOMGAMELIST)))) {
			// A Date is written under the list's file name, so the read must find an object of the
			// wrong class.
			out.writeObject(new Date());
		}
		assertFalse(gameGlobals.readCustomGameListSD(act));
	}

	@Test
	public void savedDataKeepsTheLowestScoreAndRefusesBadNumbers() {
		SavedData d = new SavedData();
		// 10000 is what an unscored game returns; 300 then 500 keeps 300.
		assertEquals(10000, d.getScore(1, 1));
		assertTrue(d.addScore(1, 1, 300));
		assertTrue(d.addScore(1, 1, 500));
		assertEquals(300, d.getScore(1, 1));
		assertTrue(d.addScore(3, 5, 7));
		assertEquals(7, d.getScore(3, 5));
		assertEquals(10000, d.getScore(2, 5));
		// Level 0, game 0 and level 4 are refused, and getScore gives -1 for them.
		assertFalse(d.addScore(0, 1, 1));
		assertFalse(d.addScore(1, 0, 1));
		assertFalse(d.addScore(4, 1, 1));
		assertEquals(-1, d.getScore(4, 1));
		assertEquals(-1, d.getScore(1, 0));
	}

	@Test
	public void customGameListKeepsGamesSortedReplacesEqualOnesAndFindsThem() {
		CustomGameList list = new CustomGameList();
		// Games arrive out of order and a second game 3 replaces the first, leaving 1, 2, 3, 5.
		for (int n : new int[] {3, 1, 5, 2})
			list.addCustomGame(2, new CustomGame(9, 12, n));
		CustomGame replacement = new CustomGame(9, 12, 3);
		list.addCustomGame(2, replacement);
		assertEquals(4, list.level2.size());
		for (int i = 0; i < 4; i++)
			assertEquals(new int[] {1, 2, 3, 5}[i], list.level2.get(i).gameNum);
		assertSame(replacement, list.findGame(2, 3));
		// A missing game, an empty level and level 4 all give null.
		assertNull(list.findGame(2, 4));
		assertNull(list.findGame(1, 1));
		assertNull(list.findGame(4, 1));
		assertNull(list.getList(0));

		list.addCustomGame(1, new CustomGame(8, 10, 1));
		// Clear(2) empties only level 2; level 1 keeps its game until ClearAllLevels.
		list.Clear(2);
		assertTrue(list.level2.isEmpty());
		assertEquals(1, list.level1.size());
		list.ClearAllLevels();
		assertTrue(list.level1.isEmpty());
	}
}
