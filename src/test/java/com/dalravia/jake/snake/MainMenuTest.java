package com.dalravia.jake.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {

	static JakeSnakeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		JakeSnakeActivity a = Robolectric.buildActivity(JakeSnakeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return a;
	}

	@Test
	public void startsFromLauncher() {
		JakeSnakeActivity a = launch();
		assertEquals(gameGlobals.ScreenRes.medRes500, gameGlobals.screenRes);
		assertNotNull(a.findViewById(R.id.imageView6));
	}
}
