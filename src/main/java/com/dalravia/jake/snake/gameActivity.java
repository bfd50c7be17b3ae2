/*
 * Runs one round of the snake game inside an Android activity. onCreate sizes the layout from the
 * screen metrics, builds a bitmap-backed render view, loads scaled sprites and sounds, and starts
 * a timer whose GameTimer task advances the World and redraws it on each tick. Touches on the game
 * frame become turn requests queued on the World. Two grids, a sliding drawer and an animated
 * selection tray let the player pick a level and game, toggle sound, replay, step to the next or
 * previous game, or quit. Play state lives in the shared gameGlobals fields (chiefly curState,
 * curLevel and gameNumber) and in the local flags gamePaused, gameSuspended and selLayoutOpen,
 * which together decide whether a tick moves the snake; every exit goes through EndActivity.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;

import com.dalravia.jake.framework.Graphics;
import com.dalravia.jake.framework.Pixmap.PixmapFormat;
import com.dalravia.jake.framework.Sound;
import com.dalravia.jake.framework.impl.AndroidAudio;
import com.dalravia.jake.framework.impl.AndroidFastRenderView;
import com.dalravia.jake.framework.impl.AndroidGraphics;
import com.dalravia.jake.framework.impl.AndroidPixmap;
import com.dalravia.jake.framework.impl.AndroidTimer;
import com.dalravia.jake.snake.gameGlobals.GameState;
import com.dalravia.jake.snake.gameGlobals.OrientationState;

import java.util.Random;
import java.util.TimerTask;

/**
 * Acts as the touch listener for the game frame and as the item-click listener for both grids;
 * onItemClick tells the grids apart by the name their adapter carries.
 */
public class gameActivity extends Activity implements OnTouchListener, OnItemClickListener
{

	/**
	 * Created in createWholeNewGame over gameBitmap; each GameTimer tick draws into graphics,
	 * which targets the same bitmap, and then asks renderView to show the result.
	 */
	AndroidFastRenderView renderView = null;  
	Graphics graphics = null;

	/**
	 * Sprites rebuilt by resetGame, each scaled to the world's cell or frame size; the edge and
	 * grid pixmaps are disposed once they have been baked into backhold.
	 */
	public AndroidPixmap backgroundsand;
	public AndroidPixmap rightedge;
	public AndroidPixmap leftedge;
	public AndroidPixmap topedge;
	public AndroidPixmap bottomedge;
	public AndroidPixmap bugblue1;
	public AndroidPixmap grid;
	public AndroidPixmap snakehead1;
	public AndroidPixmap snakehead2;
	public AndroidPixmap snakehead3;
	public AndroidPixmap snakehead4;
	public AndroidPixmap snakepart1;
	public AndroidPixmap snakepart2;
	public AndroidPixmap snakepart3;
	public AndroidPixmap snakepart4;
	public AndroidPixmap blockgreen1;
	public AndroidPixmap bomb;
	public AndroidPixmap backhold;

	Bitmap gameBitmap = null;

	/**
	 * Runs the delayed UI work posted as Runnables: the win/lose banner, finishing the activity,
	 * the gauge image and the dialog restart.
	 */
	private final Handler mHandler = new Handler();
	Random random = new Random();

	android.app.AlertDialog.Builder builder1;

	public World world = null;

	FrameLayout frame = null;
	FrameLayout fm1 = null;
	FrameLayout fm2 = null;
	LinearLayout winLayout = null;
	LinearLayout loseLayout = null;
	LinearLayout selAltLayout = null;

	int frameW = 0;
	int frameH = 0;

	/**
	 * Keeps the win or lose sound to a single play, since mUpdateUITimerTask3 is posted again on
	 * every tick while the round is won or lost.
	 */
	boolean winLoseSndPlayed = false; 

	ImageView iv = null;
	ImageView nx = null;
	ImageView soundImg = null;
	ImageView gaugeImg = null;

	/**
	 * While true, showImage6Btn ignores every request, so the win/lose banner stays hidden behind
	 * the open selection tray.
	 */
	boolean showWinLoseOverRide = false;

	Button slideHandleButton;

	SlidingDrawer slidingDrawer;
	int logCount = 0;
	/**
	 * True until the first touch after resetGame; that touch chooses the opening heading by a
	 * different rule in touchDown.
	 */
	boolean firstMove = true;

	AndroidAudio aa = null;

	Bitmap backHold = null;
	/**
	 * Thickness in pixels of the control strip, 140/800 of the reference long side; the play frame
	 * is the screen minus this strip.
	 */
	int marW = 0;
	int cellSize = 0;
	/**
	 * Cell size in pixels on each axis, set by createWholeNewGame and passed to the World
	 * constructor in resetGame.
	 */
	int cellSizeW = 0;
	int cellSizeH = 0;
	int numRows = 0;
	int numCols = 0;
	/**
	 * Pixels kept free on each side of the grid when the cell sizes are computed.
	 */
	int margin = 10;
	int offW = 0;
	int offH = 0;

	SharedPreferences prefs = null;

	AndroidTimer uTimer1;

	/**
	 * Set to true by killTimer and to false by startTimer, so it tracks whether a game timer
	 * should be running.
	 */
	boolean gamePaused;
	/**
	 * Set in onPause when not quitting. GameTimer skips world updates while it is set, and only
	 * the next touch, in onTouch, clears it.
	 */
	boolean gameSuspended = false;

	GridView gridview1 = null;
	GridView gridview2 = null;
	/**
	 * Cell width, height and padding of the level grid, scaled in setSize1; they stay at -1 until
	 * then.
	 */
	int gvw = -1;
	int gvh = -1;
	int pd = -1;
	int colCount = 3;

	int[] btnIds = {R.id.imageView1Back, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};

	/**
	 * Cell size and padding of the two-column button grid, scaled from 60 reference pixels in
	 * setSize1.
	 */
	int gvw2 = 60;
	int gvh2 = 60;
	int pd2 = 2;
	int colCount2 = 2;
	boolean smScreen = false;

	int grid1W = 0;
	int grid2W = 0;

	/**
	 * Gauge images, five per level for three levels, indexed in setGuageImage; mGaugep holds the
	 * portrait set.
	 */
	private Integer[] mGauge = {R.drawable.gauge1, R.drawable.gauge2, 
			R.drawable.gauge3, R.drawable.gauge4, R.drawable.gauge5, R.drawable.gauge6, R.drawable.gauge7,  
			R.drawable.gauge8, R.drawable.gauge9, R.drawable.gauge10, R.drawable.gauge11, R.drawable.gauge12, 
			R.drawable.gauge13, R.drawable.gauge14, R.drawable.gauge15};

	private Integer[] mGaugep = {R.drawable.gauge1p, R.drawable.gauge2p, 
			R.drawable.gauge3p, R.drawable.gauge4p, R.drawable.gauge5p, R.drawable.gauge6p, R.drawable.gauge7p,  
			R.drawable.gauge8p, R.drawable.gauge9p, R.drawable.gauge10p, R.drawable.gauge11p, R.drawable.gauge12p, 
			R.drawable.gauge13p, R.drawable.gauge14p, R.drawable.gauge15p};

	Animation animOpen = null;
	Animation animClose = null;

	FrameLayout selectLayout = null;
	/**
	 * True while the selection tray is shown; GameTimer and onTouch both stop play while it is
	 * set.
	 */
	boolean selLayoutOpen = false;
	/**
	 * Pixel size of the selection tray, computed in onCreate and also used as the slide distance
	 * of the tray animations.
	 */
	int selLayHt = -1;
	int selLayWd = -1;

