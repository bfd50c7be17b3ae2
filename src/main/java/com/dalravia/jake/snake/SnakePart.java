/*
 * Holds one snake segment's grid row, column and heading; Snake keeps these head first and shifts
 * each segment into the one ahead.
 */
package com.dalravia.jake.snake;

import java.io.Serializable;

public class SnakePart implements Serializable{

	public int r;
	public int c;
	/**
	 * Holds one of Snake's direction constants, NONE through RIGHT.
	 */
	public int dir;
	
	//constructor
	public SnakePart(int r, int c){
		this.r = r;
		this.c = c;
		dir = Snake.NONE;
	}
	public SnakePart(int r, int c, int indir){
		this.r = r;
		this.c = c;
		dir = indir;
	}
	public SnakePart(SnakePart inPt) {
		r = inPt.r;
		c = inPt.c;
		dir = inPt.dir;
	}
	
}
