/*
 * Shows the credits screen full-screen, in portrait or landscape according to the shared
 * orientation setting, with the app's version name in a text view. It records the display size in
 * gameGlobals.W and H. It then scales the text size, the margin and the view sizes from a 480 by
 * 800 portrait or 800 by 480 landscape reference layout. The back button finishes the activity
 * with RESULT_OK.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Credits extends Activity {
	boolean portrait = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Portrait is the default; only an explicit landscape setting switches to the landscape
		// layout.
		portrait = true;
		if (gameGlobals.oriState == gameGlobals.OrientationState.landscape)
			portrait = false;
		if (portrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			setContentView(R.layout.creditsp);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setContentView(R.layout.credits);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The layout math below reads these globals, so they must be set first.
		gameGlobals.W = dm.widthPixels;
		gameGlobals.H = dm.heightPixels;

		String version = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Only the listed densities get their own text factor; any other density takes the
		// factor of the highest ones.
		int resolutionDPI = getResources().getDisplayMetrics().densityDpi;
		int txW;
		// Text size factor per screen density
		switch (resolutionDPI) {
		case DisplayMetrics.DENSITY_LOW:
			txW = 36;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			txW = 28;
			break;
		case DisplayMetrics.DENSITY_TV:
			txW = 20;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			txW = 16;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			txW = 12;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			txW = 12;
			break;
		default:
			txW = 12;
			break;

		}
		TextView textView = (TextView) findViewById(R.id.textView1);
		version = "Version " + version;
		textView.setText(version);
		MarginLayoutParams textParams, backParams;
		textParams = (MarginLayoutParams) textView.getLayoutParams();
		ImageView bkBtn = (ImageView) findViewById(R.id.imageView1Back);
		backParams = (MarginLayoutParams) bkBtn.getLayoutParams();
		if (portrait) {
			// Scales the factor by screen height against the 800 pixel reference: txW 16 stays 16
			// on an 800 pixel high screen and becomes 32 on a 1600 pixel one, with integer
			// division truncating.
			int tw = (txW * gameGlobals.H) / 800;
			textView.setTextSize(tw);
			textParams.topMargin = (400 * gameGlobals.H) / 800;
			textParams.height = (150 * gameGlobals.H) / 800;
			textParams.width = (300 * gameGlobals.W) / 480;
			textView.setLayoutParams(textParams);
			backParams.height = (60 * gameGlobals.H) / 800;
			backParams.width = (90 * gameGlobals.W) / 480;
			bkBtn.setLayoutParams(backParams);
		} else {
			int tw = (txW * gameGlobals.H) / 480;
			textView.setTextSize(tw);
			// Uses the same scaling against a 480 pixel reference height; on a 720 pixel high
			// screen, 150 * 720 / 480 puts the text 225 pixels down.
			textParams.topMargin = (150 * gameGlobals.H) / 480;
			textParams.height = (100 * gameGlobals.H) / 480;
			textParams.width = (400 * gameGlobals.W) / 800;
			textView.setLayoutParams(textParams);
			backParams.height = (60 * gameGlobals.H) / 480;
			backParams.width = (90 * gameGlobals.W) / 800;
			bkBtn.setLayoutParams(backParams);
		}

		gameGlobals.logHeap("JakeSnake  Credits OnCreate");
	}

	/**
	 * Returns an empty intent with RESULT_OK to the caller and closes the screen.
	 */
	public void onClickBackBtn(View v) {
		Intent replyIntent = new Intent();
		setResult(RESULT_OK, replyIntent);
		finish();
	}

	/**
	 * Prefixes the message with the key, so each logged line repeats its tag.
	 */
	public void Log(String Key, String Mess) {
		Log.d(Key, Key + " - " + Mess);
	}
}
