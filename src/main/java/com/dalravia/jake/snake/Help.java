/*
 * Shows the help screen: five help images laid out side by side in a horizontal scroll view, sized
 * to the screen, with a back button. Orientation follows the shared setting as in the credits
 * screen, and sizes scale from an 800 by 480 landscape or 480 by 800 portrait reference. When a
 * touch on the scroller ends, a runnable posted 100 ms later reads the page size computed in
 * onCreate and snaps the scroll position to the nearest page edge.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalravia.jake.framework.impl.AndroidGraphics;

public class Help extends Activity {
	View btnView;
	View transView;
	int useGmIndex = -1;
	String pad = "  ";

	Bitmap bitmap = null;
	Bitmap holdBit = null;
	AndroidGraphics graphics = null;
	BitmapDrawable drawBit = null;
	Resources res = null;
	private final Handler mHandler = new Handler();
	HorizontalScrollView hscrollview = null;
	int hscrollcur = 0;
	LinearLayout linlayoutview = null;
	int wd = 0, ht = 0, hmar = 0;
	int numPics = 0;

	private Integer[] mImageIds = { R.drawable.helptext1, R.drawable.helptext2,
			R.drawable.helptext3, R.drawable.helptext4, R.drawable.helptext5 };
	boolean portrait = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The reference screen size used for scaling; portrait swaps it to 480 by 800.
		int wx = 800, hy = 480;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		portrait = true;
		if (gameGlobals.oriState == gameGlobals.OrientationState.landscape)
			portrait = false;
		if (portrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			wx = 480;
			hy = 800;
			setContentView(R.layout.helpp);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setContentView(R.layout.help);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		ImageView img = (ImageView) findViewById(R.id.imageView1Back);
		MarginLayoutParams params = (MarginLayoutParams) img.getLayoutParams();
		// The back button is 90 by 60 reference pixels; on a 1600 pixel wide landscape screen its
		// width becomes 1600 * 90 / 800 = 180.
		params.width = (w * 90) / wx;
		params.height = (h * 60) / hy;
		img.setLayoutParams(params);
		if (!portrait) {
			FrameLayout fl = (FrameLayout) findViewById(R.id.frameLayout1Help);
			params = (MarginLayoutParams) fl.getLayoutParams();
			params.width = (w * 110) / wx;
			fl.setLayoutParams(params);
		} else {
			FrameLayout fl = (FrameLayout) findViewById(R.id.frameLayout2Help);
			params = (MarginLayoutParams) fl.getLayoutParams();
			params.height = (h * 7) / 10;
			fl.setLayoutParams(params);
		}

		hscrollview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		linlayoutview = (LinearLayout) findViewById(R.id.horizontalLayoutView1);

		// hmar is the gap in pixels around the pages; each page keeps a 600:480 ratio, fixed by
		// height in landscape (three quarters of the screen) and by width in portrait (the screen
		// less both margins), so 480 wide gives 440 by 352.
		hmar = 20;
		if (!portrait) {
			ht = (h * 3) / 4;
			wd = (ht * 600) / 480;
		} else {
			wd = (w - hmar * 2);
			ht = (wd * 480) / 600;
		}
		numPics = mImageIds.length;

		// The scroll view is one page plus one margin in each direction.
		params = (MarginLayoutParams) hscrollview.getLayoutParams();
		params.width = wd + hmar;
		params.height = ht + hmar;
		hscrollview.setLayoutParams(params);

		Resources res = getResources();

		for (int i = 0; i < mImageIds.length; i++) {

			// Each page inflates a fresh layout with the image as its frame's background; only the
			// last page gets a right margin of hmar.
			View element = getLayoutInflater().inflate(R.layout.helppage1, null);
			linlayoutview.addView(element);
			FrameLayout lay1 = (FrameLayout) element
					.findViewById(R.id.frameLayoutHelp);
			BitmapDrawable lstImg = (BitmapDrawable) res.getDrawable(mImageIds[i]);
			lay1.setBackgroundDrawable(lstImg);
			MarginLayoutParams params2 = (MarginLayoutParams) lay1
					.getLayoutParams();
			params2.width = wd;
			params2.height = ht;
			params2.topMargin = hmar / 2;
			params2.leftMargin = hmar / 2;
			if (i == (mImageIds.length - 1))
				params2.rightMargin = hmar;
			lay1.setLayoutParams(params2);
		}

		hscrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Only a finger lift schedules the snap; returning false leaves the event for the
				// scroll view to handle as usual.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					mHandler.postDelayed(mUpdateUITimerTask1, 100);
				}
				return false;
			}
		});

		gameGlobals.logHeap("JakeSnake Help OnCreate");

	}

	// Snaps the scroll position to the nearest help page
	private final Runnable mUpdateUITimerTask1 = new Runnable() {
		public void run() {
			// The stride between pages is a page width plus one left margin; with wd 440 the
			// stride is 450, and scrollX 600 falls between 450 and 900, below the midpoint 675, so
			// it snaps to 450.
			int scw = wd + hmar / 2;
			int x = hscrollview.getScrollX();
			int i = 0, lo, hi, pos = 0;
			while (true) {
				lo = i * (scw);
				hi = (i + 1) * (scw);
				if (x <= hi && x >= lo) {
					if (x < (lo + scw / 2))
						pos = lo;
					else
						pos = hi;
					break;
				}
				// Gives up after 11 strides and scrolls back to 0.
				if (++i > 10) {
					pos = 0;
					break;
				}
			}
			hscrollview.smoothScrollTo(pos, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns RESULT_OK with a text extra to the caller and closes the screen.
	 */
	public void OnClickBackBtn(View view) {
		Intent replyIntent = new Intent();
		replyIntent.putExtra("message from game", "Return From Help");
		setResult(RESULT_OK, replyIntent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void Log(String Key, String Mess) {
		Log.d(Key, Key + " - " + Mess);
	}
}
