/*
 * Runs the game's start menu. At creation it reads the saved sound and orientation settings, locks
 * the screen to that orientation, and picks a layout and margin factors from the display density
 * and the shorter screen side. It also records the screen size, density class and heap size in the
 * shared gameGlobals state. The menu buttons launch the game, help, credits and more-games screens
 * for a result, and a returned play request starts the game again. The orientation button flips
 * the portrait field and sets oriChanged, so the next configuration change rebuilds the layout
 * through doOncreateSetUp, and each pause writes sound and orientation back to preferences.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

/**
 * Fills the shared gameGlobals fields during onCreate, before any button handler can run, and
 * later handlers read them back.
 */
public class JakeSnakeActivity extends Activity {
	
    /**
     * Root child of the content view, captured in onCreate; its context builds every launch
     * intent, so it must be set before any button handler fires.
     */
    View viewX = null;
    View transView = null;
    ImageView iv = null;
    
    /**
     * Main-thread handler that runs the delayed memory recheck and the speaker-icon refresh.
     */
    private final Handler mHandler = new Handler();    
    SharedPreferences prefs = null;
    
	ImageView soundImg = null;
	
	int touchX = -1;
	int touchY = -1;
	
	int startX = -1;
	int startY = -1;
	int prevX = -1;
	int prevY = -1;
	/**
	 * lm and rm are set once by the density switch in onCreate and reused unchanged by
	 * doOncreateSetUp. lm divides the screen width to give the left margin of imageView6, and rm
	 * scales the back image's right margin as rm/800 of the width.
	 */
	int lm = -1;
	int rm = -1;
	/**
	 * tm gives the portrait menu frame height in tenths of the screen height.
	 */
	int tm = 7;
	
    /**
     * portrait is read from preferences, flipped by the orientation button and saved in onPause.
     */
    boolean portrait;
    /**
     * Set only by the orientation button, so that the next configuration change is known to come
     * from it.
     */
    boolean oriChanged;
    /**
     * Keeps the orientation that was in force when gameGlobals.W and H were measured, so later
     * code can tell whether the two need swapping.
     */
    boolean oriOrientation;

    Button slideHandleButton;
    SlidingDrawer slidingDrawer;

