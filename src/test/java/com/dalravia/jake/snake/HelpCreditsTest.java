/*
 * Robolectric tests of the Help and Credits screens. Each screen is reached by clicking a child of
 * the menu's top LinearLayout and then building the activity the menu started. The tests check the
 * sizes the screens compute for landscape, portrait and a higher density. They also check that
 * Help's scroller snaps to page positions after a touch, and that each screen's back image
 * finishes it with RESULT_OK.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HelpCreditsTest {

	/** Opens the menu and presses its button number i (Play, Help, Credits), starting that screen. */
	static <T extends Activity> T fromMenu(Class<T> screen, int i) {
		JakeSnakeActivity menu = MainMenuTest.start().get();
		((ViewGroup) menu.findViewById(R.id.LinearLayoutTop)).getChildAt(i).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static void snapsFrom(HorizontalScrollView scroller, int x, int expected) {
		// The position is set both before and after the touch, so the snap starts from x either
		// way.
		scroller.scrollTo(x, 0);
		scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		scroller.scrollTo(x, 0);
		MainMenuTest.idle();
		// Robolectric draws no frame for the scroller: take the finished scroll as a frame would.
		scroller.computeScroll();
		// The snap ends on a page position, which this asserts after the looper and computeScroll
		// have run.
		assertEquals(expected, scroller.getScrollX());
	}

	@Test
	public void helpShowsFivePagesThatSnapAndGoesBack() {
		Help h = fromMenu(Help.class, 1);
		assertEquals(110, h.findViewById(R.id.frameLayout1Help).getLayoutParams().width);
		ViewGroup pages = h.findViewById(R.id.horizontalLayoutView1);
		assertEquals(5, pages.getChildCount());
		// Pages keep 600 by 480: three quarters of the 480 pixel height.
		assertEquals(450, pages.getChildAt(0).getLayoutParams().width);
		// The width follows the 600 by 480 ratio: 360 * 600 / 480 = 450.
		assertEquals(360, pages.getChildAt(4).getLayoutParams().height);
		assertEquals(20, ((ViewGroup.MarginLayoutParams) pages.getChildAt(4).getLayoutParams()).rightMargin);
		HorizontalScrollView scroller = h.findViewById(R.id.horizontalScrollView1);
		assertEquals(470, scroller.getLayoutParams().width);
		// Snaps land on multiples of 460: from 300 the scroll goes to 460, and from 1000 it goes
		// to 920.
		snapsFrom(scroller, 300, 460);
		snapsFrom(scroller, 1000, 920);

		h.findViewById(R.id.imageView1Back).performClick();
		// The back image finishes Help with RESULT_OK for the menu.
		assertTrue(h.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
	}

	@Test
	public void helpInPortrait() {
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-mdpi");
		MainMenuTest.savePortrait(true);
		Help h = fromMenu(Help.class, 1);
		assertEquals(560, h.findViewById(R.id.frameLayout2Help).getLayoutParams().height);
		ViewGroup pages = h.findViewById(R.id.horizontalLayoutView1);
		assertEquals(5, pages.getChildCount());
		// In portrait a page is the 480 width less 40, and its height keeps the 600 by 480 ratio:
		// 440 * 480 / 600 = 352.
		assertEquals(480 - 40, pages.getChildAt(0).getLayoutParams().width);
		assertEquals(440 * 480 / 600, pages.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void creditsShowTheVersionAndGoBack() {
		Credits cr = fromMenu(Credits.class, 2);
		TextView version = cr.findViewById(R.id.textView1);
		assertEquals("Version 1.0", version.getText().toString());
		assertEquals(28f, version.getTextSize(), 0.01);
		assertEquals(100, version.getLayoutParams().height);
		cr.findViewById(R.id.imageView1Back).performClick();
		assertTrue(cr.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cr).getResultCode());

		// At hdpi the 480 by 800 dp screen is 720 by 1200 pixels, the height the expected size
		// below scales from.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-hdpi");
		MainMenuTest.savePortrait(true);
		cr = fromMenu(Credits.class, 2);
		version = cr.findViewById(R.id.textView1);
		assertEquals("Version 1.0", version.getText().toString());
		// Factor 16 at 240 dpi, scaled to the 1200 pixel height and then from sp to pixels.
		float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16 * 1200 / 800,
				cr.getResources().getDisplayMetrics());
		// 16 * 1200 / 800 gives 24 sp, which is 36 pixels at hdpi's 1.5 scale with the default
		// font scale.
		assertEquals(expected, version.getTextSize(), 0.01);
	}
}
