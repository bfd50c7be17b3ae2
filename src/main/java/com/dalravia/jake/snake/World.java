/*
 * Holds the board of a grid snake game as `fields`, a byte array indexed [column][row] with one
 * FD_ code per cell, plus lists of blocks, stains and bombs that are used for drawing and hit
 * tests. GameSetUp picks the grid size and speed from gameGlobals.curLevel and centres the grid,
 * then ResetGame fills the board in a fixed order: snake, blocks, stains, bombs, then a rebuild of
 * `fields` from the lists. Each update() call moves the snake one cell, turning it away from
 * blocks ahead, and checks for bombs, eaten stains and bites. It then sets gameGlobals.curState to
 * the loser or winner state. Turns queued through addNextDirection are used up one per move.
 */
package com.dalravia.jake.snake;

import android.graphics.Color;
import android.graphics.Point;

import com.dalravia.jake.framework.Graphics;
import com.dalravia.jake.framework.impl.RowColumnGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {
/**
 * Points added for each eaten stain; doAdvanceSnake takes 2 points away for each move.
 */
static final int SCORE_INCREMENT = 10;

/**
 * Cell codes stored in `fields`. FD_HOLD reserves a cell: placeBlock accepts only FD_NONE, so held
 * cells get no random block, while the corner and edge-midpoint loop in placeBlocks accepts
 * FD_HOLD too.
 */
static byte FD_NONE				= 0;
static byte FD_SNAKE			= 1;
static byte FD_BLOCK			= 2;
static byte FD_STAIN	  	 	= 3;
static byte FD_MOV_BUG		 	= 4;
static byte FD_HOLD		 		= 5;
static byte FD_BOMB		 		= 6;

static int[] rC = {8, 9, 12};
static int[] cC = {10, 12, 13};
static int[] lv1Best = {15, 28, 41, 17, 28};

/* inst vars */
int clickR = -1;
int clickC = -1;
String errorMessage;

/**
 * Stays null until GameSetUp gets a level from 1 to 3; for any other level GameSetUp returns
 * before building it.
 */
public RowColumnGrid rcGrid = null;

/**
 * Pixel geometry; gridLeft and gridTop are the offsets that centre the grid inside the world.
 */
int worldW = 0;
int worldH = 0;
int gridLeft = 0;
int gridTop = 0;
int gridWidth = 0;
int gridHeight = 0;

public Snake snake = null;
/**
 * GameSetUp does not reset this, so it carries over between setups.
 */
public int score = 100;
/**
 * Caps every retry loop (random placement, turning), so a crowded board cannot spin forever.
 */
public int maxLoop = 1000;

byte [][] fields = null;
Random random = new Random();

public List<Point> blocks = new ArrayList<Point>();
public List<Stain> stains = new ArrayList<Stain>();
public List<Point> bombs = new ArrayList<Point>();
int moveCount = 0;
int mr = 10;

/**
 * Queue of up to numND pending directions; -1 marks a free slot, and slots fill from index 0 with
 * no gaps.
 */
int [] nextDirection = {-1,-1,-1,-1,-1};
int numND = 5;

/**
 * Indexed by levelNum - 1, so level 1 gives 8 here and 10 from gCC; a level of 0 or above 3 throws
 * ArrayIndexOutOfBoundsException.
 */
static int gRC(int levelNum) {
	return rC[levelNum - 1];
}

static int gCC(int levelNum) {
	return cC[levelNum - 1];
}

public World(boolean landScape, int width, int height, int cellSizeW, int cellSizeH) {
	GameSetUp(landScape, width, height, cellSizeW, cellSizeH);
}

/**
 * Pops the front of the queue by shifting every entry left and freeing the last slot; an empty
 * queue returns the current direction. Example: {2,4,-1,-1,-1} returns 2 and leaves
 * {4,-1,-1,-1,-1}.
 */
public int getNextDirection() {
	int rtn = snake.direction;
	
	if (nextDirection[0] != -1) {
		rtn = nextDirection[0];
		for (int i = 0; i < numND - 1; i++) {
			nextDirection[i] = nextDirection[i + 1];
		}
		nextDirection[numND - 1] = -1;
	}
	return rtn;
}

/**
 * Writes into the first free slot; when all five slots are taken, the direction is silently
 * dropped.
 */
public void addNextDirection(int nextDir) {
	for (int i = 0; i < numND; i++) {
		if (nextDirection[i] == -1) {
			nextDirection[i] = nextDir;
			break;
		}
	}
}

/**
 * Returns the largest cell size that fits both axes. Example: w=800, h=480, inCC=10, inRC=8 gives
 * 80 and 60, so 60.
 */
public int getSmallest(int inRC, int inCC, int w, int h) {
	int n1 = w / inCC;
	int n2 = h / inRC;
	
	return (n1 <= n2) ? n1 : n2;
}

public void GameSetUp(boolean landscape, int width, int height, int cellSizeW, int cellSizeH) {
	 snake = new Snake();

	moveCount = 0;

	worldW = width;
	worldH = height;
	
  	// Landscape swaps the row and column counts, so the long side of the screen gets more cells.
  	if (gameGlobals.curLevel == 1) {
   	if (landscape) {
   		rcGrid = new RowColumnGrid(8, 10, cellSizeH, cellSizeW);
   	} else {
   		rcGrid = new RowColumnGrid(10, 8, cellSizeH, cellSizeW);
   	}
  		gameGlobals.curSpeed = 700;
  	} else if (gameGlobals.curLevel == 2) {
  	  	if (landscape) {
  	  		rcGrid = new RowColumnGrid(9, 12, cellSizeH, cellSizeW);
  	  	} else {
  	  		rcGrid = new RowColumnGrid(12, 9, cellSizeH, cellSizeW);
  	  	}
  		gameGlobals.curSpeed = 625;
  	} else if (gameGlobals.curLevel == 3) {
	  	if (landscape) {
	  		rcGrid = new RowColumnGrid(10, 13, cellSizeH, cellSizeW);
	  	} else {
	  		rcGrid = new RowColumnGrid(13, 10, cellSizeH, cellSizeW);
	  	}
		gameGlobals.curSpeed = 550;
  	} else {
  		// An unknown level leaves the grid and `fields` untouched and skips ResetGame.
  		gameGlobals.curState = gameGlobals.GameState.errorState;
  		return;
  	}

	// Centring example: worldW 800 with 10 columns of 60 pixels gives gridWidth 600 and gridLeft
	// 100.
	gridWidth = rcGrid.numCols() * rcGrid.colWidth();
	gridHeight = rcGrid.numRows() * rcGrid.rowHeight();
	gridLeft = (worldW - gridWidth) / 2;
	gridTop = (worldH - gridHeight) / 2;

	// Reallocated here so its size follows the new grid before ResetGame writes into it.
	fields = new byte[rcGrid.numCols()][rcGrid.numRows()];
	gameGlobals.curState = gameGlobals.GameState.noState;
	
   ResetGame(landscape);
}

/**
 * initFields clears the board; placeSnake marks the snake and its hold cells so blocks avoid them;
 * stains need the blocks marked so that they land only on FD_NONE; placeBombs turns listed blocks
 * into bombs; resetFields then rebuilds from the lists, which drops FD_HOLD and FD_BOMB marks,
 * while bombs stay in `bombs` for doCheckBombs.
 */
public void ResetGame(boolean landscape) {
	/* order of calls is important */
	initFields();
	placeSnake(landscape);
	placeBlocks();
	placeStains();
	placeBombs();
	resetFields();
	
	doOverlapTest();
}

public void initFields() {
	for (int c = 0; c < rcGrid.numCols(); c++) {
		for (int r = 0; r < rcGrid.numRows(); r++) {
			setFieldValue(c,r, FD_NONE);
		}
	}
}

/*********************************************************************
* place snake at its starting position
*/	
private void placeSnake(boolean landscape) {
	if (gameGlobals.curLevel == 1) {
		for (int i = 0; i < snake.parts.size(); i++) {
			if (!landscape) {
				initSnakeParts((i + 7), 3, i); 
			} else {
				initSnakeParts(3, (i + 7), i);
			}
		}
	} else if (gameGlobals.curLevel == 2) {
  		for (int i = 0; i < snake.parts.size(); i++) {
 			if (!landscape) {
				initSnakeParts((i + 8), 4, i); 
			} else {
				initSnakeParts(4, (i + 8), i);
			}
 		}		
	} else if (gameGlobals.curLevel == 3) {
  		for (int i = 0; i < snake.parts.size(); i++) {
 			if (!landscape) {
				initSnakeParts((i + 9), 5, i); 
			} else {
				initSnakeParts(5, (i + 9), i);
			}
 		}		
	}
	
	if (landscape) {
		this.snake.direction = Snake.LEFT;
	} else {
		this.snake.direction = Snake.UP;
	}
}

private void initSnakeParts(int r, int c, int pos) {
	SnakePart part = snake.parts.get(pos);
	part.c = c;
	part.r = r;
	setFieldValue(part.c, part.r, FD_SNAKE);
	// The head gets FD_HOLD on the cells to its left and right, so no random block is placed right
	// beside it.
	if (pos == 0) {
		/* - mark cells on each side of head */
		setFieldValue(part.c - 1, part.r, FD_HOLD);
		setFieldValue(part.c + 1, part.r, FD_HOLD);	
	}
}

/*********************************************************************
* place blocks in window
*/
private void placeBlocks() {
	blocks.clear();
	int rc = rcGrid.numRows();
	int cc = rcGrid.numCols();
	int blockCount = 0;
	int blockCount2 = 0;

	if (gameGlobals.curLevel == 1) {
		// Levels 1 and 2 reserve the whole border, so placeBlock keeps random blocks off it.
		doEdgeFields();
		blockCount = (gameGlobals.gameNumber * 2) + 2;		
	} else if (gameGlobals.curLevel == 2) {
		doEdgeFields();
		blockCount = gameGlobals.gameNumber + 15;
		blockCount2 = gameGlobals.gameNumber - 1;	
	} else if (gameGlobals.curLevel == 3) {
		blockCount = gameGlobals.gameNumber + 25;	
		blockCount2 = gameGlobals.gameNumber;
	}
	
	for (int i = 0; i < blockCount; i++) {
		if (gameGlobals.curLevel < 3) {
			setRandomBlock();
		} else {
			setRandomBlock2();
		}
	}
	
   /* blocks on corners and edge midpoints (x = row, y = col) */
   for(int i = 0; i < blockCount2; ) {
	   int loopCnt = 0;

	   while(true) {
		   int x = -1, y = -1;
		   int ss = getRandom(0, 7);
		   if (ss == 0) {
			   x = 0;
			   y = 0;
		   } else if (ss == 1) {
			   x = rc - 1;
			   y = cc - 1;
		   } else if (ss == 2) {
			   x = 0;
			   y = cc - 1;
		   } else if (ss == 3) {
			   x = rc - 1;
			   y = 0;
		   } else if (ss == 4) {
			   x = rc / 2;
			   y = 0;
		   } else if (ss == 5) {
			   x = rc / 2;
			   y = cc - 1;
		   } else if (ss == 6) {
			   x = 0;
			   y = cc / 2;
		   } else if (ss == 7) {
			   x = rc - 1;
			   y = cc / 2;
		   } 

		   int v = getFieldValue(y,x);
		   if (v == FD_HOLD || v == FD_NONE) {
			   setFieldValue(y,x, FD_BLOCK);
			   break;
		   } else {
			   loopCnt++;
			   if (loopCnt > maxLoop) {
				   break;
			   }
		   } 
	   }
	   i++;
   }

	// The block list is rebuilt only from `fields`, after the adjustment pass.
	finalAdjustBlocks();
	makeBlockArray();
}

/**
* move blocks around that may have been placed in a bad spot
* @return always true
*/
public boolean finalAdjustBlocks() {
	for (int r = 0; r < rcGrid.numRows(); r++) {
		for (int c = 0; c < rcGrid.numCols(); c++) {
			if (getFieldValue(c, r) == FD_BLOCK) {
				setFieldValue(c, r, FD_NONE);
				if (!placeBlock(r, c)) {
					setRandomBlock();
					r = -1;
					break;
				}
			}
		}
	}
	return true;
}

/**
 * check, then place block
 */
public boolean placeBlock(int row, int col) {
	if (getFieldValue(col, row) != FD_NONE) {
		return false;
	} else {
		int r = rcGrid.getRow(row - 1);
		int c = rcGrid.getCol(col - 1);
		int c2 = rcGrid.getCol(col + 1);
		if ((getFieldValue(c, r) == FD_BLOCK) && (getFieldValue(c2, r) == FD_BLOCK)) {
			return false;
		}
		r = rcGrid.getRow(row + 1);
		c = rcGrid.getCol(col - 1);
		int r2 = rcGrid.getRow(row - 1);
		if ((getFieldValue(c, r) == FD_BLOCK) && (getFieldValue(c, r2) == FD_BLOCK)) {
			return false;
		}
		r = rcGrid.getRow(row + 1);
		c = rcGrid.getCol(col - 1);
		c2 = rcGrid.getCol(col + 1);
		if ((getFieldValue(c, r) == FD_BLOCK) && (getFieldValue(c2, r) == FD_BLOCK)) {
			return false;
		}
		r = rcGrid.getRow(row + 1);
		c = rcGrid.getCol(col + 1);
		r2 = rcGrid.getRow(row - 1);
		if ((getFieldValue(c, r) == FD_BLOCK) && (getFieldValue(c, r2) == FD_BLOCK)) {
			return false;
		}
	}
	setFieldValue(col, row, FD_BLOCK);
	return true;
}

/**
 * find a suitable spot for a block
 */
public void setRandomBlock() {
	int rc = rcGrid.numRows();
	int cc = rcGrid.numCols();
	int col = 0;
	int row = 0;
	int loop = 0;
	
	while(true) {
		col = getRandom(1, cc -2);
		row = getRandom(1, rc -2);
		if (placeBlock(row, col)) {
			return;
		}
		loop++;
		if (loop++ > maxLoop) {
			break;
		}
	}	
}

/**
 * Same as setRandomBlock, but any cell, border included, can be picked.
 */
public void setRandomBlock2() {
	int rc = rcGrid.numRows();
	int cc = rcGrid.numCols();
	int col = 0;
	int row = 0;
	int loop = 0;
	
	while(true) {
		col = getRandom(0, cc -1);
		row = getRandom(0, rc -1);
		if (placeBlock(row, col)) {
			return;
		}
		loop++;
		if (loop++ > maxLoop) {
			break;
		}
	}	
}

/*********************************************************************
* return random numbers
*/
private int getRandom(int min, int max) {
	int num = random.nextInt(max - min + 1);
	num += min;
	return num;
}

private int getEmptyFieldCount(int row) {
	int count = 0;
	for (int i = 0; i < rcGrid.numCols(); i++) {
		if (getFieldValue(i, row) == FD_NONE) {
			count++;
		}
	}
	return count;
}

/*********************************************************************
* place a block in a row, avoiding other blocks
*/
public void placeRandomBlockRow(int row, int min, int max) {
	int col = 0;
	int loop = 0;
	int count = getEmptyFieldCount(row);
	if (count == 0) {
		return;
	}
	while(true) {
		col = getRandom(min, max);
		if (placeBlock(row, col)) {
			break;
		}
		if (loop++ > maxLoop) {
			break;
		}
	}
}

/**
 * The top and bottom rows are marked in full and the side columns only for rows 1 to rows-2, so
 * each corner is written once.
 */
public void doEdgeFields(){
	for (int i = 0; i < rcGrid.numCols(); i++) {
		setFieldValue(i, 0, FD_HOLD);
		setFieldValue(i, rcGrid.numRows() - 1, FD_HOLD);				
	}
	for (int i = 1; i < rcGrid.numRows() - 1; i++) {
		setFieldValue(0, i, FD_HOLD);
		setFieldValue(rcGrid.numCols() - 1, i, FD_HOLD);
	}	
}

/**
 * make an array of block which is used to draw blocks
 */
public void makeBlockArray() {

	for (int c = 0; c < rcGrid.numCols(); c++) {
		for (int r = 0; r < rcGrid.numRows(); r++) {
			if (getFieldValue(c, r) == FD_BLOCK) {
				Point pt = new Point(c, r);
				blocks.add(pt);
			}
		}
	}
}

/**
 * make an array of bombs
 */
public void makeBombArray() {

	for (int c = 0; c < rcGrid.numCols(); c++) {
		for (int r = 0; r < rcGrid.numRows(); r++) {
			if (getFieldValue(c, r) == FD_BOMB) {
				Point pt = new Point(c, r);
				bombs.add(pt);
			}
		}
	}
}

/**
 * Stain takes the row before the column.
 */
public void makeStainArray() {
	for (int c = 0; c < rcGrid.numCols(); c++) {
		for (int r = 0; r < rcGrid.numRows(); r++) {
			if (getFieldValue(c, r) == FD_STAIN) {
				Stain pt = new Stain(r, c,  0);
				stains.add(pt);
			}
		}
	}	
}


/*********************************************************************
* utility functions
*/
public void setFieldValue(int c, int r, byte val) {
	boolean badIndex = false;
	if (c >= rcGrid.numCols()) {
		badIndex = true;
	}
	if (r >= rcGrid.numRows()) {
		badIndex = true;
	}
	if (badIndex) {
		fields[c][r] = FD_NONE;
	}
	fields[c][r] = val;
}

/**
 * Callers must pass non-negative indices; a column or row at or past the grid size reads as
 * FD_NONE.
 */
public int getFieldValue(int c, int r) {
	boolean badIndex = false;
	if (c >= rcGrid.numCols()) {
		badIndex = true;
	}
	if (r >= rcGrid.numRows()) {
		badIndex = true;
	}
	return (badIndex ? FD_NONE : fields[c][r]);
}

/**
 * Only level 3, games 4 and 5, get bombs (4 and 8). Each bomb turns a random listed block into
 * FD_BOMB and moves it from `blocks` to `bombs`, so `blocks` must hold at least that many entries.
 */
private void placeBombs() {
	if (gameGlobals.curLevel == 3) {
		int num = 0;
		if (gameGlobals.gameNumber == 4) {
			num = 4;
		} else if (gameGlobals.gameNumber == 5) {
			num = 8;
		}
	
		for(int i = 0; i < num; i++) {
			int ran = getRandom(0, blocks.size() - 1);
			Point pt = blocks.get(ran);
			blocks.remove(ran);
			setFieldValue(pt.x, pt.y, FD_BOMB);
			bombs.add(pt);
		}		
	}
	makeBombArray();
}

/**
 * place bugs in grid
 */
private void placeStains() {
	boolean doThis = true;
	
	if (doThis) {
		stains.clear();
		int num = 0;
		if (gameGlobals.curLevel == 1) {
			num = 2;
		} else if (gameGlobals.curLevel == 2) {
			num = 11;
		} else if (gameGlobals.curLevel == 3) {
			num = 20;
		}
	
		num += gameGlobals.gameNumber * 2; 

		for(int i = 0; i < num; i++) {
			addStain();
		}
	}
}

/**
 * nextInt(count - 1) yields 0..count-2, so the last column and last row never get a stain. Only
 * FD_NONE cells are taken, so stains avoid the snake, blocks and held cells.
 */
private void addStain() {
	int loop = 0;
	while(true) {
		int c = random.nextInt(rcGrid.numCols() - 1);
		int r = random.nextInt(rcGrid.numRows() - 1);
		if (getFieldValue(c, r) == FD_NONE) {
			addStain(r, c);
			break;
		}
		loop++;
		if (loop > maxLoop) {
			break;
		}
	}
}

/**
 * Records the stain in both the list and `fields`.
 */
private void addStain(int r, int c) {
	Stain pt = new Stain(r, c, 0);
	stains.add(pt);
	setFieldValue(c,r, FD_STAIN);	
}


public int getRandomDirChange() {
   // Maps 0 to 3 onto UP, LEFT, DOWN and RIGHT.
   int dir = random.nextInt(4);
	switch(dir) {
		case 0: 
			dir = Snake.UP;
			break;
		case 1:
			dir = Snake.LEFT;
			break;
		case 2:
			dir = Snake.DOWN;
			break;
		default:
			dir = Snake.RIGHT;
	}
	return dir;
}

/******************************************************************************
* update game state
*/
public void update() {
	doAdvanceSnake();	/* advance snake 1 cell */
	if (doCheckBombs() && !gameGlobals.doNotDie) {
		gameGlobals.playGameSound(gameAssets.explosion, 2);
		gameGlobals.curState = gameGlobals.GameState.loserState;
	} else {
		doCheckStationaryBugs();
		if (snake.checkBitten() && !gameGlobals.doNotDie) {
			gameGlobals.playGameSound(gameAssets.bitten, 1);
			gameGlobals.curState = gameGlobals.GameState.loserState;
		} else if (stains.size() == 0) {
			gameGlobals.curState = gameGlobals.GameState.winnerState;
		} else {
			resetFields();
		}
	}
}

/**
 * True when the head matches any bomb point, with x as column and y as row.
 */
public boolean doCheckBombs(){
	boolean rtn = false;
	SnakePart head = snake.parts.get(0);
	
	for (int i = 0; i < bombs.size(); i++) {
		Point pt = bombs.get(i);
		if ((head.c == pt.x) && (head.r == pt.y)) {
			rtn = true;
			break;
		}
	}
	return rtn;
}

/**
 * Eats at most one stain per call because of the break. `fields` is not updated here; update()
 * rebuilds it through resetFields.
 */
public boolean doCheckStationaryBugs() {
	SnakePart head = snake.parts.get(0);
	boolean bugEaten = false;
	Stain st = null;
	
	for (int i = 0; i < stains.size(); ) {
		st = stains.get(i);
		if ((st.c == head.c) && (st.r == head.r)) {
			gameGlobals.playGameSound(gameAssets.eat, 1);
			score +=SCORE_INCREMENT;
			snake.eat();
			stains.remove(i);
			bugEaten = true;
			break;
		} else {
			i++;
		}
	}
	return bugEaten;
}

/**
 * snake.direction must be 1 to 4, because it indexes the four-slot ckDir.
 */
public void doAdvanceSnake() {
	if (nextDirection[0] != -1) {
		snake.direction = getNextDirection();
	}
	/* turn away from blocks ahead */
	int loop = 0;
	boolean [] ckDir = new boolean[4];
	ckDir[snake.direction - 1] = true;
	
	// Retries until the cell ahead is not a block, with each miss turning the snake to a random
	// perpendicular direction, for at most maxLoop retries.
	while(true) {
		if (lookAhead(snake, FD_BLOCK)) {
			break;
		} else if (ckDir[0] && ckDir[1] && ckDir[2] && ckDir[3]) {
			break;
		}
		
		loop++;
		if (loop > maxLoop) {
			break;
		}
	}

	/* clear old snake field values */
	for (int i = 0; i < snake.parts.size(); i++) {
		SnakePart pt = snake.parts.get(i);
		setFieldValue(pt.c, pt.r, FD_NONE); 
	}

	snake.advance(rcGrid.numCols(), rcGrid.numRows());
	moveCount++;
	// Example: from 100, five moves and one stain give 100 - 10 + 10 = 100.
	score -=2;
	
	/* update field values */
	for (int i = 0; i < snake.parts.size(); i++) {
		SnakePart pt = snake.parts.get(i);
		setFieldValue(pt.c, pt.r, FD_SNAKE); 
	}
}


/**
 * Counts items per cell in tmp and returns false if a block or stain lands where something already
 * sits, or if any cell counts above 1; bombs are not counted.
 */
public boolean doOverlapTest() {
	byte [][] tmp = new byte[rcGrid.numCols()][rcGrid.numRows()];
	byte [][] tmp2 = new byte[rcGrid.numCols()][rcGrid.numRows()];
	boolean rtn = true;

	for (int r = 0; r < rcGrid.numRows(); r++) {
		for (int c = 0; c < rcGrid.numCols(); c++) {
			tmp[c][r] = 0;
			tmp2[c][r] = 0;
		}
	}

	for (int i = 0; i < snake.parts.size(); i++) {
		SnakePart sp = snake.parts.get(i);
		tmp2[sp.c][sp.r] = FD_SNAKE;
		tmp[sp.c][sp.r]++;
	}
	for (int i = 0; i < blocks.size(); i++) {
		Point pt = blocks.get(i);
		if (tmp[pt.x][pt.y] > 0) {
			rtn = false;
		}
		tmp2[pt.x][pt.y] = FD_BLOCK;
		tmp[pt.x][pt.y]++;
	}

	for (int i = 0; i < stains.size(); i++) {
		Stain pt = stains.get(i);
		if (tmp[pt.c][pt.r] > 0) {
			rtn = false;
		}
		tmp2[pt.c][pt.r] = FD_STAIN;
		tmp[pt.c][pt.r]++;
	}
	
	for (int r = 0; r < rcGrid.numRows(); r++) {
		for (int c = 0; c < rcGrid.numCols(); c++) {
			if (tmp[c][r] > 1) {
				rtn = false;
			}
		}
	}
	return rtn;
}

/**
 * Calls lookAhead up to maxLoop+1 times, each failure having already turned the snake, and reports
 * whether a clear heading was found.
 */
public boolean doLookAhead(Snake sn, int fieldType) {
	boolean clear = false;
	int loop = 0;
	while(true) {
		if (lookAhead(sn, fieldType)) {
			clear = true;
			break;
		}
		loop++;
		if (loop > maxLoop) {
			break;
		}
	}
	return clear;
}

/**
 * Later writes win: blocks override snake cells, and snake cells override stains. FD_HOLD and
 * FD_BOMB marks are not restored.
 */
public void resetFields() {

	initFields();
	for (int i = 0; i < stains.size(); i++) {
		Stain pt = stains.get(i);
		setFieldValue(pt.c, pt.r, FD_STAIN);
	}
	for (int i = 0; i < snake.parts.size(); i++) {
		SnakePart pt = snake.parts.get(i);
		setFieldValue(pt.c, pt.r, FD_SNAKE);
	}
	for (int i = 0; i < blocks.size(); i++) {
		Point pt = blocks.get(i);
		setFieldValue(pt.x, pt.y, FD_BLOCK);
	}

}
/**
 * Directions: UP is row-1, DOWN is row+1, LEFT is col-1, RIGHT is col+1. When the next cell
 * holds fieldType, it turns randomly to one of the two perpendicular directions and returns false.
 */
public boolean lookAhead(Snake sn, int fieldType) {
	boolean clear = true;
	int col = 0;
	int row = 0;
	
	SnakePart head = sn.parts.get(0);
	int dd = random.nextInt(2);
	
	// A direction outside the four constants leaves clear true and the snake unchanged.
	if (sn.direction == Snake.UP) {
		row = rcGrid.getRow(head.r - 1);
		if (getFieldValue(head.c, row) == fieldType) {
			if (dd == 0) {
				sn.direction = Snake.LEFT;	
			} else {
				sn.direction = Snake.RIGHT;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.DOWN) {
		row = rcGrid.getRow(head.r + 1);
		if (getFieldValue(head.c, row) == fieldType) {
			if (dd == 0) {
				sn.direction = Snake.LEFT;	
			} else {
				sn.direction = Snake.RIGHT;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.LEFT) {
		col = rcGrid.getCol(head.c - 1);
		if (getFieldValue(col, head.r) == fieldType) {
			if (dd == 0) {
				sn.direction = Snake.UP;	
			} else {
				sn.direction = Snake.DOWN;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.RIGHT) {
		col = rcGrid.getCol(head.c + 1);
		if (getFieldValue(col, head.r) == fieldType) {
			if (dd == 0) {
				sn.direction = Snake.UP;	
			} else {
				sn.direction = Snake.DOWN;
			}
			clear = false;
		}
	} 
	return clear;
}

/**
 * Unlike lookAhead, any non-empty cell ahead blocks, and the new direction is one of the other
 * three with equal chance, reversing included.
 */
public boolean lookAheadMovBug(Snake sn) {
	boolean clear = true;
	int col = 0;
	int row = 0;
	
	SnakePart head = sn.parts.get(0);
	int dd = random.nextInt(3);
	
	if (sn.direction == Snake.UP) {
		row = rcGrid.getRow(head.r - 1);
		if (getFieldValue(head.c, row) != FD_NONE) {
			if (dd == 0) {
				sn.direction = Snake.LEFT;	
			} else if (dd == 1) {
				sn.direction = Snake.DOWN;
			} else {
				sn.direction = Snake.RIGHT;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.DOWN) {
		row = rcGrid.getRow(head.r + 1);
		if (getFieldValue(head.c, row) != FD_NONE) {
			if (dd == 0) {
				sn.direction = Snake.LEFT;	
			} else if (dd == 1) {
				sn.direction = Snake.UP;
			} else {
				sn.direction = Snake.RIGHT;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.LEFT) {
		col = rcGrid.getCol(head.c - 1);
		if (getFieldValue(col, head.r) != FD_NONE) {
			if (dd == 0) {
				sn.direction = Snake.DOWN;	
			} else if (dd == 1) {
				sn.direction = Snake.UP;
			} else {
				sn.direction = Snake.RIGHT;
			}
			clear = false;
		}
	} else if (sn.direction == Snake.RIGHT) {
		col = rcGrid.getCol(head.c + 1);
		if (getFieldValue(col, head.r) != FD_NONE) {
			if (dd == 0) {
				sn.direction = Snake.DOWN;	
			} else if (dd == 1) {
				sn.direction = Snake.UP;
			} else {
				sn.direction = Snake.LEFT;
			}
			clear = false;
		}
	} 
	return clear;
}

/**
 * Uses colWidth for both axes, so the lines assume square cells. Example: rc=8, cc=10, eg=60,
 * left=100, top=0 draws nine horizontal lines from x 100 to 700 and eleven vertical lines from y 0
 * to 480.
 */
public void drawWorld(Graphics graphics) {
	int left = gridLeft;
	int top = gridTop;
	int rc = rcGrid.numRows();
	int cc = rcGrid.numCols();

	int eg = rcGrid.colWidth();
	rcGrid.setXY(left, top);
	for (int i = 0; i < rc + 1; i++) {
		graphics.drawLine(left, (i * eg) + top, (cc * eg) + left, (i * eg) + top, Color.BLACK);
	}
	for (int i = 0; i < cc + 1; i++) {
		graphics.drawLine((i * eg) + left, top , (i * eg) + left, (rc * eg) + top, Color.BLACK);
	}	
}
}
