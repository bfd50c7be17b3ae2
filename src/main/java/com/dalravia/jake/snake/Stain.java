package com.dalravia.jake.snake;

/**
 * A stain at row r, column c of the board, which the snake eats.
 */
public class Stain {
	public int r;
	public int c;
	public int type;

	/**
	 * No range check: r and c must already lie on the board.
	 */
	public Stain(int r, int c, int type) {
		this.r = r;
		this.c = c;
		this.type = type;
	}
}