	boolean portrait = false;
	/**
	 * Platform versions above this use the animated selectLayout tray; this version and below use
	 * the static selAltLayout.
	 */
	int sdkLimit = 10;

	/**
	 * Requests passed to showImage6Btn. Only hideState is compared directly; for the others, which
	 * banner appears is decided by gameGlobals.curState.
	 */
	public enum Image6State	{
		noState,
		showWinner,
		showLoser,
		showError,
		hideState
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Full screen.  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		//################### Do Prefs. ################################
		prefs = getSharedPreferences(gameGlobals.prefStr, Activity.MODE_PRIVATE);
		// Restores the last level and game, defaulting to level 1, game 1 when nothing is stored.
		if(prefs != null)
		{
			gameGlobals.curLevel = prefs.getInt("curLevel", 1);
			gameGlobals.gameNumber = prefs.getInt("gameNumber", 1);		
		}

		//##################### Get Orientation ################################
		portrait = true;
		if(gameGlobals.oriState == OrientationState.landscape)
			portrait = false;
		
		smScreen = false;
		// These resolution classes get the compact _sm layouts and, in TestAdapter2, tighter
		// button padding.
		if(gameGlobals.screenRes == gameGlobals.ScreenRes.lowRes ||	gameGlobals.screenRes == gameGlobals.ScreenRes.medResSm	||
				gameGlobals.screenRes == gameGlobals.ScreenRes.highRes || gameGlobals.screenRes == gameGlobals.ScreenRes.xhighRes)
			smScreen = true;

		//################### Set Layout ###########################
		if(portrait == true)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			if(smScreen == true)
				setContentView(R.layout.gamep_sm);
			else
				setContentView(R.layout.gamep);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			if(smScreen == true)
				setContentView(R.layout.game_sm);
			else
				setContentView(R.layout.game);
		}				 

		//###################### Get Screen Size ###################################
		DisplayMetrics dm = new DisplayMetrics();
		// The screen size must be stored before setSize1 runs, because every size in this class is
		// scaled from gameGlobals.W and gameGlobals.H.
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		gameGlobals.W = dm.widthPixels;  
		gameGlobals.H = dm.heightPixels;  

		//######################## Set Game Size ###############################
		setSize1();

		// Order matters here. setSize1 finds frame and sets marW; createWholeNewGame uses both to
		// size the play area; resetGame then builds the World from frameW, frameH and the cell
		// sizes.
		createWholeNewGame();
		
		buildBackDialog();

		// aa must exist before loadSoundAssets runs, because that method reads this field.
		aa = new AndroidAudio(this);
		loadSoundAssets(aa);
		//##################### Reset Game ##################################
		resetGame();

		winLoseSndPlayed = false;

		gameGlobals.curState = GameState.noState;

		selectLayout = (FrameLayout)findViewById(R.id.frameLayout2Left);
		if(portrait == true)
		{
			// The tray fits six rows and three columns of level-grid cells with padding on both
			// sides, plus a margin scaled from 10 reference pixels. In landscape at 800x480 that
			// is 60*6+3*12+10 = 406 pixels high and 60*3+3*6+10 = 208 pixels wide.
			selLayHt = (gvh * 6) + (pd*12) + ((gameGlobals.H) * 10 / 800);
			selLayWd = (gvw * 3) + (pd*6) + ((gameGlobals.W) * 10 / 480); 
		}
		else
		{
			selLayHt = (gvh * 6) + (pd*12) + ((gameGlobals.H) * 10 / 480);
			selLayWd = (gvw * 3) + (pd*6) + ((gameGlobals.W) * 10 / 800); 			
		}
		// Only portrait gives the tray margins, offsetting it by the strip thickness marW.
		MarginLayoutParams params = (MarginLayoutParams)selectLayout.getLayoutParams();
		if(portrait == false)
		{
			params.width = selLayWd;
			params.height = selLayHt;
		}
		else
		{
			params.height = selLayHt;
			params.width = selLayWd;
			params.bottomMargin =  marW; 
			params.leftMargin =  marW;
		}
		selectLayout.setLayoutParams(params);	

		slidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer1);
		params = (MarginLayoutParams)slidingDrawer.getLayoutParams();
		params.width =  marW;
		int num;
		if(portrait == true)
			num = (gameGlobals.H) * 60 / 800;
		else
			num = (gameGlobals.H) * 60 / 480; 
		// The drawer height covers three button rows. In landscape at 480 pixels high this is
		// 60*3+2*10+60 = 260.
		int ht = (gvh2 * 3) + (pd2 * 10) +  num;
		params.height = ht;
		slidingDrawer.setLayoutParams(params);
		
		slideHandleButton = (Button)findViewById(R.id.slidehandlebtn);
		// Opening the drawer pauses the game. Closing it first closes the selection tray if that
		// is open, then restarts the timer.
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			public void onDrawerOpened() {
				slideHandleButton.setBackgroundResource(R.drawable.closearrow);
				pauseGame();
			}
		});

		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			public void onDrawerClosed() {
				slideHandleButton.setBackgroundResource(R.drawable.openarrow);
				if(selLayoutOpen == true)
					doClickGaugeBtn();
				
				restartGame();
			}
		});

		//######################## Fill Grid Views ############################################
		gridview1 = (GridView)findViewById(R.id.gridView1);
		gridview1.setAdapter(new TestAdapter(this));
		gridview1.setOnItemClickListener(this);
		
		gridview2 = (GridView)findViewById(R.id.gridView2);
		gridview2.setAdapter(new TestAdapter2(this));
		gridview2.setOnItemClickListener(this);
		// The gauge image is set by a task posted 200 ms later rather than directly here.
		mHandler.postDelayed(mUpdateUITimerTask14, 200);

		if(portrait == false)
			setAnimationL();
		else
			setAnimationP();

		selAltLayout = (LinearLayout)findViewById(R.id.LinearLayout1sel);
		// The fallback tray starts hidden; doClickGaugeBtn shows it on older platforms.
		selAltLayout.setVisibility(View.INVISIBLE);

		// Ticks start now, but nothing moves until a touch turns noState into playState.
		startTimer();

	}

	/**
	 * Builds the landscape tray animations: opening slides selectLayout in from selLayWd pixels to
	 * the left of its place, and closing slides it back. The open flag is raised as soon as
	 * opening starts, so play halts during the slide. It is cleared only when closing ends, so
	 * play resumes once the tray is out of view.
	 */
	public void setAnimationL()
	{
		int st = -selLayWd;
		int ed = 0;
		animOpen = new TranslateAnimation(st, ed, 0, 0);		
		animOpen.setAnimationListener(new AnimationListener()
		{
			public void onAnimationEnd(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}		
			public void onAnimationStart(Animation arg0){
				selLayoutOpen = true;
				gridview1.setVisibility(View.VISIBLE);
				selectLayout.setVisibility(View.VISIBLE);

			}
		});

		animClose = new TranslateAnimation(ed, st, 0, 0);
		animClose.setAnimationListener(new AnimationListener()
		{
			public void onAnimationEnd(Animation arg0) {
				selLayoutOpen = false;
				gridview1.setVisibility(View.INVISIBLE);
				selectLayout.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation arg0) {}		
			public void onAnimationStart(Animation arg0){}
		});

	}

	/**
	 * Portrait counterpart: the tray rises from selLayHt pixels below its place and drops back the
	 * same distance, with the same open and close flag timing.
	 */
	public void setAnimationP()
	{
		int st = selLayHt;
		int ed = 0;
		animOpen = new TranslateAnimation(0, 0, st, ed);		
		animOpen.setAnimationListener(new AnimationListener()
		{
			public void onAnimationEnd(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}		
			public void onAnimationStart(Animation arg0){
				selLayoutOpen = true;
				gridview1.setVisibility(View.VISIBLE);
				selectLayout.setVisibility(View.VISIBLE);
			}
		});

		animClose = new TranslateAnimation(0, 0, ed, st);
		animClose.setAnimationListener(new AnimationListener()
		{
			public void onAnimationEnd(Animation arg0) {
				selLayoutOpen = false;
				gridview1.setVisibility(View.INVISIBLE);
				selectLayout.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation arg0) {}		
			public void onAnimationStart(Animation arg0){
			}
		});
	}

	/**
	 * Scales grid cell sizes and the control strip to the screen, using 800x480 as the reference.
	 * On a landscape 1280x800 screen the level cells become 60*1280/800 = 96 by 60*800/480 = 100
	 * pixels, and marW becomes 224.
	 */
	public void setSize1()
	{
		if(portrait == false)
		{
			gvw = 60;
			gvh = 60;
			pd = 3;
			// Lower resolution classes start from larger reference cells (76 instead of 60) with
			// 2-pixel padding.
			if(gameGlobals.screenRes == gameGlobals.ScreenRes.lowRes ||	gameGlobals.screenRes == gameGlobals.ScreenRes.medResSm)
			{
				gvw = 76;
				gvh = 76;
				pd = 2;
			}
			
			marW = (gameGlobals.W) * 140 / 800;
			gvw = (gvw * gameGlobals.W) / 800;
			gvh = (gvh * gameGlobals.H) / 480;

			gvw2 = (gvw2 * gameGlobals.W) / 800;
			gvh2 = (gvh2 * gameGlobals.H) / 480;

			grid1W = grid2W = marW;
			
			fm1 = (FrameLayout)findViewById(R.id.frameLayout1Left);
			MarginLayoutParams params = (MarginLayoutParams)fm1.getLayoutParams();
			params.width = marW;
			fm1.setLayoutParams(params);

			frame = (FrameLayout)findViewById(R.id.frameLayout1ga);

			gaugeImg =  (ImageView)findViewById(R.id.imageView1gu); 
			MarginLayoutParams params1 = (MarginLayoutParams)gaugeImg.getLayoutParams();
			// The gauge is half the screen high with a 60:480 aspect ratio; at 480 pixels high
			// that gives 240 by 30.
			params1.height = (gameGlobals.H) / 2;
			params1.width =  params1.height * 60 / 480;
			gaugeImg.setLayoutParams(params1);
		}
		else
		{
			gvw = 60;
			gvh = 60;
			pd = 4;
			if(gameGlobals.screenRes == gameGlobals.ScreenRes.lowRes ||	gameGlobals.screenRes == gameGlobals.ScreenRes.medResSm)
			{
				gvw = 80;
				gvh = 80;
				pd = 2;
			}
			// In portrait the strip is a band of height marW. The game frame takes marW as its
			// bottom margin, and the gauge is half the screen wide.
			marW = (gameGlobals.H) * 140 / 800;
			gvw = (gvw * gameGlobals.W) / 480;
			gvh = (gvh * gameGlobals.H) / 800;

			gvw2 = (gvw2 * gameGlobals.W) / 480;
			gvh2 = (gvh2 * gameGlobals.H) / 800;

			grid1W = grid2W = marW;

			fm1 = (FrameLayout)findViewById(R.id.frameLayout1Left);
			MarginLayoutParams params = (MarginLayoutParams)fm1.getLayoutParams();
			params.height = marW;
			fm1.setLayoutParams(params);

			frame = (FrameLayout)findViewById(R.id.frameLayout1ga);
			MarginLayoutParams params1 = (MarginLayoutParams)frame.getLayoutParams();
			params1.bottomMargin = marW;
			frame.setLayoutParams(params1);

			gaugeImg = (ImageView)findViewById(R.id.imageView1gu);
			MarginLayoutParams params2 = (MarginLayoutParams)gaugeImg.getLayoutParams();
			params2.width =  gameGlobals.W / 2;
			params2.height = params2.width *  60 / 480;
			gaugeImg.setLayoutParams(params2);
		}
	}

	/**
	 * Maps a tapped cell to an action using its row and column. In the level grid, row 0 holds the
	 * level headers and rows 1 onward are games. Position 7 gives row 2, column 1, which starts
	 * level 2, game 2. In free mode, column 2 is locked and taps on it are ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MyAdapter adp = (MyAdapter)parent.getAdapter();
		String name = adp.getName();
		if(name.compareToIgnoreCase("Gridview1") == 0)
		{
			int row = position / this.colCount;
			int col = position % this.colCount;

			if(gameGlobals.freeGame == true && col == 2)
				return;

			if(col > -1 && col < gameGlobals.maxLevels)
			{
				if(row > 0 && row < gameGlobals.maxGames + 1)
				{
					gameGlobals.curLevel = col + 1;
					gameGlobals.gameNumber = row;
					EndActivity("PlayAgain");
				}
			}
		}
		else if(name.compareToIgnoreCase("Gridview2") == 0)
		{
			// The button grid has two columns, by position: 0 speaker, 1 previous game, 2
			// selection tray, 3 play again, 4 quit, 5 next game, matching mBtnIds in TestAdapter2.
			int row = position / this.colCount2;
			int col = position % this.colCount2;

			if(col == 1)
			{
				if(row == 0)
					doClickPrevGmBtn();
				else if(row == 1)
					doClickPlayAgainBtn();
				else if(row == 2)
					doClickPlayNextBtn();
			}
			else if(col == 0)
			{
				if(row == 0)
					doClickSpeakerBtn();
				else if(row == 1)
				{
					// Closing the tray from here restarts the timer first. Opening it leaves the
					// timer running, since GameTimer already skips updates while selLayoutOpen is
					// set.
					if(selLayoutOpen == true)
						restartGame();
					doClickGaugeBtn();
				}
				else if(row == 2)
					doClickReturnBtn();
			}
		}
	}


	
	/**
	 * Lets onItemClick tell which grid was tapped by the name each subclass sets in its
	 * constructor.
	 */
	abstract public class MyAdapter extends BaseAdapter
	{
		protected String name = null;
		public String getName() { return name; }
	}

	/**
	 * Feeds the level grid: three level headers, then five rows of game numbers in three colored
	 * columns, 18 cells in all.
	 */
	public class TestAdapter extends MyAdapter
	{
		private Integer[] mThumbIds = {R.drawable.easy, R.drawable.med, R.drawable.hard,
				R.drawable.setupnumgreen1,R.drawable.setupnumyellow1, R.drawable.setupnumred1,
				R.drawable.setupnumgreen2,R.drawable.setupnumyellow2,R.drawable.setupnumred2,
				R.drawable.setupnumgreen3,R.drawable.setupnumyellow3,R.drawable.setupnumred3,
				R.drawable.setupnumgreen4,R.drawable.setupnumyellow4,R.drawable.setupnumred4,		
				R.drawable.setupnumgreen5,R.drawable.setupnumyellow5,R.drawable.setupnumred5};

		/**
		 * Free-mode images: the third column shows greyed and locked images, matching the column
		 * that onItemClick refuses.
		 */
		private Integer[] mThumb2Ids = {R.drawable.easy, R.drawable.med, R.drawable.hardbw,
				R.drawable.setupnumgreen1,R.drawable.setupnumyellow1, R.drawable.locknum1,
				R.drawable.setupnumgreen2,R.drawable.setupnumyellow2,R.drawable.locknum2,
				R.drawable.setupnumgreen3,R.drawable.setupnumyellow3,R.drawable.locknum3,
				R.drawable.setupnumgreen4,R.drawable.setupnumyellow4,R.drawable.locknum4,		
				R.drawable.setupnumgreen5,R.drawable.setupnumyellow5,R.drawable.locknum5};

		private Context mContext;

		public TestAdapter(Context c)
		{
			mContext = c;
			name = "Gridview1";
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new cell view is sized and padded once; a recycled view keeps those settings and only
		 * gets its image replaced.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(gvw, gvh));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);			
				imageView.setPadding(pd, pd, pd, pd);				
			} else {
				imageView = (ImageView) convertView;
			}

			if(gameGlobals.freeGame == true)
				imageView.setImageResource(mThumb2Ids[position]);
			else
				imageView.setImageResource(mThumbIds[position]);
			return imageView;
		}
	}

	public class TestAdapter2 extends MyAdapter
	{
		/**
		 * Button images in grid position order; resetSpeakerImage swaps entry 0 to reflect the
		 * sound setting.
		 */
		private Integer[] mBtnIds = {R.drawable.speaker1, R.drawable.ibackbtn, R.drawable.ilvlselectbtn, R.drawable.iplayagain, R.drawable.ireturnbtn, R.drawable.inextbtn};

		private Context mContext;

		public TestAdapter2(Context c)
		{
			mContext = c;
			name = "Gridview2";
		}

		public int getCount() {
			return mBtnIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(gvw2, gvh2));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);			

				// On small screens this shrinks the shared pd2 field to 1 pixel when the first
				// cell is built.
				if(smScreen == true)
					pd2 = 1;
				// Even positions form the left column and odd positions the right, so the doubled
				// padding goes on each column's outer side.
				if(position % 2 == 0)
					imageView.setPadding(pd2*2, pd2, 0, pd2);
				else
					imageView.setPadding(0, pd2, pd2*2, pd2);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mBtnIds[position]);
			return imageView;
		}

		/**
		 * Swaps the speaker image and calls notifyDataSetChanged so the grid redraws that cell.
		 */
		public void resetSpeakerImage(boolean speakerOnImg)
		{
			if(speakerOnImg == true)
				mBtnIds[0] = R.drawable.speaker1;
			else
				mBtnIds[0] = R.drawable.speaker2;

			this.notifyDataSetChanged();
		}
	}

	public void OnClickGaugeBtn(View vw)
	{
	}

	/**
	 * Toggles the selection tray. On newer platforms it animates selectLayout, whose animation
	 * listeners set selLayoutOpen, and hides or restores the win/lose banner. On older platforms
	 * it shows or hides selAltLayout and sets the flag directly.
	 */
	public void doClickGaugeBtn()
	{
		if(selLayoutOpen == false)
		{
			if(gameGlobals.sdkVersion > sdkLimit)
			{
				slideButtonsOut(true);		
				
				showHideWinLose(false);
				
				// Reapplies the tray's current layout parameters unchanged, which requests a new
				// layout pass.
				MarginLayoutParams params = (MarginLayoutParams)selectLayout.getLayoutParams();
				selectLayout.setLayoutParams(params);
			}
			else
			{
				selAltLayout.setVisibility(View.VISIBLE);
				selLayoutOpen = true;
				MarginLayoutParams params = (MarginLayoutParams)selAltLayout.getLayoutParams();
				selAltLayout.setLayoutParams(params);
			}
		}
		else
		{
			if(gameGlobals.sdkVersion > sdkLimit)
			{
				slideButtonsOut(false);					
				showHideWinLose(true);				
			}
			else
			{
				selAltLayout.setVisibility(View.INVISIBLE);
				selLayoutOpen = false;
			}
		}
	}
	
	/**
	 * Called with false when the tray opens: if the round is already won or lost, the banner is
	 * hidden and showWinLoseOverRide is set, so later posts from GameTimer cannot show the banner
	 * over the tray. Called with true when the tray closes: the override is lifted before the
	 * banner is redisplayed, because showImage6Btn returns early while it is set.
	 */
	public void showHideWinLose(boolean trayOpen)
	{	
		if(trayOpen == false)
		{
			if(gameGlobals.curState == GameState.winnerState || gameGlobals.curState == GameState.loserState)				
			{
				showImage6Btn(Image6State.hideState);
				showWinLoseOverRide = true;
			}
		}
		else
		{
			if(gameGlobals.curState == GameState.winnerState || gameGlobals.curState == GameState.loserState)				
			{
				showWinLoseOverRide = false;
				if(gameGlobals.curState == GameState.winnerState)
					showImage6Btn(Image6State.showWinner);				
				else
					showImage6Btn(Image6State.showLoser);
			}
		}
	}
	
	/**
	 * These handlers take a View so they fit the click-handler signature, and forward to the
	 * shared actions.
	 */
	public void OnClickPlayAgainBtn(View vw)
	{
		doClickPlayAgainBtn();
	}

	public void OnClickPlayNextBtn(View vw)
	{
		doClickPlayNextBtn();
	}

	/**
	 * Each of these ends the activity with a result string; for the previous and next strings,
	 * EndActivity also steps gameGlobals to that game.
	 */
	public void doClickPrevGmBtn()
	{
		EndActivity("PlayPrevGame");
	}
	
	public void doClickPlayAgainBtn()
	{
		EndActivity("PlayAgain");
	}

	public void doClickPlayNextBtn()
	{
		EndActivity("PlayNextGame");
	}

	/**
	 * Flips the global sound flag and updates the speaker button image to match.
	 */
	public void doClickSpeakerBtn()
	{
		gameGlobals.toggleSoundFlag();
		setSoundOnImage();
	}

	public void doClickReturnBtn()
	{
		EndActivity("Quit");
	}


	/**
	 * Direct handlers for fixed level/game buttons. The G handlers set level 1, the Y handlers
	 * level 2 and the R handlers level 3, with the digit as the game number; each stores the
	 * choice and ends through doOnClickPopUp.
	 */
	public void OnClickG1(View vw)
	{
		gameGlobals.curLevel = 1;
		gameGlobals.gameNumber = 1;
		doOnClickPopUp();
	}

	public void OnClickG2(View vw)
	{
		gameGlobals.curLevel = 1;
		gameGlobals.gameNumber = 2;
		doOnClickPopUp();
	}

	public void OnClickG3(View vw)
	{
		gameGlobals.curLevel = 1;
		gameGlobals.gameNumber = 3;
		doOnClickPopUp();
	}	

	public void OnClickG4(View vw)
	{
		gameGlobals.curLevel = 1;
		gameGlobals.gameNumber = 4;
		doOnClickPopUp();
	}	

	public void OnClickG5(View vw)
	{
		gameGlobals.curLevel = 1;
		gameGlobals.gameNumber = 5;
		doOnClickPopUp();
	}	


	public void OnClickY1(View vw)
	{
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 1;
		doOnClickPopUp();
	}

	public void OnClickY2(View vw)
	{
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 2;
		doOnClickPopUp();
	}

	public void OnClickY3(View vw)
	{
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 3;
		doOnClickPopUp();
	}	

	public void OnClickY4(View vw)
	{
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 4;
		doOnClickPopUp();
	}	

	public void OnClickY5(View vw)
	{
		gameGlobals.curLevel = 2;
		gameGlobals.gameNumber = 5;
		doOnClickPopUp();
	}	


	public void OnClickR1(View vw)
	{
		gameGlobals.curLevel = 3;
		gameGlobals.gameNumber = 1;
		doOnClickPopUp();
	}

	public void OnClickR2(View vw)
	{
		gameGlobals.curLevel = 3;
		gameGlobals.gameNumber = 2;
		doOnClickPopUp();
	}

	public void OnClickR3(View vw)
	{
		gameGlobals.curLevel = 3;
		gameGlobals.gameNumber = 3;
		doOnClickPopUp();
	}	

	public void OnClickR4(View vw)
	{
		gameGlobals.curLevel = 3;
		gameGlobals.gameNumber = 4;
		doOnClickPopUp();
	}	

	public void OnClickR5(View vw)
	{
		gameGlobals.curLevel = 3;
		gameGlobals.gameNumber = 5;
		doOnClickPopUp();
	}	

	/**
	 * Hides the fallback tray, then ends with PlayAgain using the level and game just stored in
	 * gameGlobals.
	 */
	public void doOnClickPopUp()
	{
		selAltLayout.setVisibility(View.INVISIBLE);
		EndActivity("PlayAgain");
	}

	/**
	 * Builds the quit confirmation once; onKeyDown shows it when Back is pressed, after pausing.
	 * Yes quits. No resumes play two seconds later.
	 */
	public void buildBackDialog()
	{
		builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Quit Game").setMessage("Are You Sure You Want To Quit?")
		.setCancelable(false)
		.setIcon(R.drawable.quiticon)	
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				EndActivity("Quit");
				return;

			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mHandler.postDelayed(mUpdateUITimerTask6, 2000);
			}
		});	
	}

	/**
	 * Restarts only if the game is still paused when this runs, so a restart that already happened
	 * in the meantime is not repeated.
	 */
	private final Runnable mUpdateUITimerTask6 = new Runnable() {
		public void run() {
			if(gamePaused == true)
			{
				restartGame();
			}
		}
	};

	/**
	 * Back pauses the game, if it is not already paused, before showing the dialog, so the snake
	 * cannot move while the player decides. Home is reported as handled, and other keys return
	 * false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  { 
		switch (event.getKeyCode())
	       {
	            case KeyEvent.KEYCODE_BACK:
	            {
	            	if(gamePaused == false)
	            		pauseGame();
	            	builder1.show();
	                return true;
	            }
	            case KeyEvent.KEYCODE_HOME:
	            {
	                return true;
	            }
	        }

	        return false;
	    }

	/**
	 * Builds a fresh World for the frame and loads every sprite scaled to it: edge strips two
	 * thirds of a cell thick, the grid image at the world's grid size, and blocks, bombs, stains
	 * and snake parts at one cell each. It then paints the grid and edges once into backHold, so
	 * each tick draws the static board with a single pixmap.
	 */
	public void resetGame()
	{
		// Hides any banner left from an earlier round and re-arms the first-move rule.
		showImage6Btn(Image6State.hideState);
		firstMove = true;
		logCount = 0;

		Bitmap tmp;
		Bitmap bit;

		if(portrait == false)
		{
			world = new World(true, frameW, frameH,  cellSizeW, cellSizeH);
			int cw = world.rcGrid.colWidth();
			int ch = world.rcGrid.rowHeight();
			// Edges are two thirds of a cell thick; a 60 by 57 pixel cell gives 40 by 38 pixel
			// edges.
			int bw = cw * 2 / 3;
			int bh = ch * 2 / 3;

			// The top and bottom strips span the frame width; the left and right strips span the
			// frame height.
			tmp = gameGlobals.getBitmap(getAssets(), "TopEdge.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, frameW, bh, true);
			topedge = new AndroidPixmap(bit, gameGlobals.pfg);
			// Scaling to the bitmap's existing size can return the same object, so the source is
			// recycled only when a new bitmap came back.
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "BottomEdge.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, frameW, bh, true);
			bottomedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "LeftEdge.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, bw, frameH, true);
			leftedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "RightEdge.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, bw, frameH, true);
			rightedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			// The grid art depends on the current level, with a separate image for each of levels
			// 1 to 3.
			if(gameGlobals.curLevel == 1)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL1.png", Bitmap.Config.RGB_565);				
			else if(gameGlobals.curLevel == 2)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL2.png", Bitmap.Config.RGB_565);				

			if(gameGlobals.curLevel == 3)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL3.png", Bitmap.Config.RGB_565);								
		}
		else
		{
			world = new World(false, frameW, frameH,  cellSizeW, cellSizeH);
			int cw = world.rcGrid.colWidth();
			int ch = world.rcGrid.rowHeight();
			int bw = cw * 2 / 3;
			int bh = ch * 2 / 3;

			tmp = gameGlobals.getBitmap(getAssets(), "TopEdgep.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, frameW, bh, true);
			topedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "BottomEdgep.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, frameW, bh, true);
			bottomedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "LeftEdgep.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, bw, frameH, true);
			leftedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			tmp = gameGlobals.getBitmap(getAssets(), "RightEdgep.png", gameGlobals.cfg);
			bit = Bitmap.createScaledBitmap(tmp, bw, frameH, true);
			rightedge = new AndroidPixmap(bit, gameGlobals.pfg);
			if(tmp != bit)
				doRecycle(tmp);

			if(gameGlobals.curLevel == 1)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL1p.png", Bitmap.Config.RGB_565);				
			else if(gameGlobals.curLevel == 2)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL2p.png", Bitmap.Config.RGB_565);				

			if(gameGlobals.curLevel == 3)
				tmp = gameGlobals.getBitmap(getAssets(), "GridL3p.png", Bitmap.Config.RGB_565);								
		}
		// The grid art is loaded as RGB_565 and stretched to the world's full grid size.
		bit = Bitmap.createScaledBitmap(tmp, world.rcGrid.gridWidth(), world.rcGrid.gridHeight(), true);
		grid = new AndroidPixmap(bit, PixmapFormat.RGB565);
		if(tmp != bit)
			doRecycle(tmp);

		// Per-cell sprites are scaled to exactly one column by one row so they tile the grid.
		int cw = world.rcGrid.colWidth();
		int ch = world.rcGrid.rowHeight();
		int bw = cw * 2 / 3;
		int bh = ch * 2 / 3;
		tmp = gameGlobals.getBitmap(getAssets(), "Block_Green1.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		blockgreen1 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Block_Green1b.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		bomb = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Bug_Blue1.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		bugblue1 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		// A solid fill the size of the frame, created directly rather than loaded from assets.
		bit = Bitmap.createBitmap(frameW, frameH, Bitmap.Config.RGB_565); 
		bit.eraseColor(Color.rgb(169, 47, 42));
		backgroundsand = new AndroidPixmap(bit, PixmapFormat.RGB565);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Head1.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakehead1 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Head2.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakehead2 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Head3.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakehead3 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Head4.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakehead4 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Tail1.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakepart1 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Tail2.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakepart2 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Tail3.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakepart3 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		tmp = gameGlobals.getBitmap(getAssets(), "Snake_Tail4.png", gameGlobals.cfg);
		bit = Bitmap.createScaledBitmap(tmp, cw, ch, true);
		snakepart4 = new AndroidPixmap(bit, gameGlobals.pfg);
		if(tmp != bit)
			doRecycle(tmp);

		//Draw Static Section
		backHold = Bitmap.createBitmap(frameW, frameH, Bitmap.Config.RGB_565);
		backHold.eraseColor(Color.rgb(255, 255, 232));		
		Graphics hold = new AndroidGraphics(getAssets(), backHold);
		// rcGrid is anchored at the grid's top-left corner here, and the pixel positions drawWorld
		// computes from cell coordinates depend on this anchor.
		world.rcGrid.setXY(world.gridLeft, world.gridTop);
		hold.drawPixmap(grid, world.gridLeft, world.gridTop);
		// Each source pixmap is disposed right after it is painted, since only backHold is needed
		// from now on.
		grid.dispose();
		
		hold.drawPixmap(topedge, 0, 0);
		topedge.dispose();
		// The bottom and right strips sit flush with the far edges, offset by their own thickness.
		hold.drawPixmap(bottomedge, 0, frameH - bh);
		bottomedge.dispose();
		hold.drawPixmap(leftedge, 0, 0);
		leftedge.dispose();
		hold.drawPixmap(rightedge, frameW - bw, 0);
		rightedge.dispose();

		backhold = new AndroidPixmap(backHold, gameGlobals.pfg);
	}

	/**
	 * Loads the six game sounds into the shared gameAssets holders through the aa field, which
	 * onCreate sets just before calling this.
	 */
	public void loadSoundAssets(AndroidAudio aud)
	{
		gameAssets.click = aa.newSound("BallCollision.ogg");
		gameAssets.eat = aa.newSound("eat.ogg");
		gameAssets.bitten = aa.newSound("bitten.ogg");
		gameAssets.losegame = aa.newSound("YouLose.ogg");
		gameAssets.wingame = aa.newSound("Winner1.ogg");	
		gameAssets.explosion = aa.newSound("explosion.ogg");		
	}

	/**
	 * Disposes the same six sounds without null checks; clearGame does the same through doDispose,
	 * which skips nulls.
	 */
	public void doDisposeSounds()
	{
		gameAssets.click.dispose();
		gameAssets.eat.dispose();
		gameAssets.bitten.dispose();
		gameAssets.wingame.dispose();
		gameAssets.losegame.dispose();
		gameAssets.explosion.dispose();	
	}

	/**
	 * Shows the win or lose banner, or hides both, and shifts the imageView09 margin: 95 scaled
	 * pixels normally and 86 when the lose layout shows. The requested state only decides between
	 * hiding and showing; which banner appears comes from gameGlobals.curState, and an error
	 * request changes only the margin.
	 */
	public void showImage6Btn(Image6State ims)
	{
		if(showWinLoseOverRide == true)
			return;
		
		ImageView imv = (ImageView)findViewById(R.id.imageView09);
		MarginLayoutParams params = (MarginLayoutParams)imv.getLayoutParams();
		int lfMar = gameGlobals.getPixW(95);

		nx = (ImageView)findViewById(R.id.imageView10);
		winLayout = (LinearLayout)findViewById(R.id.linearLayout06);
		loseLayout = (LinearLayout)findViewById(R.id.LinearLayout01);
	
		if(ims == Image6State.hideState)
		{
			winLayout.setVisibility(View.INVISIBLE);
			loseLayout.setVisibility(View.INVISIBLE);
		}
		else if(gameGlobals.curState == GameState.winnerState)
		{
			winLayout.setVisibility(View.VISIBLE);
			loseLayout.setVisibility(View.INVISIBLE);
			// The next-game arrow shows only after a win.
			nx.setVisibility(View.VISIBLE);
		}
		else if(gameGlobals.curState == GameState.loserState)
		{	
			lfMar = gameGlobals.getPixW(86);
			nx.setVisibility(View.INVISIBLE);
			winLayout.setVisibility(View.INVISIBLE);
			loseLayout.setVisibility(View.VISIBLE);
		}

		params.leftMargin = lfMar;
		imv.setLayoutParams(params);
	}

	/**
	 * Pausing and resuming only stop and start the timer; the World keeps its state in between.
	 */
	public void pauseGame()
	{
		killTimer();
	}

	public void restartGame()
	{
		startTimer();
	}

	/**
	 * Chooses the grid dimensions for the level and derives the cell and frame sizes, then places
	 * a new render view over a fresh bitmap at index 0 of frame. Landscape level 1 on an 800x480
	 * screen with marW 140 gives a 660x480 frame and cells of (660-20)/10 = 64 by (480-20)/8 = 57
	 * pixels, with the remainder dropped.
	 */
	public void createWholeNewGame()
	{
		
		// Portrait swaps the row and column counts and takes the control strip off the height
		// instead of the width.
		if(portrait == true)
		{
			if(gameGlobals.curLevel == 1)
			{
				numRows = 10;
				numCols = 8;
			}
			else if(gameGlobals.curLevel == 2)
			{
				numRows = 12;
				numCols = 9;
			}

			if(gameGlobals.curLevel == 3)
			{
				numRows = 13;
				numCols = 10;
			}
			int gridHeight = gameGlobals.H - marW;
			cellSizeH = (gridHeight - (margin * 2)) / numRows;
			cellSizeW = (gameGlobals.W - (margin * 2)) / numCols;

			frameH = gridHeight;
			frameW = gameGlobals.W;
		}
		else
		{
			if(gameGlobals.curLevel == 1)
			{
				numRows = 8;
				numCols = 10;
			}
			else if(gameGlobals.curLevel == 2)
			{
				numRows = 9;
				numCols = 12;
			}

			if(gameGlobals.curLevel == 3)
			{
				numRows = 10;
				numCols = 13;
			}

			cellSizeH = (gameGlobals.H - (margin * 2)) / numRows;		
			
			int gridWidth = gameGlobals.W - marW;
			cellSizeW = (gridWidth - (margin * 2)) / numCols;
			frameH = gameGlobals.H;
			frameW = gridWidth;
		}
		// Cleared to red before the first tick draws over it.
		gameBitmap = Bitmap.createBitmap(frameW, frameH, gameGlobals.cfg);  
		gameBitmap.eraseColor(Color.RED);
		graphics = new AndroidGraphics(getAssets(), gameBitmap);
		renderView = new AndroidFastRenderView(this, gameBitmap);

		// Index 0 places the render view beneath frame's other children, and touches are received
		// through frame by onTouch.
		frame.addView(renderView, 0);
		frame.setOnTouchListener(this);

	}

	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
		super.onConfigurationChanged(newConfig);  
	}  

	/**
	 * Kills any running timer first, so there is never more than one. Because killTimer nulls
	 * uTimer1, a new AndroidTimer is built with gameGlobals.curSpeed on each start.
	 */
	public void startTimer()
	{
		killTimer();

		if(uTimer1 == null)
			uTimer1 = new AndroidTimer(new GameTimer(), 0, gameGlobals.curSpeed);

		gamePaused = false;
	}

	/**
	 * Cancels and drops the timer; gamePaused is set even when no timer existed.
	 */
	public void killTimer()
	{
		if(uTimer1 != null)
		{
			uTimer1.cancelTask();
			uTimer1 = null;
		}

		gamePaused = true;
	}

	/**
	 * Runs the tray slide over one second, decelerating in and accelerating out. Fill-after keeps
	 * the tray at the animation's end position, and reset lets the same Animation object be
	 * replayed.
	 */
	public void slideButtonsOut(boolean slideOut)
	{
		if(slideOut == true)
		{
			animOpen.reset();
			animOpen.setInterpolator(new DecelerateInterpolator());
			animOpen.setDuration(1000);

			animOpen.setFillEnabled(true); 
			animOpen.setFillAfter(true); 

			selectLayout.startAnimation(animOpen);		
		}
		else
		{
			animClose.reset();
			animClose.setInterpolator(new AccelerateInterpolator());
			animClose.setDuration(1000);
			animClose.setFillEnabled(true); 
			animClose.setFillAfter(true); 
			selectLayout.startAnimation(animClose);
		}
	}

	private final Runnable mUpdateUITimerTask11 = new Runnable() {
		public void run() {
			finish();
		}
	};

	/**
	 * Returns mess to the launching activity under the GameActivity extra and shuts the round
	 * down. curState becomes quitState before pausing, which makes onPause save the level and game
	 * instead of suspending. For next or previous, the game number is stepped here, so the saved
	 * values already point at the new game. finish runs one second later through mHandler.
	 */
	public void EndActivity(String mess)
	{
		Intent replyIntent = new Intent();
		replyIntent.putExtra("GameActivity", mess);
		setResult(RESULT_OK, replyIntent);
		
		if (mess.compareTo("PlayNextGame") == 0)
			gameGlobals.IncrementGame();
		else if(mess.compareTo("PlayPrevGame") == 0)
			gameGlobals.DecrementGame();

		
		frame.bringToFront();
		gameGlobals.curState = GameState.quitState;
		pauseGame();
		EndAnimations();
		clearGame();
		aa.clearSoundPool();
		mHandler.postDelayed(mUpdateUITimerTask11, 1000);
	}

	/**
	 * Releases the six sounds, skipping any that never loaded.
	 */
	public void clearGame()
	{
		doDispose(gameAssets.click);
		doDispose(gameAssets.eat);
		doDispose(gameAssets.bitten);
		doDispose(gameAssets.wingame);
		doDispose(gameAssets.losegame);		
		doDispose(gameAssets.explosion);
	}

	public void doDispose(Sound snd)
	{
		if(snd != null)
			snd.dispose();			
	}

	/**
	 * Cancels both tray animations and drops them, so toggling the tray again requires
	 * setAnimationL or setAnimationP to run first.
	 */
	public void EndAnimations()
	{
		if(animOpen != null)
		{
			animOpen.cancel();
			animOpen = null;
		}
		if(animClose != null)
		{
			animClose.cancel();
			animClose = null;
		}

	}

	/**
	 * Reads the global sound flag and updates the speaker cell to match.
	 */
	public void setSoundOnImage()
	{
		TestAdapter2 adp = (TestAdapter2)gridview2.getAdapter();
		if(gameGlobals.getSoundFlag() == true)
			adp.resetSpeakerImage(true);
		else
			adp.resetSpeakerImage(false);

	}

	/**
	 * Picks the gauge image for the current game at index (curLevel-1)*5 + gameNumber-1. Level 2,
	 * game 3 gives 5+2 = 7, the eighth image. Valid indexes 0 to 14 require a level from 1 to 3
	 * and a game from 1 to 5.
	 */
	public void setGuageImage()
	{
		Resources res = getResources();
		BitmapDrawable  lstImg = null;
		int index = ((gameGlobals.curLevel - 1) * 5) + gameGlobals.gameNumber - 1;
		if(portrait == true)
			lstImg = (BitmapDrawable)res.getDrawable(mGaugep[index]);
		else
			lstImg = (BitmapDrawable)res.getDrawable(mGauge[index]);

		gaugeImg.setImageDrawable(lstImg);
	}

	/**
	 * Logs under Key with a running call counter appended, which numbers the messages in order.
	 */
	public void Log(String Key, String Mess)
	{
		Log.d(Key, Key + " - " + Mess + "  " + Integer.toString(logCount++));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
		{
			data.getStringExtra("message from game");
		}
	}

	/**
	 * On a fresh round, sets the speaker image and keeps the screen on. After a pause it restarts
	 * the timer, but gameSuspended stays set, so ticks redraw the board without moving the snake
	 * until onTouch clears the flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(gameGlobals.curState == GameState.noState)
		{
			setSoundOnImage(); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				
		}
		if(gameSuspended == true)
			restartGame();
	}

	/**
	 * A pause without quitting marks the round suspended and closes the drawer. When EndActivity
	 * has set quitState, the level and game are saved instead, so onCreate can restore them next
	 * time. The timer is stopped in both cases.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if(gameGlobals.curState != GameState.quitState)
		{
			gameSuspended = true;
			if(slidingDrawer.isOpened() == true)
				slidingDrawer.close();
		}
		else
		{
			if(prefs != null)
			{
				prefs.edit().putInt("curLevel", gameGlobals.curLevel).commit();
				prefs.edit().putInt("gameNumber", gameGlobals.gameNumber).commit();							
			}		
		}
		pauseGame();
	}

	public View getRenderView() {
		return renderView;
	}

	/**
	 * Turns a tap into a turn request relative to the snake's head cell. The first tap of a round
	 * also switches noState to playState, which lets GameTimer start moving the snake.
	 */
	public void touchDown(int x, int y)
	{
		if(gameGlobals.curState == GameState.noState)
			gameGlobals.curState = GameState.playState;

		// Part 0 is the head; pt is the center of its cell, and pt1 and pt2 are the cell's
		// upper-left and lower-right corners.
		SnakePart sp = world.snake.parts.get(0);
		Point pt = world.rcGrid.getCenterPoint(sp.r, sp.c);
		Point pt1 = world.rcGrid.getUpperLeftPoint(sp.r, sp.c);
		Point pt2 = world.rcGrid.getLowerRightPoint(sp.r, sp.c);

		boolean doReturn = false;
		// The first move uses the head cell's bounds rather than its centre, so a tap level with
		// the head picks the default heading, LEFT in landscape and UP in portrait.
		if(firstMove == true)
		{
			if(gameGlobals.oriState == OrientationState.landscape)
			{
				if(y < pt1.y)
					world.addNextDirection(Snake.UP);
				else if(y > pt2.y)
					world.addNextDirection(Snake.DOWN);
				else
					world.addNextDirection(Snake.LEFT);
			}
			else
			{
				if(x < pt1.x)
					world.addNextDirection(Snake.LEFT);
				else if(x > pt2.x)
					world.addNextDirection(Snake.RIGHT);
				else
					world.addNextDirection(Snake.UP);				
			}

			firstMove = false;
			doReturn = true;
		}

		if(doReturn == false)
		{
			// Only a turn perpendicular to the current heading is queued; UP and DOWN pair as one
			// axis and LEFT and RIGHT as the other, so a reversal is never requested.
			if(world.snake.direction == Snake.UP || world.snake.direction == Snake.DOWN)
			{
				// Example: moving UP with the head center at x = 300, a tap at x = 120 turns LEFT,
				// and a tap at x = 300 or more turns RIGHT.
				if(x < pt.x)
					world.addNextDirection(Snake.LEFT);
				else
					world.addNextDirection(Snake.RIGHT);
			}
			else if(world.snake.direction == Snake.LEFT || world.snake.direction == Snake.RIGHT)
			{
				if(y < pt.y)
					world.addNextDirection(Snake.UP);
				else
					world.addNextDirection(Snake.DOWN);
			}
		}
	}

	public void touchMove(int x, int y)
	{}

	public void touchUp(int x, int y)
	{}


	/**
	 * Repaints the whole frame each tick: backhold first, then blocks, bombs, stains, body parts
	 * and finally the head, so later layers cover earlier ones. Block and bomb points carry the
	 * column in x and the row in y.
	 */
	private void drawWorld() {
		graphics.drawPixmap(backhold, 0, 0);
	
		for (int i = 0; i < world.blocks.size(); i++)
		{
			Point pt = world.blocks.get(i);
			int r = world.rcGrid.getUpperLeftY(pt.y);
			int c = world.rcGrid.getUpperLeftX(pt.x);
			graphics.drawPixmap(blockgreen1, c, r);
		}

		for (int i = 0; i < world.bombs.size(); i++)
		{
			Point pt = world.bombs.get(i);
			int r = world.rcGrid.getUpperLeftY(pt.y);
			int c = world.rcGrid.getUpperLeftX(pt.x);
			graphics.drawPixmap(bomb, c, r);
		}

		for(int i=0;i<world.stains.size(); i++)
		{
			Stain pt = world.stains.get(i);
			int r = world.rcGrid.getUpperLeftY(pt.r);
			int c = world.rcGrid.getUpperLeftX(pt.c);
			graphics.drawPixmap(bugblue1, c, r);	
		}

		int len = world.snake.parts.size();
		// Starts at 1 because part 0 is the head, which is drawn last with its image chosen from
		// the snake's heading rather than from the part's own dir.
		for (int i = 1; i < len; i++)
		{
			SnakePart part = world.snake.parts.get(i);
			int c = world.rcGrid.getUpperLeftX(part.c);
			int r = world.rcGrid.getUpperLeftY(part.r);

			if (part.dir == Snake.LEFT)
				graphics.drawPixmap(snakepart1, c, r);	
			else if(part.dir == Snake.RIGHT)
				graphics.drawPixmap(snakepart3, c, r);	
			else if(part.dir == Snake.UP)
				graphics.drawPixmap(snakepart2, c, r);	
			else if(part.dir == Snake.DOWN)
				graphics.drawPixmap(snakepart4, c, r);	
		}

		SnakePart part = world.snake.parts.get(0);
		int c = world.rcGrid.getUpperLeftX(part.c);
		int r = world.rcGrid.getUpperLeftY(part.r);

		if (world.snake.direction == Snake.LEFT)
			graphics.drawPixmap(snakehead1, c, r);	
		else if(world.snake.direction == Snake.RIGHT)
			graphics.drawPixmap(snakehead3, c, r);	
		else if(world.snake.direction == Snake.UP)
			graphics.drawPixmap(snakehead2, c, r);	
		else if(world.snake.direction == Snake.DOWN)
			graphics.drawPixmap(snakehead4, c, r);	
	}

	/**
	 * Each tick advances the World only while the round is playing, not suspended, not paused and
	 * with the tray closed, but it always redraws, so the board stays current during pauses. Once
	 * the round is won or lost it posts the banner task on every tick; on an error it posts the
	 * task once and stops the timer.
	 */
	class GameTimer extends TimerTask {

		public void run() {

			boolean inPlay = false;
			if(gameGlobals.curState == GameState.playState && gameSuspended == false)
				inPlay = true;

			boolean unpaused = false;
			if(selLayoutOpen == false && gamePaused == false)
				unpaused = true;

			if(inPlay == true && unpaused == true)
				world.update();

			drawWorld();
			renderView.updateRenderView();

			if(gameGlobals.curState == GameState.winnerState)
				mHandler.postDelayed(mUpdateUITimerTask3, 1000);
			else if(gameGlobals.curState == GameState.loserState)
				mHandler.postDelayed(mUpdateUITimerTask3, 1000);
			else if(gameGlobals.curState == GameState.errorState)
			{
				mHandler.postDelayed(mUpdateUITimerTask3, 1000);
				killTimer();
			}
		}
	}

	/**
	 * The first touch after a suspension only clears gameSuspended; unless the round has not
	 * started yet, that touch is consumed without turning the snake. Touches are ignored while
	 * paused or while the tray is open, and are always reported as handled.
	 */
	public boolean onTouch(View v, MotionEvent event) { 
		if(gameSuspended == true)
		{
			gameSuspended = false;
			if(gameGlobals.curState != GameState.noState)
				return true;
		}

		if(gamePaused != true && selLayoutOpen == false)
		{
			int action = event.getAction();
			int touchX = (int)event.getX(event.getActionIndex());
			int touchY = (int)event.getY(event.getActionIndex());

			// Masking drops the pointer index bits, so a second finger's ACTION_POINTER_DOWN also
			// counts as a tap.
			action = action & MotionEvent.ACTION_MASK;
			switch(action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchDown(touchX, touchY);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				touchUp(touchX, touchY);
				break;

			case MotionEvent.ACTION_MOVE:
				touchMove(touchX, touchY);
				break;
			}
		}
		return true;
	}  


	private final Runnable mUpdateUITimerTask12 = new Runnable() {
		public void run() {
			EndActivity("PlayNextGame");
		}
	};


	private final Runnable mUpdateUITimerTask13 = new Runnable() {
		public void run() {
		}
	};

	/**
	 * Sets the gauge image; onCreate posts this task after setting up the grids.
	 */
	private final Runnable mUpdateUITimerTask14 = new Runnable() {
		public void run() {
			setGuageImage();
		}
	};

	/**
	 * Shows the banner that matches curState and plays the win or lose sound only on the first run
	 * after the round ends.
	 */
	private final Runnable mUpdateUITimerTask3 = new Runnable() {
		public void run() {	
			if(gameGlobals.curState == GameState.winnerState)
			{
				showImage6Btn(Image6State.showWinner);

				if(winLoseSndPlayed == false)
				{
					gameGlobals.playGameSound(gameAssets.wingame, 1);
					winLoseSndPlayed = true;
				}
			}
			else if(gameGlobals.curState == GameState.loserState)
			{
				showImage6Btn(Image6State.showLoser);
				if(winLoseSndPlayed == false)
				{
					gameGlobals.playGameSound(gameAssets.losegame, 1);
					winLoseSndPlayed = true;
				}
			}
			else if(gameGlobals.curState == GameState.errorState)
				showImage6Btn(Image6State.showError);
			else
				showImage6Btn(Image6State.hideState);
		}
	};


	private final Runnable mUpdateUITimerTask4 = new Runnable() {
		public void run() 
		{

		}};

		/**
		 * Frees a bitmap's pixels; resetGame passes only sources that createScaledBitmap replaced
		 * with a new bitmap.
		 */
		public void doRecycle(Bitmap bit)
		{
			if(bit != null)
				bit.recycle();
		}

		private void moveToBack(View myCurrentView) {
			ViewGroup myViewGroup = ((ViewGroup) myCurrentView.getParent());
			int index = myViewGroup.indexOfChild(myCurrentView);

			for (int i = 0; i < index; i++) {
				myViewGroup.bringChildToFront(myViewGroup.getChildAt(i));
			}
		}
}