	// Defines States used
	public enum MainState
	{
		noState,
		userQuit
	}
	/**
	 * Starts as noState in onCreate and becomes userQuit only in EndActivity.
	 */
	public MainState mainState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance at once and
        // skips all of the setup below.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
        	finish();
        }
            else
        {    
        	// Hide Title Bar            
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        	// Hide the Status Bar
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        	// Build version info
            String verStr = "VERSION.RELEASE {"+Build.VERSION.RELEASE+"}";
            StringBuffer buf = new StringBuffer();
        	buf.append(verStr);
        	verStr = "\\nVERSION.INCREMENTAL {"+Build.VERSION.INCREMENTAL+"}";
            buf.append(verStr);
        	verStr = "\\nVERSION.SDK {"+Build.VERSION.SDK+"}";
            buf.append(verStr);
           	verStr = "\\nBOARD {"+Build.BOARD+"}";
            buf.append(verStr);
        	verStr = "\\nBRAND {"+Build.BRAND+"}";
            buf.append(verStr);
        	verStr = "\\nDEVICE {"+Build.DEVICE+"}";
            buf.append(verStr);
        	verStr = "\\nFINGERPRINT {"+Build.FINGERPRINT+"}";
            buf.append(verStr);
        	verStr = "\\nHOST {"+Build.HOST+"}";
            buf.append(verStr);
        	verStr = "\\nID {"+Build.ID+"}";
            buf.append(verStr);
        
        	gameGlobals.sdkVersion = Build.VERSION.SDK_INT;
        
        	// Get Preferences
        	portrait = false;
			// Missing keys default to sound on and landscape; onPause writes the same two keys.
			prefs = getSharedPreferences(gameGlobals.prefStr, Activity.MODE_PRIVATE);	
        	if(prefs != null)  
        	{
        		gameGlobals.setSoundFlag(prefs.getBoolean("soundOn", true));  
         		portrait = prefs.getBoolean("isPortrait", false);  
   				 gameGlobals.setOrientationFlag(portrait);
        	}
        	
        	// Set up orientation based on prefs values
        	if(portrait) 
        	{
        		// The sensor variants hold the chosen orientation but still follow the device when
        		// it is turned end over end within it.
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	}
        	else
        	{
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
       	}
        	// Setup sensing orientation change
         	oriChanged = false;
         	oriOrientation = portrait;
         	
        	// Get Screen Size and Density
      	DisplayMetrics dm = new DisplayMetrics();
       		getWindowManager().getDefaultDisplay().getMetrics(dm);
        
     		// Screen pixels are measured only here; doOncreateSetUp swaps W and H instead of
     		// measuring again.
     		gameGlobals.W = dm.widthPixels;
     		gameGlobals.H = dm.heightPixels;
     		gameGlobals.xDpi = dm.xdpi;
     		gameGlobals.yDpi = dm.ydpi;
     		int wh,ww;
     		wh = gameGlobals.H;
     		ww = gameGlobals.W;

     		// Set content view
     		gameGlobals.screenRes = gameGlobals.ScreenRes.noRes;
     		// 480 and 320 share the extra-high branch. Any density not listed falls to the
     		// default, which takes the medRes500 values.
     		int den = getResources().getDisplayMetrics().densityDpi;	
       		// Each branch sets screenRes, the layout, lm and rm, and getMemoryStatus below reads
       		// screenRes, so this switch must run first.
       		switch (den) {
       			case DisplayMetrics.DENSITY_XXHIGH:
       			case DisplayMetrics.DENSITY_XHIGH:
       			    gameGlobals.screenRes = gameGlobals.ScreenRes.xhighRes;
       			    if(portrait)
             			setContentView(R.layout.main_mdpi_32p); 
       				else
       					setContentView(R.layout.main_mdpi_32);
       				lm = 4;
       				rm = 90;  
       				break;
       			case DisplayMetrics.DENSITY_HIGH:
       			    gameGlobals.screenRes = gameGlobals.ScreenRes.highRes;
       			    if(portrait)
             			setContentView(R.layout.main_mdpi_32p); 
       				else
       					setContentView(R.layout.main_mdpi_32);
       				lm = 4;
       				rm = 60; 
       			    break;
       			case DisplayMetrics.DENSITY_MEDIUM:
       				// Shorter side of the screen decides the layout
       				int dim = wh;
       				if(portrait)
       					dim = ww;
       				// Example: a medium-density landscape screen of 800x480 gives dim = 480, which
       				// picks medRes500, the 51 layout, lm = 5 and rm = 70. A 1280x800 screen gives
       				// dim = 800 and medResLg.
       				if(dim < 330)
       				{
           				gameGlobals.screenRes = gameGlobals.ScreenRes.medResSm;
               			if(portrait)
                 			setContentView(R.layout.main_mdpi_32p); 
           				else
           					setContentView(R.layout.main_mdpi_32);
           				lm = 6;
           				rm = 50; 
       				}
           				else if(dim < 500)
           				{
               				gameGlobals.screenRes = gameGlobals.ScreenRes.medRes500;
           					if(portrait)
           						setContentView(R.layout.main_mdpi_51p); 
           					else
           						setContentView(R.layout.main_mdpi_51);
           					lm = 5;
           					rm = 70;
           				}
           				else if(dim < 700)
           				{
               				gameGlobals.screenRes = gameGlobals.ScreenRes.medRes700;
           					if(portrait)
           						setContentView(R.layout.main_mdpi_51p); 
           					else
           						setContentView(R.layout.main_mdpi_51);
           					lm = 3;
           					rm = 90;
           				}
           				else 
           				{
               				gameGlobals.screenRes = gameGlobals.ScreenRes.medResLg;
           					if(portrait)
           						setContentView(R.layout.main_mdpi_101p); 
           					else
           						setContentView(R.layout.main_mdpi_101);
           					lm = 3;
           					rm = 60;
           				}
       				break;
       		   case DisplayMetrics.DENSITY_TV:
       				gameGlobals.screenRes = gameGlobals.ScreenRes.tvRes;
       				if(portrait)
             			setContentView(R.layout.main_mdpi_51p); 
       				else
       					setContentView(R.layout.main_mdpi_51);
       				lm = 4;
       				rm = 90;
       				break;	       		    
       		   case DisplayMetrics.DENSITY_LOW:
		           	gameGlobals.screenRes = gameGlobals.ScreenRes.lowRes;
       				if(portrait)
       					setContentView(R.layout.main_mdpi_32p); 
       				else
       					setContentView(R.layout.main_mdpi_32);
       					// Low density uses the largest divisor, so the left margin is one tenth of
       					// the width.
       					lm = 10;
       					rm = 50;
       				break;        			
       		   default:
		           	gameGlobals.screenRes = gameGlobals.ScreenRes.medRes500;
       				if(portrait)
       					setContentView(R.layout.main_mdpi_51p); 
       				else
       					setContentView(R.layout.main_mdpi_51);
       				lm = 5; 
       				rm = 70;
       				break;        			
       		}
       		
       		// Worked for 800x480 landscape with lm = 5 and rm = 70: leftMargin = 800 / 5 = 160,
       		// bottomMargin = 480 / 6 = 80 and rightMargin = 70 * 800 / 800 = 70 pixels.
       		// Multiplying before dividing by 800 keeps integer precision.
       		if(!portrait)
       		{
          		// Set left margin of imageView6 based on Screen Width         		
			
          		iv = (ImageView)findViewById(R.id.imageView6);
          		ViewGroup.MarginLayoutParams pm = 
                      (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
          		// lm comes from the density switch and is a divisor, so every branch must leave it
          		// non-zero; its initial -1 would give a negative margin.
          		pm.leftMargin = ww / lm;
          		iv.setLayoutParams(pm);    		
       		
          		// Set Back image lower Position based on Screen Height       		
                iv = (ImageView)findViewById(R.id.imageView1Back);
          		ViewGroup.MarginLayoutParams backPm = 
                      (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
          		backPm.bottomMargin = wh / 6;
          		backPm.rightMargin = (rm * ww) / 800;
           		iv.setLayoutParams(backPm);
       		}
       		else
       		{
             	// Set Menu Buttons lower Position based on Screen Height
            	FrameLayout flay = (FrameLayout)findViewById(R.id.FrameLayout1x);
            	ViewGroup.MarginLayoutParams pm = 
                   (ViewGroup.MarginLayoutParams)flay.getLayoutParams();
            	// Integer math evaluates tm * wh first, so an 800-pixel-tall screen gives 5600 /
            	// 10 = 560 pixels for the menu frame.
            	pm.height = tm * wh / 10;
				flay.setLayoutParams(pm);         	
       		}
        
        	// Save the main view
     		ViewGroup vg =(ViewGroup)(findViewById(android.R.id.content));
     		// The first child of the system content frame is the root of the layout chosen above.
     		viewX = vg.getChildAt(0);
       	
        	// Populate global variables
     		soundImg = (ImageView)findViewById(R.id.imageView4);

     		// Build Alert Dialog
        	buildDialog1();
        
     		// Reset on each creation of this activity; nothing else in this class changes them.
     		gameGlobals.curLevel = 1;
     		gameGlobals.gameNumber = 1;

     		// Must follow setContentView, since it looks up the drawer and its handle in the
     		// inflated layout.
     		setUpSlidingPanel();
        	
     		// Set inital state value
     		mainState = MainState.noState;
        
     		// Check memory
       		mHandler.postDelayed(mUpdateUITimerTask3,100);       		
       		// Runs the check synchronously so the low-memory dialog can appear during creation.
       		// The task posted just above repeats the same check 100 ms later and only updates the
       		// globals. This needs screenRes from the switch, and builder1 must already be built.
       		getMemoryStatus();
       		if(gameGlobals.memoryStatus == gameGlobals.MemoryStatus.LowMemory)
       		{
               	// Display dialog
               	builder1.show();
       		}
	
       		// Log Heap Size
        	gameGlobals.logHeap("JakeSnake Main OnCreate");}
    }

    // Setup Sliding Panel
    private void setUpSlidingPanel()
    {
     		// Looked up again on every call, because doOncreateSetUp replaces the content view and
     		// discards the old drawer and handle.
     		slideHandleButton = (Button) findViewById(R.id.slideHandleButton);
     		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawerMain);	
       		
     		// The handle shows a close arrow while the drawer is open and an open arrow while it
     		// is closed.
     		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
   			   public void onDrawerOpened() {
    			   slideHandleButton.setBackgroundResource(R.drawable.closearrow);
   			   }
   			});

        	slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
   			   public void onDrawerClosed() {
      				 slideHandleButton.setBackgroundResource(R.drawable.openarrow2);
   			   }
   			});
    }

    /**
     * Rebuilds the content view for the orientation the user switched to, reusing the density
     * branches from onCreate, then points soundImg and the sliding panel at the new views.
     */
    public void doOncreateSetUp()
    {    
     	int wh,ww;
     	wh = gameGlobals.H;
     	ww = gameGlobals.W;
       	  		  		
     	// Adjust portrait mode settings
     	if(portrait != oriOrientation)
     	{
     		// Example: a session that starts in landscape at 800x480 and switches to portrait gets
     		// ww = 480 and wh = 800, matching the rotated screen. Switching back makes portrait
     		// equal oriOrientation again, so no swap is made.
     		ww = gameGlobals.H;
     		wh = gameGlobals.W;
     	}

     	
     	// Set content view
     	int den = getResources().getDisplayMetrics().densityDpi;	
       	// Layout choice mirrors onCreate, but screenRes, lm and rm are not touched here, so the
       	// margin factors from the first density branch stay in use.
       	switch (den) {
       		case DisplayMetrics.DENSITY_XXHIGH:
       		case DisplayMetrics.DENSITY_XHIGH:
       			if(portrait)
             			setContentView(R.layout.main_mdpi_32p); 
       			else
       				setContentView(R.layout.main_mdpi_32);
       			break;
       		case DisplayMetrics.DENSITY_HIGH:
       			if(portrait)
             			setContentView(R.layout.main_mdpi_32p); 
       			else
       				setContentView(R.layout.main_mdpi_32);
       			break;
       		case DisplayMetrics.DENSITY_MEDIUM:
       			// Shorter side of the screen decides the layout, as in onCreate
       			int dim = wh;
       			if(portrait)
       				dim = ww;
       			if(dim < 330)
       			{
       				if(portrait)
           				setContentView(R.layout.main_mdpi_32p); 
       				else
       					setContentView(R.layout.main_mdpi_32);
       			}
       			else if(dim < 500)
       			{
       					if(portrait)
       						setContentView(R.layout.main_mdpi_51p); 
       					else
       						setContentView(R.layout.main_mdpi_51);
       			}
       			else if(dim < 700)
       			{
       					if(portrait)
       						setContentView(R.layout.main_mdpi_51p); 
       					else
       						setContentView(R.layout.main_mdpi_51);
       			}
       			else 
       			{
       					if(portrait)
       						setContentView(R.layout.main_mdpi_101p); 
       					else
       						setContentView(R.layout.main_mdpi_101);
       			}
       			break;
       		case DisplayMetrics.DENSITY_TV:
       			if(portrait)
             			setContentView(R.layout.main_mdpi_51p); 
       			else
       				setContentView(R.layout.main_mdpi_51);
       			break;	       		    
       		case DisplayMetrics.DENSITY_LOW:
       			if(portrait)
       				setContentView(R.layout.main_mdpi_32p); 
       			else
       				setContentView(R.layout.main_mdpi_32);
       			break;        			
       		default:
       			if(portrait)
       				setContentView(R.layout.main_mdpi_51p); 
       			else
       				setContentView(R.layout.main_mdpi_51);
       			break;        			
       	}
       		if(!portrait)
       		{
     			// Set left margin of imageView6 based on Screen Width
          		
          		iv = (ImageView)findViewById(R.id.imageView6);
          		ViewGroup.MarginLayoutParams pm = 
                      (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
          		// lm and rm still hold the onCreate values, which every density branch sets
          		// whichever orientation the session began in.
          		pm.leftMargin = ww / lm;
          		iv.setLayoutParams(pm); 
          		
             	// Set Back image lower Position based on Screen Height
            	iv = (ImageView)findViewById(R.id.imageView1Back);
          		ViewGroup.MarginLayoutParams backPm = 
                      (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
          		backPm.bottomMargin = wh / 6;
          		backPm.rightMargin = (rm * ww) / 800;
          		iv.setLayoutParams(backPm);  
       		}
       		else
       		{
             	// Set Menu Buttons lower Position based on Screen Height
            	FrameLayout flay = (FrameLayout)findViewById(R.id.FrameLayout1x);
            	ViewGroup.MarginLayoutParams pm = 
                   (ViewGroup.MarginLayoutParams)flay.getLayoutParams();
            	pm.height = tm * wh / 10;
				flay.setLayoutParams(pm);          		
       		}
     	// The new layout holds new views, so soundImg and the sliding panel are rebound here;
     	// setSoundOnImage then shows the current flag on the new icon.
     	soundImg = (ImageView)findViewById(R.id.imageView4);
     	setSoundOnImage();
     	setUpSlidingPanel();
    }

    // Builds Dialog for low memory warning
	AlertDialog.Builder builder1;
    /**
     * Prepares the dialog without showing it; onCreate shows it only when getMemoryStatus reports
     * LowMemory. It cannot be cancelled, so the user must choose: Yes only dismisses it and stays
     * on the menu, while No ends the activity through EndActivity.
     */
    public void buildDialog1()
    {
      	// Alert Dialog
       	builder1 = new AlertDialog.Builder(this);
       	builder1.setTitle("Low Memory")
       		   .setMessage("This Game May Stop with an Out of Memory Error.\nDo You Want to Continue?")
       		   .setCancelable(false)
           .setIcon(R.drawable.quiticon)
       		   .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
       		   {
       		       public void onClick(DialogInterface dialog, int id) 
       		       {
       		    	   // Does nothing
       		       }
       		   })
           		.setNegativeButton("No", new DialogInterface.OnClickListener() 
           		   {
           		       public void onClick(DialogInterface dialog, int id) 
           		       {
           		    	JakeSnakeActivity.this.EndActivity();
           		       }
           		   });	       		
    }
    
    // Debug message Handler         	
    public void Log(String Key, String Mess)
    {
    	// Uses the key as the tag and again as a message prefix; for example, Log("SFW", "Test
    	// Button Hit") logs "SFW - Test Button Hit".
    	Log.d(Key, Key + " - " + Mess);
    }   
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        // Only a change that follows OnClickOrientationBtn rebuilds the layout. The flag is
        // cleared afterwards, so later configuration changes leave the views as they are.
        super.onConfigurationChanged(newConfig);        
    	
    	// Check for orientation change
    	if(oriChanged)
    	{
    		doOncreateSetUp();
    		oriChanged = false;
    	}

    }    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
		super.onActivityResult(requestCode, resultCode, data);
		// Every launch uses request code 0 and the code is not checked; only the "GameActivity"
		// extra matters. The three play results each launch a fresh game activity, while "Return",
		// any other value, a missing extra or null data leave the menu showing.
		if(data != null)
		{
			String Check = data.getStringExtra("GameActivity");
			if(Check != null)
			{
				if(Check.compareTo("PlayPrevGame") == 0)
				{
					startPlayGameActivity();	
				}    
				else if(Check.compareTo("PlayAgain") == 0)
				{
					startPlayGameActivity();	
				}    
				else if(Check.compareTo("PlayNextGame") == 0)
				{
					startPlayGameActivity();	
				}    
				else if(Check.compareTo("Return") == 0)
				{
					// does nothing
				}    

			}
		}
    }

    /**
     * Picks speaker1 when the shared sound flag is on and speaker2 when it is off; soundImg must
     * already be bound, which onCreate and doOncreateSetUp both do.
     */
    public void setSoundOnImage()
    {
      	 Resources res = getResources();
         BitmapDrawable lstImg;
           
    	 if(gameGlobals.getSoundFlag())
         {
            lstImg =(BitmapDrawable)res.getDrawable(R.drawable.speaker1);
         }
         else
         {
            lstImg =(BitmapDrawable)res.getDrawable(R.drawable.speaker2);
         }
         soundImg.setImageDrawable(lstImg);
    }
    
    private void startHelpActivity() 
	{
    	// Help, credits and play all close an open drawer before starting their screen for a
    	// result; help also receives this activity's name as the "Calling Activity" extra.
    	if(slidingDrawer.isOpened())
    	{
    		slidingDrawer.close();
    	}
		// Pass info into new Activity
		Intent myIntent = new Intent(viewX.getContext(), Help.class);
		myIntent.putExtra("Calling Activity", "JakeSnakeActivity");
	    startActivityForResult(myIntent, 0);	
	}
    
    public void OnClickTestBtn(View view) 
    {
    	// Writes a debug line under the tag "SFW" and has no other effect.
    	Log("SFW", "Test Button Hit");
    }
    
    public void OnClickOrientationBtn(View view) 
    {
    	// Only requests the new orientation; the layout is rebuilt later in
    	// onConfigurationChanged, guided by oriChanged. This sets gameGlobals.oriState directly,
    	// whereas onCreate sets the orientation through setOrientationFlag.
    	portrait = !portrait;
    	if(portrait)
    	{
    	    gameGlobals.oriState = gameGlobals.OrientationState.portrait;
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
    	else
    	{
    	    gameGlobals.oriState = gameGlobals.OrientationState.landscape;
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	}
    	oriChanged = true;
    }
    
    public void OnClickSpeakerBtn(View view) 
    {
    	// The new flag value reaches preferences on the next pause.
    	gameGlobals.toggleSoundFlag();
    	setSoundOnImage();   	
    }
    
    public void OnClickHelpBtn(View view) 
    {
    	startHelpActivity();
    }
    
    public void onClickPlayGame(View view) 
    {
    	startPlayGameActivity();
    }
    
    private void startPlayGameActivity() 
	{
    	if(slidingDrawer.isOpened())
    	{
    		slidingDrawer.close();
    	}
		// Pass info into new Activity
		Intent myIntent = new Intent(viewX.getContext(), gameActivity.class);
	   // The game screen reports back through onActivityResult, which may launch it again.
	   startActivityForResult(myIntent, 0);	
	}    
    
    public void OnClickCreditsBtn(View view) 
    {
    	// Initiate Credits Activity
    	startCreditsActivity();
    }
        
    private void startCreditsActivity() 
   	{
    	if(slidingDrawer.isOpened())
    	{
    		slidingDrawer.close();
    	}
       	// Credits uses the same request code 0 as the other screens.
       	Intent myIntent = new Intent(viewX.getContext(), Credits.class); 
   		startActivityForResult(myIntent, 0);
    }
   

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Intercept Key Events
        switch(event.getKeyCode())
        {
            case KeyEvent.KEYCODE_HOME:
            {
                return(true);
            }
            case KeyEvent.KEYCODE_BACK:
            {
        		EndActivity();
                return(true);
            }
            default:
            {
            	break;
            }
        }

        return(false);
    }

    // Called when user quits
	public void EndActivity() {
    	// Return to calling activity
	   	Intent replyIntent = new Intent();
       	// Sends an empty reply intent with RESULT_OK; this is reached from the back key and from
       	// the dialog's No button.
       	setResult(RESULT_OK, replyIntent);
	   	mainState = MainState.userQuit;
       	finish();		
	}
    
    
    @Override
    protected void onResume() 
    {
    	super.onResume();

       	// 500 ms after every resume the speaker icon is redrawn from the shared sound flag.
       	mHandler.postDelayed(mUpdateUITimerTask1,500);
    }
   
    private final Runnable mUpdateUITimerTask1 = new Runnable() {
           public void run() { 
        	   setSoundOnImage(); 
           }
    };
    
    private final Runnable mUpdateUITimerTask2 = new Runnable() {
           public void run() { 

           }
    };

    /**
     * Uses the same thresholds as getMemoryStatus, rechecked 100 ms after creation; it overwrites
     * heapSize and memoryStatus but shows no dialog.
     */
    private final Runnable mUpdateUITimerTask3 = new Runnable() {
           public void run() { 
        		
           		// Get amount of runtime Heap Memory (in Megabytes)
             	gameGlobals.heapSize = (int)(Runtime.getRuntime().maxMemory() / 1048576L); 
             	
             	// Check against minimums
             	gameGlobals.memoryStatus = gameGlobals.MemoryStatus.GoodMemory;
         		switch(gameGlobals.screenRes)
         		{
         			case lowRes:
         				if(gameGlobals.heapSize < 16)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case medResSm:
         				if(gameGlobals.heapSize < 16)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case medRes500:
         				if(gameGlobals.heapSize < 24)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case medRes700:
         				if(gameGlobals.heapSize < 24)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case medResLg:
         				if(gameGlobals.heapSize < 32)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case tvRes:
         				if(gameGlobals.heapSize < 32)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case highRes:
         				if(gameGlobals.heapSize < 32)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
         			case xhighRes:
         				if(gameGlobals.heapSize < 48)
         				{
                 			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
         				}
         				break;
        			default:
        				break;
         		}
           }
    };
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
     	
    	// Save prefs
    	if(prefs != null)
    	{
    		// Makes two separate edits, each committed synchronously, under the keys read in
    		// onCreate.
    		boolean sndOn = gameGlobals.getSoundFlag();
    	 	prefs.edit().putBoolean("soundOn", sndOn).commit();  
    	 	prefs.edit().putBoolean("isPortrait", portrait).commit();  
    	}

    }
    
    public void OnClickFaceBookBtn(View view) 
    {
   	   // Opens the page in whatever app handles the link; if no app does, the exception is caught
   	   // and nothing happens.
   	   Uri uri = Uri.parse("http://m.social.example/makerpage");
   	   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
   	   try {
            startActivity(intent);
       } catch (ActivityNotFoundException ex) {
       }
    }

    public void OnClickGooglePlayBtn(View view) 
    {
    	// Initiate More Games Activity
       	Intent myIntent = new Intent(viewX.getContext(), MoreGames.class); 
   		// Unlike help, credits and play, this launch leaves the drawer as it is.
   		startActivityForResult(myIntent, 0);
    }
    
    /**
     * The megabyte thresholds grow with the density class: 16 for lowRes and medResSm, 24 for
     * medRes500 and medRes700, 32 for medResLg, tvRes and highRes, and 48 for xhighRes. Example: a
     * 32 MB heap on an xhighRes screen is below 48 and gives LowMemory. A noRes class falls to the
     * default branch and stays GoodMemory.
     */
    public void getMemoryStatus()
    {
     	// Initialize heap size
     	gameGlobals.heapSize = (int)(Runtime.getRuntime().maxMemory() / 1048576L); 
     	
     	// Set memory status
     	gameGlobals.memoryStatus = gameGlobals.MemoryStatus.GoodMemory;
 		switch(gameGlobals.screenRes)
 		{
 			case lowRes:
 				if(gameGlobals.heapSize < 16)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 			case medResSm:
 				if(gameGlobals.heapSize < 16)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 		
 			case medRes500:
 				if(gameGlobals.heapSize < 24)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 			case medRes700:
 				if(gameGlobals.heapSize < 24)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 		
 			case medResLg:
 				if(gameGlobals.heapSize < 32)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 				
 			case tvRes:
 				if(gameGlobals.heapSize < 32)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 		
 			case highRes:
 				if(gameGlobals.heapSize < 32)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
 		
 			case xhighRes:
 				if(gameGlobals.heapSize < 48)
 				{
         			gameGlobals.memoryStatus = gameGlobals.MemoryStatus.LowMemory;
 				}
 				break;
				
			default:
				break;
 		}
    }
    
    public void showHeapSize()
    {
        	// Shows the last computed heap size in whole megabytes.
        	Toast.makeText(JakeSnakeActivity.this, "Heap Size  " + Integer.toString(gameGlobals.heapSize), 
        		   Toast.LENGTH_LONG).show();
    }
    
    public void showMemoryStatus()
    {
    	// Shows one toast per status; any value not matched, null included, shows "Error ".
    	if(gameGlobals.memoryStatus == gameGlobals.MemoryStatus.GoodMemory)
    	{
        	Toast.makeText(JakeSnakeActivity.this, "Good Memory",
         		   Toast.LENGTH_LONG).show();
    	}
    	else if(gameGlobals.memoryStatus ==  gameGlobals.MemoryStatus.LowMemory)
    	{
           	Toast.makeText(JakeSnakeActivity.this, "Low Memory",
           		   Toast.LENGTH_LONG).show();
    	}
    	else if(gameGlobals.memoryStatus == gameGlobals.MemoryStatus.NoMemory)
    	{
           	Toast.makeText(JakeSnakeActivity.this, "No Memory",
           		   Toast.LENGTH_LONG).show();
    	}
    	else
    	{
    		Toast.makeText(JakeSnakeActivity.this, "Error ",
         		   Toast.LENGTH_LONG).show();
    	}
    }
    }
