/*
 * Runs a level editor screen: it loads or creates a custom game for the chosen level and game
 * number, then lets taps on the board toggle blocks, stains or snake parts according to the
 * checked radio button, and saves the result through gameGlobals. onCreate sets up the views and
 * the game, then posts a delayed task that measures the layout and builds two grids. dpGrid maps
 * screen taps to cells, and rcGrid places cells inside the backdrop bitmap. drawWorld paints the
 * board into a new bitmap that becomes the layout background. The level and game buttons reload
 * the game and redraw it.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalravia.jake.framework.Pixmap;
import com.dalravia.jake.framework.impl.AndroidGraphics;
import com.dalravia.jake.framework.impl.AndroidPixmap;
import com.dalravia.jake.framework.impl.RowColumnGrid;

import java.io.IOException;
import java.io.InputStream;

public class MakeGame extends Activity implements android.view.View.OnTouchListener {

	/**
	 * Backdrop asset; its size gmW x gmH is the coordinate space that rcGrid and drawWorld work
	 * in.
	 */
	Bitmap             gameBitmap = null;
	AndroidPixmap     pixGameBitmap;
	Bitmap             holdBit = null;
	AndroidGraphics  graphics = null;
	BitmapDrawable  drawBit = null;
	Resources            res = null;
	RadioGroup              rg = null;

	View btnView;
	View transView;

	TextView tex1;
	TextView tex2;	

	/**
	 * Upper limits for the level and game counters, enforced only by the More buttons.
	 */
	int maxLevels = 3;
	int maxGmPerLevel = 5;

	int curLevel; // index starting from 1
	int curGame;  // index starting from 1

	CustomGame cg = null;

	/**
	 * Layout size in screen pixels, set only by the delayed task, so it stays zero until that task
	 * runs.
	 */
	int aW;
	int aH;
	int gmW;
	int gmH;
	
	int gridWidth;
	int gridHeight;
	int gridLeft;
	int gridTop;
	
	byte radioSel;
	
	/**
	 * Posts the delayed measuring task back to the UI thread.
	 */
	private final Handler mHandler = new Handler();

	public RowColumnGrid rcGrid = null;  // size of tiles in pixels for editing
	public RowColumnGrid dpGrid = null;  // size of tiles in pixels for painting on screen

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.make);
		gameBitmap = getBitmap(getAssets(), "pausemenu.png", Bitmap.Config.ARGB_8888);
		gmW = gameBitmap.getWidth();
		gmH = gameBitmap.getHeight();
		pixGameBitmap = new AndroidPixmap(gameBitmap, Pixmap.PixmapFormat.ARGB8888);

		LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayout1a);
		layout.setOnTouchListener(this);
		
        rg = (RadioGroup) findViewById(R.id.radioGroup1);
        rg.check(R.id.radio0);
        
        tex1 = (TextView)findViewById(R.id.textView1);
		curLevel = 1;
		tex1.setText(String.valueOf(curLevel));

		tex2 = (TextView)findViewById(R.id.TextView2);
		curGame = 1;
		tex2.setText(String.valueOf(curGame));

		// Runs before the delayed task so that cg is set by the time the grids are built.
		GetGame(curLevel, curGame);

		// layout size is only known after the first layout pass
		mHandler.postDelayed(mUpdateUITimerTask1, 1000);
	}

	/**
	 * A failed load falls back to an empty game with the level's row and column counts.
	 */
	public void GetGame(int inLevel, int inGame)
	{
		if (! LoadGame(inLevel, inGame) )
		{
			NewGame(inLevel, inGame);
		}
	}
	
	public boolean LoadGame(int inLevel, int inGame)
	//  Load game configuration file from PUBLIC storage
	{
		boolean rv = false;
		
		String inFile = gameGlobals.getCustomGameName(inLevel, inGame);

		rv = gameGlobals.readCustomGameSD( this, inFile );
		// cg changes only on a successful read; otherwise it keeps its previous value until
		// NewGame replaces it.
		if ( rv == true ) cg = gameGlobals.cusGame;

		return ( rv );
	}
	
	public void NewGame(int inLevel, int inGame)
	{
		cg = new CustomGame( World.gRC(inLevel), World.gCC(inLevel), inGame );
		
	}

    /**
     * Picks one square tile size for the screen, centres dpGrid, then scales that size into bitmap
     * units for rcGrid. Example: with aW=1080, aH=1500, 10 rows and 12 columns, sz =
     * min(1065/12=88, 1485/10=148) = 88, so the grid is 1056x880 at left 12 and top 310. With a
     * 480x800 bitmap, szW=(int)(88*480/1080)=39 and szH=(int)(88*800/1500)=46. The background is
     * stretched to the layout, so drawn cells line up with touched cells.
     */
    public void makeRowColumnGrids()
    {
    	// Keeps a 15-pixel margin so the grid does not touch the layout edges.
    	int mar = 15;
		int sz = getSmallest(cg.numR, cg.numC, aW - mar, aH - mar );
		dpGrid = new RowColumnGrid(cg.numR, cg.numC, sz, sz);
		
		gridWidth = dpGrid.numCols() * dpGrid.colWidth();
		gridHeight = dpGrid.numRows() * dpGrid.rowHeight();
		
		gridLeft = (aW - gridWidth) / 2;
		gridTop = (aH - gridHeight) / 2;
		
		dpGrid.setXY(gridLeft,  gridTop);
		
		int szW = (int)(sz * (float)gmW / aW);
		int szH = (int)(sz * (float)gmH / aH); 
		rcGrid = new RowColumnGrid(cg.numR, cg.numC, szH, szW);
    }
    
	public boolean onTouch(View arg0, MotionEvent event) {
	    int action = event.getAction();
	    int actionCode = action & MotionEvent.ACTION_MASK;
	    // Uses the coordinates of the pointer that caused this event, not always pointer 0.
	    int x = (int)event.getX(event.getActionIndex());
	    int y = (int)event.getY(event.getActionIndex());

	    switch (actionCode) {
	    case MotionEvent.ACTION_DOWN:
	      // The first finger went down...
	    case MotionEvent.ACTION_POINTER_DOWN:
	      // One of the addtl fingers was placed on the screen
	    	{
	      	// Taps before the delayed task has built the grids are ignored.
	      	if ( dpGrid == null ) break;
	      	// get tile row and column of touch 
	      	int wr = dpGrid.whichRow(y);
	      	int wc = dpGrid.whichColumn(x);

			// Taps outside the grid give indexes outside 0..n-1 and are dropped.
			if ( wr < 0 || wr >= dpGrid.numRows() ) break;
			if ( wc < 0 || wc >= dpGrid.numCols() ) break;

			int rid = rg.getCheckedRadioButtonId();

			if ( rid == R.id.radio0 )  // turn popo block on or off
			{
				// fields is indexed [column][row]; a cell only toggles between empty and block, so
				// tapping a stain or snake cell in this mode changes nothing.
				if ( cg.fields[wc][wr] == World.FD_BLOCK )
					cg.fields[wc][wr] = World.FD_NONE;
				else if ( cg.fields[wc][wr] == World.FD_NONE )
					cg.fields[wc][wr] = World.FD_BLOCK;
			}
			else if ( rid == R.id.radio1 )  // turn color stain on or off
			{
				if ( cg.fields[wc][wr] == World.FD_STAIN )
					cg.fields[wc][wr] = World.FD_NONE;
				else if ( cg.fields[wc][wr] == World.FD_NONE )
					cg.fields[wc][wr] = World.FD_STAIN;
			}
			else if ( rid == R.id.radio2 )  // add or remove snake part
			{
				if ( cg.fields[wc][wr] == World.FD_SNAKE )
				{
					// Tapping any snake cell removes the last part, not the tapped one, so the
					// parts list stays an unbroken chain.
					SnakePart sp = cg.snake.parts.remove(cg.snake.parts.size() - 1);
					cg.fields[sp.c][sp.r] = World.FD_NONE;
				}
				else if ( cg.fields[wc][wr] == World.FD_NONE )
				{
					if ( cg.snake.parts.size() == 0 )
					{
						// The first part is the head; drawWorld paints it with shColor.
						cg.snake.parts.add(new SnakePart(wr, wc));
						cg.fields[wc][wr] = World.FD_SNAKE;
					} else
					{
						// a new part must be adjacent to the last one
						SnakePart sp = cg.snake.parts.get(cg.snake.parts.size() - 1);
						int snakeSize = cg.snake.parts.size();
						boolean ok = false;
						// Only the second part sets the direction, pointing away from it toward
						// the head. Example: head at row 3, column 5 and a tap on row 3, column 4
						// gives RIGHT.
						if ( sp.r == wr && sp.c == dpGrid.getCol(wc + 1) )
						{
							ok = true;
							if ( snakeSize == 1 )  cg.snake.direction = Snake.RIGHT;
						}
						else
						if ( sp.r == wr && sp.c == dpGrid.getCol(wc - 1) )
						{
							ok = true;
							if ( snakeSize == 1 )  cg.snake.direction = Snake.LEFT;
						}
						else
						if ( sp.r == dpGrid.getRow(wr+1) && sp.c == wc )
						{
							ok = true;
							if ( snakeSize == 1 )  cg.snake.direction = Snake.DOWN;
						}
						else
						if ( sp.r == dpGrid.getRow(wr-1) && sp.c == wc )
						{
							ok = true;
							if ( snakeSize == 1 )  cg.snake.direction = Snake.UP;
						}

						// Taps that are not next to the last part are ignored.
						if ( ok )
						{
							cg.snake.parts.add(new SnakePart(wr, wc));
							cg.fields[wc][wr] = World.FD_SNAKE;
						}

					}
				}
			}

					// Redraws after every tap inside the grid, even when no cell changed.
					drawWorld();
	    }
	    break;
	  case MotionEvent.ACTION_MOVE:
	    case MotionEvent.ACTION_OUTSIDE:
	    	break;
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	      // A finger went up...
	      break;

	  }

	  // Consuming the event keeps the rest of the gesture coming to this listener.
	  return true;
	}
	
	
