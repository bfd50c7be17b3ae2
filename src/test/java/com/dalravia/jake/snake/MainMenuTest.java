/*
 * Robolectric tests drive the main menu activity through launch, choice of layout by screen size
 * and density, the sound and orientation buttons, the sliding drawer, the social link, the back
 * key and the low-memory dialog. Static helpers build the launcher intent, start the activity and
 * advance the main looper 600 ms so that delayed start-up tasks have run before any assertion.
 * Several checks read static state in gameGlobals, such as screen resolution, sound flag and
 * orientation, which start-up and the buttons set. Rotations are simulated by setting new
 * qualifiers and calling configurationChange on the same controller, so the tests can see how the
 * live instance rebuilds its views.
 */
package com.dalravia.jake.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The default qualifiers give an 800 by 480 landscape screen at mdpi, where one dp is one pixel,
 * so the pixel sizes asserted below equal the dp numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {

	/**
	 * Resolving this intent through the package manager checks that the launcher entry points at
	 * the menu, and building the activity with it follows the launcher path.
	 */
	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.dalravia.jake.snake");
	}

	/**
	 * setup() runs create, start, post-create, resume and visible in order; the idle afterwards
	 * lets the delayed tasks that start-up posted run too.
	 */
	static ActivityController<JakeSnakeActivity> start() {
		ActivityController<JakeSnakeActivity> c =
				Robolectric.buildActivity(JakeSnakeActivity.class, launcherIntent()).setup();
		idle();
		return c;
	}

	/**
	 * Robolectric's paused looper runs delayed messages only when fake time is advanced, so this
	 * runs everything posted with a delay of up to 600 ms.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/**
	 * Reports the drawable resource id the image was created from, so an icon swap is checked by
	 * id rather than by pixels.
	 */
	static int resId(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * commit() writes synchronously, so the flag is stored under "isPortrait" before the next
	 * activity starts and reads it.
	 */
	static void savePortrait(boolean portrait) {
		RuntimeEnvironment.getApplication().getSharedPreferences(gameGlobals.prefStr, Context.MODE_PRIVATE)
				.edit().putBoolean("isPortrait", portrait).commit();
	}

	@Test
	public void startsFromLauncher() {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcherIntent(), 0).activityInfo;
		assertEquals(JakeSnakeActivity.class.getName(), info.name);
		JakeSnakeActivity a = start().get();
		assertFalse(a.isFinishing());
		assertEquals(gameGlobals.ScreenRes.medRes500, gameGlobals.screenRes);
		// Margins are fractions of the 800 by 480 pixel screen: 800 / 5 = 160 to the left of the
		// menu image and 480 / 6 = 80 below the back button.
		assertEquals(800 / 5, ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.imageView6).getLayoutParams()).leftMargin);
		assertEquals(480 / 6, ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.imageView1Back).getLayoutParams()).bottomMargin);
		assertEquals(gameGlobals.MemoryStatus.GoodMemory, gameGlobals.memoryStatus);

		// Brought to front by the launcher: the second instance only finishes.
		Intent again = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create() runs, yet the second instance must already be finishing.
		assertTrue(Robolectric.buildActivity(JakeSnakeActivity.class, again).create().get().isFinishing());
	}

	@Test
	public void layoutFollowsDensityAndSize() {
		// Each pair is a qualifier string and the expected ScreenRes name; at the same 800 by 480
		// dp, ldpi gives lowRes, mdpi gives medRes500 and hdpi gives highRes.
		String[][] cases = {
				{"w800dp-h480dp-land-ldpi", "lowRes"}, {"w533dp-h320dp-land-mdpi", "medResSm"},
				{"w800dp-h480dp-land-mdpi", "medRes500"}, {"w1024dp-h600dp-land-mdpi", "medRes700"},
				{"w1280dp-h800dp-land-mdpi", "medResLg"}, {"w800dp-h480dp-land-tvdpi", "tvRes"},
				{"w800dp-h480dp-land-hdpi", "highRes"}, {"w640dp-h360dp-land-xhdpi", "xhighRes"}};
		for (String[] c : cases) {
			// New qualifiers apply only to activities started afterwards, so each case starts a
			// fresh menu.
			RuntimeEnvironment.setQualifiers(c[0]);
			JakeSnakeActivity a = start().get();
			assertEquals(c[0], c[1], gameGlobals.screenRes.name());
			assertNotNull(c[0], a.findViewById(R.id.imageView6));
			// Every landscape layout has imageView6 and lacks FrameLayout1x, which the portrait
			// layout below does have.
			assertNull(c[0], a.findViewById(R.id.FrameLayout1x));
		}
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-mdpi");
		// The saved flag, and not only the portrait screen shape, is what the activity must act on
		// to request sensor portrait.
		savePortrait(true);
		JakeSnakeActivity a = start().get();
		assertEquals(gameGlobals.OrientationState.portrait, gameGlobals.oriState);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
		FrameLayout buttons = a.findViewById(R.id.FrameLayout1x);
		// The button frame is 7 tenths of the long side: 7 * 800 / 10 = 560 pixels at mdpi.
		assertEquals(7 * 800 / 10, buttons.getLayoutParams().height);
	}

	@Test
	public void speakerTogglesSoundAndIconAndIsSavedOnPause() {
		ActivityController<JakeSnakeActivity> c = start();
		ImageView speaker = c.get().findViewById(R.id.imageView4);
		// Sound starts on with the speaker1 icon; one click must flip both flag and icon.
		assertTrue(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker1, resId(speaker));
		speaker.performClick();
		assertFalse(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker2, resId(speaker));
		// imageView5 is the orientation button, clicked here so that the requested portrait is
		// stored along with the sound flag on pause.
		c.get().findViewById(R.id.imageView5).performClick();
		c.pause().stop().destroy();

		// Resetting the in-memory flag shows that the next start reads the stored false value
		// instead of keeping the static one.
		gameGlobals.setSoundFlag(true);
		JakeSnakeActivity b = start().get();
		assertFalse(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker2, resId((ImageView) b.findViewById(R.id.imageView4)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, b.getRequestedOrientation());
	}

	// The rebuilt menu, entered with sound off: its speaker shows and flips the sound, its drawer
	// swaps the handle icon and closes before Play, Help and Credits start.
	static void checkRebuiltMenu(JakeSnakeActivity a) {
		// Entered with sound off, the icon must be speaker2; the two clicks end where they
		// started, so later checks see the same state.
		ImageView speaker = a.findViewById(R.id.imageView4);
		assertEquals(R.drawable.speaker2, resId(speaker));
		speaker.performClick();
		assertTrue(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker1, resId(speaker));
		speaker.performClick();
		assertFalse(gameGlobals.getSoundFlag());
		assertEquals(R.drawable.speaker2, resId(speaker));
		// checkDrawerHandle hands back the drawer already closed.
		SlidingDrawer drawer = checkDrawerHandle(a);
		ViewGroup buttons = a.findViewById(R.id.LinearLayoutTop);
		// The first three children of LinearLayoutTop are Play, Help and Credits; each pass opens
		// the drawer, clicks one and expects a started activity and a closed drawer.
		for (int i = 0; i < 3; i++) {
			drawer.open();
			buttons.getChildAt(i).performClick();
			// getNextStartedActivity also removes the intent it returns, so each pass sees only
			// its own click.
			assertNotNull(shadowOf(a).getNextStartedActivity());
			assertFalse(drawer.isOpened());
		}
	}

	/**
	 * The back button's right margin shows whether a rebuild applies the density scaling once or
	 * twice.
	 */
	static int backRightMargin(JakeSnakeActivity a) {
		return ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.imageView1Back).getLayoutParams()).rightMargin;
	}

	@Test
	@Config(qualifiers = "w640dp-h400dp-land-xhdpi")
	public void orientationButtonRebuildsMenuAfterConfigurationChange() {
		// 640 by 400 dp at xhdpi, twice the mdpi pixels, is 1280 by 800 pixels.
		ActivityController<JakeSnakeActivity> c = start();
		JakeSnakeActivity a = c.get();
		// The density's 90 scaled once to the 1280 pixel width.
		assertEquals(90 * 1280 / 800, backRightMargin(a));
		((SlidingDrawer) a.findViewById(R.id.SlidingDrawerMain)).open();
		// Sound is switched off here, so the rebuilt menu must show speaker2, as checkRebuiltMenu
		// expects.
		a.findViewById(R.id.imageView4).performClick();
		a.findViewById(R.id.imageView5).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
		assertEquals(gameGlobals.OrientationState.portrait, gameGlobals.oriState);
		// Swapping the qualifiers to portrait stands for the rotation that the requested
		// orientation would cause.
		RuntimeEnvironment.setQualifiers("w400dp-h640dp-port-xhdpi");
		c.configurationChange();
		// The same instance after the change shows that the activity handled the change itself
		// rather than being recreated.
		assertSame(a, c.get());
		// Width and height from start-up are swapped: 7 tenths of the now 1280 pixel height.
		assertEquals(7 * 1280 / 10, a.findViewById(R.id.FrameLayout1x).getLayoutParams().height);
		checkRebuiltMenu(a);

		// The orientation button asks for landscape again before the reverse rotation.
		a.findViewById(R.id.imageView5).performClick();
		RuntimeEnvironment.setQualifiers("w640dp-h400dp-land-xhdpi");
		c.configurationChange();
		assertNull(a.findViewById(R.id.FrameLayout1x));
		assertNotNull(a.findViewById(R.id.imageView6));
		// The margin matches start-up, 90 * 1280 / 800 = 144 pixels, so going back to landscape
		// does not scale it a second time.
		assertEquals(90 * 1280 / 800, backRightMargin(a));
		checkRebuiltMenu(a);
		// A later change that the button did not ask for leaves the views as they are.
		View menu = a.findViewById(R.id.imageView6);
		c.configurationChange();
		assertSame(menu, a.findViewById(R.id.imageView6));
	}

	/** Records the layout that the menu asks for: its size variants share one placeholder file. */
	public static class LayoutRecorder extends JakeSnakeActivity {
		/**
		 * Id of the last layout passed to setContentView.
		 */
		int layout;

		@Override
		public void setContentView(int id) {
			layout = id;
			super.setContentView(id);
		}
	}

	@Test
	public void orientationButtonOnMdpiChoosesByTheShortSideAsAtStart() {
		LayoutRecorder a = Robolectric.buildActivity(LayoutRecorder.class, launcherIntent()).setup().get();
		// At 800 by 480 dp mdpi the short side is 480, which picks main_mdpi_51.
		assertEquals(R.layout.main_mdpi_51, a.layout);
		a.findViewById(R.id.imageView5).performClick();
		// The change is delivered with the unchanged configuration, so only the button's request
		// can move the choice to the portrait variant of the same size.
		a.onConfigurationChanged(a.getResources().getConfiguration());
		assertEquals(R.layout.main_mdpi_51p, a.layout);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		JakeSnakeActivity a = start().get();
		ViewGroup buttons = a.findViewById(R.id.LinearLayoutTop);
		// The views line up by index with the screens they must start; the back button opens
		// MoreGames.
		View[] views = {buttons.getChildAt(0), buttons.getChildAt(1), buttons.getChildAt(2),
				a.findViewById(R.id.imageView1Back)};
		Class<?>[] screens = {gameActivity.class, Help.class, Credits.class, MoreGames.class};
		SlidingDrawer drawer = a.findViewById(R.id.SlidingDrawerMain);
		for (int i = 0; i < views.length; i++) {
			drawer.open();
			views[i].performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// Only the three drawer buttons must close the drawer; the back button is not checked
			// for it.
			if (i < 3)
				assertFalse(drawer.isOpened());
		}
	}

	/**
	 * Opening must show closearrow on the handle and closing openarrow2; the drawer is returned
	 * closed.
	 */
	static SlidingDrawer checkDrawerHandle(JakeSnakeActivity a) {
		SlidingDrawer drawer = a.findViewById(R.id.SlidingDrawerMain);
		View handle = a.findViewById(R.id.slideHandleButton);
		drawer.open();
		assertEquals(R.drawable.closearrow, shadowOf(handle.getBackground()).getCreatedFromResId());
		drawer.close();
		assertEquals(R.drawable.openarrow2, shadowOf(handle.getBackground()).getCreatedFromResId());
		return drawer;
	}

	@Test
	public void drawerSwapsHandleIcon() {
		checkDrawerHandle(start().get());
	}

	@Test
	public void socialLinkOpensViewerOrDoesNothing() {
		JakeSnakeActivity a = start().get();
		// With default settings Robolectric records the VIEW intent even though no activity would
		// take it.
		a.findViewById(R.id.imageView3bs).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertNotNull(view.getData());
		// Once activities are checked, an intent nothing resolves fails to start; the second click
		// must absorb that, start nothing and keep the menu open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(R.id.imageView3bs).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void backQuitsWithResultOk() {
		JakeSnakeActivity a = start().get();
		// true means the back key was consumed by the menu.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(JakeSnakeActivity.MainState.userQuit, a.mainState);
	}

	@Test
	public void lowMemoryDialogContinuesOrQuits() {
		JakeSnakeActivity a = start().get();
		// builder1 is shown directly, so the dialog is tested without causing low memory.
		a.builder1.show();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's dismissal and the button's action run before the checks.
		idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		a.builder1.show();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreGamesShowsItsScreenAndReturns() {
		// MoreGames is built without an intent and must show its image and finish with RESULT_OK
		// from its back button.
		MoreGames m = Robolectric.buildActivity(MoreGames.class).setup().get();
		assertNotNull(((ImageView) m.findViewById(R.id.ImageView02)).getDrawable());
		m.findViewById(R.id.imageView1Back).performClick();
		assertTrue(m.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
	}
}
