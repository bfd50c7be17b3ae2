/*
 * Maps between a grid of equal cells and pixel positions: each cell is colWidth by rowHeight, and
 * the grid's upper-left corner sits at ulX, ulY. The forward lookups (getRect and the point
 * getters) compute a cell's corners from its row and column. whichColumn and whichRow scan the
 * cells to turn a pixel back into an index. getRow and getCol wrap an index that steps off one
 * edge to the opposite edge.
 */
package com.dalravia.jake.framework.impl;

import android.graphics.Point;
import android.graphics.Rect;

public class RowColumnGrid {
	private int numRows;
	private int numCols;
	private int rowHeight;
	private int colWidth;
	private int ulX;
	private int ulY;

	public RowColumnGrid(int rows, int cols, int rowHt, int colWd, int x, int y) {
		setRC(rows, cols);
		setWH(colWd, rowHt);
		setXY(x, y);
	}

	/**
	 * Leaves the origin at 0, 0, since ulX and ulY keep their default values.
	 */
	public RowColumnGrid(int rows, int cols, int rowHt, int colWd) {
		setRC(rows, cols);
		setWH(colWd, rowHt);
	}

	public RowColumnGrid(RowColumnGrid inGrid) {
		setRC(inGrid);
		setWH(inGrid);
		setXY(inGrid);
	}

	public void setRC(int rows, int cols) {
		numRows = rows;
		numCols = cols;
	}

	public void setRC(RowColumnGrid inGrid) {
		numRows = inGrid.numRows;
		numCols = inGrid.numCols;
	}

	public void setWH(RowColumnGrid inGrid) {
		rowHeight = inGrid.rowHeight;
		colWidth = inGrid.colWidth;
	}

	/**
	 * Takes the width first; the constructors pass their column width and then their row height in
	 * that order.
	 */
	public void setWH(int width, int height) {
		rowHeight = height;
		colWidth = width;
	}

	public void setXY(int x, int y) {
		ulX = x;
		ulY = y;
	}

	public void setXY(RowColumnGrid inGrid) {
		ulX = inGrid.ulX;
		ulY = inGrid.ulY;
	}

	public int numRows() {
		return numRows;
	}

	public int numCols() {
		return numCols;
	}

	public int rowHeight() {
		return rowHeight;
	}

	public int colWidth() {
		return colWidth;
	}

	public int ulX() {
		return ulX;
	}

	public int ulY() {
		return ulY;
	}

	public int gridWidth() {
		return numCols() * colWidth();
	}

	public int gridHeight() {
		return numRows() * rowHeight();
	}

	/**
	 * Wraps an index that is off the grid: with 5 columns, -1 gives 4, 5 gives 0, and an in-range
	 * value comes back unchanged.
	 */
	public int getCol(int col) {
		if (col < 0)
			col = numCols - 1;
		else if (col > (numCols - 1))
			col = 0;
		return col;
	}

	public int getRow(int row) {
		if (row < 0)
			row = numRows - 1;
		else if (row > (numRows - 1))
			row = 0;
		return row;
	}

	public Rect getRect(int row, int col) {
		int x = getUpperLeftX(col);
		int y = getUpperLeftY(row);
		return new Rect(x, y, colWidth + x, rowHeight + y);
	}

	public Point getUpperLeftPoint(int row, int col) {
		int x = getUpperLeftX(col);
		int y = getUpperLeftY(row);
		return new Point(x, y);
	}

	public Point getCenterPoint(int row, int col) {
		Point pt = getUpperLeftPoint(row, col);
		pt.x += colWidth / 2;
		pt.y += rowHeight / 2;
		return pt;
	}

	public Point getLowerRightPoint(int row, int col) {
		Point pt = getUpperLeftPoint(row, col);
		pt.x += colWidth;
		pt.y += rowHeight;
		return pt;
	}

	/**
	 * Does not clamp col, so an index past the grid gives a position outside it; with colWidth 40
	 * and ulX 10, column 2 starts at 90.
	 */
	public int getUpperLeftX(int col) {
		return (colWidth * col + ulX);
	}

	public int getUpperLeftY(int row) {
		return (rowHeight * row + ulY);
	}

	/**
	 * Returns -1 when x is outside every column; like getRect, a cell holds its first pixel but
	 * not the next cell's.
	 */
	public int whichColumn(int x) {
		int x1;
		for (int i = 0; i < numCols; i++) {
			x1 = getUpperLeftX(i);
			if ((x >= x1) && (x < (colWidth + x1)))
				return i;
		}
		return -1;
	}

	/**
	 * Uses the same scan as whichColumn: returns the first row whose span from y1 up to but not
	 * including y1 + rowHeight holds y, or -1.
	 */
	public int whichRow(int y) {
		int y1;
		for (int i = 0; i < numRows; i++) {
			y1 = getUpperLeftY(i);
			if ((y >= y1) && (y < (rowHeight + y1)))
				return i;
		}
		return -1;
	}

}
