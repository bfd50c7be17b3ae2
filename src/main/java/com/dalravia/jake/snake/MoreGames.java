package com.dalravia.jake.snake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * More games screen: shows the maker's other game and goes back to the menu.
 */
public class MoreGames extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be asked for before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moregames);
	}

	public void onClickBackBtn(View v) {
		Intent replyIntent = new Intent();
		// RESULT_OK with an empty intent tells the caller the screen ended normally.
		setResult(RESULT_OK, replyIntent);
		finish();
	}
}