/**
 * Builds a fresh bitmap on each call and sets it as the layout background, so the grid scrolls and
 * scales with the layout. Draws nothing until makeRowColumnGrids has built rcGrid.
 */
public void drawWorld()
	{
		if ( cg != null && rcGrid != null )
			{

			// A new bitmap the size of the backdrop is drawn on each call.
			Bitmap backGnd = Bitmap.createBitmap(gmW, gmH, Bitmap.Config.ARGB_8888);
			graphics = new AndroidGraphics(getAssets(), backGnd);

			graphics.drawPixmap(pixGameBitmap, 0, 0, 0, 0, gmW, gmH);
			
			int gridWidth2 = rcGrid.numCols() * rcGrid.colWidth();
			int gridHeight2 = rcGrid.numRows() * rcGrid.rowHeight();
			
			int left = (gmW - gridWidth2) / 2;
			int top = (gmH - gridHeight2) / 2;
			
			int rc = rcGrid.numRows();
			int cc = rcGrid.numCols();
			int egW = rcGrid.colWidth();
			int egH = rcGrid.rowHeight();
			
			// Must come before getUpperLeftPoint and getUpperLeftX/Y so that cell positions
			// include the centring offset.
			rcGrid.setXY(left,  top);
			
			graphics.drawSolidRect(left, top, gridWidth2, gridHeight2, Color.rgb(100, 150, 200));

			// Each line is drawn at offsets -1, 0 and +1 to make it 3 pixels thick; rc rows need
			// rc+1 lines.
			for (int i = 0; i < rc + 1; i++) {
				graphics.drawLine(left, i * egH + top - 1, cc * egW + left, i * egH + top - 1, Color.BLACK);
				graphics.drawLine(left, i * egH + top, cc * egW + left, i * egH + top, Color.BLACK);
				graphics.drawLine(left, i * egH + top + 1, cc * egW + left, i * egH + top + 1, Color.BLACK);
			}
			for (int i = 0; i < cc + 1; i++) {
				graphics.drawLine(i * egW + left - 1, top, i * egW + left - 1, rc * egH + top, Color.BLACK);
				graphics.drawLine(i * egW + left, top, i * egW + left, rc * egH + top, Color.BLACK);
				graphics.drawLine(i * egW + left + 1, top, i * egW + left + 1, rc * egH + top, Color.BLACK);
			}

			int i, j;
			Point pt;

			for (i=0; i < cg.numC; i++)
				{
				for (j=0; j< cg.numR; j++ )
					{
						// Takes the row first, while fields takes the column first.
						pt = rcGrid.getUpperLeftPoint(j, i);

						if ( cg.fields[i][j] == World.FD_BLOCK )
						{
							// A block is inset 4 pixels and is 6 pixels smaller; a stain is inset
							// 7 and 13 smaller, so it sits inside a border.
							graphics.drawSolidRect(pt.x+4, pt.y+4, egW-6, egH-6, Color.BLACK);
						}
						else if ( cg.fields[i][j] == World.FD_STAIN )
						{
							graphics.drawSolidRect(pt.x+7, pt.y+7, egW-13, egH-13, Color.CYAN);
							graphics.drawRect(pt.x+7, pt.y+7, egW-13, egH-13, Color.BLACK);
						}

					}
				}
			
			int len = cg.snake.parts.size();
			int f, n;
			int color;
			for (i = 0; i < len; i++) {
				SnakePart part = cg.snake.parts.get(i);
				int c = rcGrid.getUpperLeftX(part.c);
				int r = rcGrid.getUpperLeftY(part.r);

				// The head uses inset 7 and shrink 13, body parts use 9 and 17. With egW=39 the
				// head is 26 wide and body parts 22.
				n = 7;
				f = 13;
				color = cg.snake.spColor;
				if (i == 0) {
					color = cg.snake.shColor;
				} else {
					n += 2;
					f += 4;
				}
				graphics.drawSolidRect(c + n, r + n, egW - f, egH - f, color);
				graphics.drawRect(c + n, r + n, egW - f, egH - f, Color.BLACK);
			}

			LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1a);
			
			// A background drawable is stretched to the layout size, which is why rcGrid is scaled
			// by the bitmap-to-layout ratio.
			BitmapDrawable bph = new BitmapDrawable(backGnd);
			layout.setBackgroundDrawable(bph);

			}

		}

	/**
	 * Throws RuntimeException when the asset cannot be opened or decodes to null; the stream is
	 * closed in finally, and errors while closing are ignored.
	 */
	public static Bitmap getBitmap(AssetManager a, String file, Bitmap.Config format)
	{
		InputStream in = null;
		Bitmap bmp = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = format;
		try {
			in = a.open(file);
			bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
				throw new RuntimeException("Could not load bitmap from asset '" + file + "'");
		} catch (IOException e) {
			throw new RuntimeException("Could not load bitmap from asset '" + file + "'");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return bmp;
	}

	/**
	 * Returns the larger tile size that fits both ways, using integer division. inRC and inCC must
	 * be non-zero or this throws ArithmeticException.
	 */
	public int getSmallest(int inRC, int inCC, int w, int h) {
		int n1 = w / inCC;
		int n2 = h / inRC;
		if (n1 <= n2)
			n2 = n1;
		return n2;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and Home is reported as handled; any other key returns false.
		boolean res = false;
		switch (event.getKeyCode()) {

		case KeyEvent.KEYCODE_HOME:
			res = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			res = true;
			break;

		}
		return res;
	}

	/**
	 * Passes cg on through gameGlobals.cusGame, the same field LoadGame reads after
	 * readCustomGameSD, and stores it under the name for the current level and game.
	 */
	public void onClickSaveBtn(View vw)
	{
		if ( cg != null)
		{
			cg.saved = true;

			gameGlobals.cusGame = cg;
			
			String inFile = gameGlobals.getCustomGameName(curLevel, curGame);
			
			gameGlobals.saveCustomGameSD( this, inFile );
			
		}
	}

	/**
	 * The counter stops at 1 but the game is still reloaded; the grids are rebuilt because the
	 * level decides the row and column counts.
	 */
	public void onClickBtnLess(View vw)
	{
		String num = (String)tex1.getText();
		int n = Integer.parseInt(num);
		if (n > 1) 
		{
			n--;
			num = Integer.toString(n);
			tex1.setText(num);
		}
		curLevel = n;
		GetGame(curLevel, curGame);
		makeRowColumnGrids();
		drawWorld();
	}
	

	public void onClickBtnMore(View vw)
	{
		String num = (String)tex1.getText();
		int n = Integer.parseInt(num);
		if (n < maxLevels) 
		{
			n++;
			num = Integer.toString(n);
			tex1.setText(num);
		}
		curLevel = n;
		GetGame(curLevel, curGame);
		makeRowColumnGrids();
		drawWorld();
	}
	

	/**
	 * Game changes keep the current grids; only the level is passed to World for the row and
	 * column counts.
	 */
	public void onClickBtnLess2(View vw)
	{
		String num = (String)tex2.getText();
		int n = Integer.parseInt(num);
		if (n > 1) 
		{
			n--;
			num = Integer.toString(n);
			tex2.setText(num);
		}
		curGame = n;
		GetGame(curLevel, curGame);
		drawWorld();
	}
	

	public void onClickBtnMore2(View vw)
	{
		String num = (String)tex2.getText();
		int n = Integer.parseInt(num);
		if (n < maxGmPerLevel) 
		{
			n++;
			num = Integer.toString(n);
			tex2.setText(num);
		}
		curGame = n;
		GetGame(curLevel, curGame);
		drawWorld();
	}
	

	/**
	 * Clears every cell, bounded by rcGrid, so makeRowColumnGrids must have run first.
	 */
	public void initFields()
	{
		for (int c = 0; c < rcGrid.numCols(); c++)
		{
			for (int r = 0; r < rcGrid.numRows(); r++)
			cg.fields[c][r] = World.FD_NONE;
		}
	}
	
	/**
	 * The key is used both as the tag and as a prefix of the message.
	 */
	public void Log(String Key, String Mess) {
		android.util.Log.d(Key, Key + " - " + Mess);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
    /**
     * Uses the measured size, then the current size, then the gameGlobals screen size, and builds
     * grids only when cg exists.
     */
    private final Runnable mUpdateUITimerTask1 = new Runnable() {
        public void run() {
            LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1a);
            aH = layout.getMeasuredHeight();
            if (aH < 1) aH = layout.getHeight();
    		if (aH < 1) aH = gameGlobals.H;
            aW = layout.getMeasuredWidth();
            if (aW < 1) aW = layout.getWidth();
    		if (aW < 1) aW = gameGlobals.W;
			if ( cg != null )
			{
				makeRowColumnGrids();

				drawWorld();
      			
			}
        }
    };

}
