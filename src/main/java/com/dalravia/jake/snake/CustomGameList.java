/*
 * Keeps custom games in three lists, one for each level from 1 to 3, each ordered by gameNum;
 * getList maps a level number to its list and returns null for any other number.
 */
package com.dalravia.jake.snake;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomGameList implements Serializable {
	public List<CustomGame> level1, level2, level3;

	public CustomGameList() {
		level1 = new ArrayList<>();
		level2 = new ArrayList<>();
		level3 = new ArrayList<>();
	}

	public List<CustomGame> getList(int levelNum) {
		List<CustomGame> lvl = null;
		if (levelNum == 1)
			lvl = level1;
		else if (levelNum == 2)
			lvl = level2;
		else if (levelNum == 3)
			lvl = level3;
		return lvl;
	}

	public void Clear(int levelNum) {
		List<CustomGame> lvl = getList(levelNum);
		if (lvl != null)
			lvl.clear();
	}

	public void ClearAllLevels() {
		int i = 1;
		List<CustomGame> lvl;
		while (true) {
			// Walks levels 1, 2 and 3 and stops when getList returns null at 4.
			lvl = getList(i++);
			if (lvl == null)
				break;
			lvl.clear();
		}
	}

	public CustomGame findGame(int level, int game) {
		List<CustomGame> lvl = getList(level);
		if (lvl == null)
			return null;
		for (int i = 0; i < lvl.size(); i++) {
			CustomGame cg = lvl.get(i);
			if (cg.gameNum == game)
				return cg;
		}
		return null;
	}

	/**
	 * Keeps the list sorted by inserting before the first game with a larger number, or by
	 * replacing a game with the same number; for example, game 4 goes before 5 in 1, 3, 5. A level
	 * outside 1 to 3 leaves lvl null, and the size call throws.
	 */
	public void addCustomGame(int levelNum, CustomGame cg) {
		List<CustomGame> lvl = getList(levelNum);
		if (lvl.size() == 0)
			lvl.add(cg);
		else {
			for (int i = 0; i < lvl.size(); i++) {
				CustomGame cust = lvl.get(i);
				if (cg.gameNum < cust.gameNum) {
					lvl.add(i, cg);
					return;
				}
				if (cg.gameNum == cust.gameNum) {
					lvl.remove(i);
					lvl.add(i, cg);
					return;
				}
			}
			lvl.add(cg);
		}
	}
}
