/*
 * Holds one custom level: a byte grid indexed by column then row, its row and column counts, a
 * game number, a saved flag, and a Snake whose parts start empty.
 */
package com.dalravia.jake.snake;

import java.io.Serializable;

public class CustomGame implements Serializable {
	byte[][] fields = null;
	int numR, numC;
	int gameNum;
	boolean saved;
	Snake snake;

	public CustomGame(int rows, int cols) {
		doSetUp(rows, cols);
	}
	
	public CustomGame(int rows, int cols, int gmNum) {
		doSetUp(rows, cols);
		this.gameNum = gmNum;
	}

	private void doSetUp(int rows, int cols) {
		numR = rows;
		numC = cols;
		snake = new Snake();
		snake.parts.clear();
		fields = new byte[numC][numR];
		gameNum = 0;
		saved = false;
	}
}
