/*
 * Robolectric tests that run the framework's Android classes with native graphics and shadowed
 * media. Drawing is checked pixel by pixel in small bitmaps. Audio is checked through the shadow
 * SoundPool's play log and the shadow MediaPlayer, and file IO through the activity's files
 * folder. RowColumnGrid, AndroidTimer and AndroidFastRenderView are checked by their results. The
 * render view draws into ShadowScreenSurfaceView's static screen bitmap, which the render test
 * replaces before drawing.
 */
package com.dalravia.jake.framework.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;

import com.dalravia.jake.framework.Music;
import com.dalravia.jake.framework.Pixmap.PixmapFormat;
import com.dalravia.jake.framework.Sound;
import com.dalravia.jake.snake.ShadowScreenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScreenSurfaceView.class)
public class FrameworkTest {

	@Test
	public void graphicsDrawsOnItsBitmap() {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		AndroidGraphics g = new AndroidGraphics(null, b);
		g.clear(Color.WHITE);
		assertEquals(Color.WHITE, b.getPixel(39, 29));
		g.drawPixel(1, 1, Color.RED);
		assertEquals(Color.RED, b.getPixel(1, 1));
		g.drawLine(0, 5, 39, 5, Color.BLUE);
		assertEquals(Color.BLUE, b.getPixel(20, 5));
		g.drawRect(2, 10, 6, 6, Color.GREEN);
		// The 6 by 6 outline at 2,10 puts its edges on columns 2 and 7 of row 12; column 4 is
		// inside the outline and column 8 is just outside it.
		assertEquals(Color.GREEN, b.getPixel(2, 12));
		assertEquals(Color.GREEN, b.getPixel(7, 12));
		assertEquals(Color.WHITE, b.getPixel(4, 12));
		assertEquals(Color.WHITE, b.getPixel(8, 12));
		g.drawSolidRect(10, 10, 5, 5, Color.BLACK);
		assertEquals(Color.BLACK, b.getPixel(12, 12));
		// Column 15 stays white because the filled rect's exclusive right edge is 10 + 5.
		assertEquals(Color.WHITE, b.getPixel(15, 12));
		g.drawCircle(30, 20, 6, Color.RED);
		// The centre stays white because this circle is only an outline; with radius 6 about x=30,
		// rasterizing may put the ring on column 35 or 36.
		assertEquals(Color.WHITE, b.getPixel(30, 20));
		assertTrue(b.getPixel(35, 20) == Color.RED || b.getPixel(36, 20) == Color.RED);
		g.drawSolidCircle(30, 20, 3, Color.BLUE);
		assertEquals(Color.BLUE, b.getPixel(30, 20));

		Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.MAGENTA);
		src.setPixel(3, 3, Color.CYAN);
		AndroidPixmap pix = new AndroidPixmap(src, PixmapFormat.ARGB8888);
		g.drawPixmap(pix, 20, 20);
		assertEquals(Color.MAGENTA, b.getPixel(20, 20));
		assertEquals(Color.CYAN, b.getPixel(23, 23));
		// Copies only the cyan source pixel at 3,3 to 0,20; the pixel next to it at 1,20 keeps the
		// white background.
		g.drawPixmap(pix, 0, 20, 3, 3, 1, 1);
		assertEquals(Color.CYAN, b.getPixel(0, 20));
		assertEquals(Color.WHITE, b.getPixel(1, 20));
		pix.dispose();
		assertTrue(src.isRecycled());

		g.clear(Color.WHITE);
		g.drawText("Snake", 2, 25);
		boolean inked = false;
		// Glyph shapes aren't fixed, so the test scans rows 10 to 25, above the baseline at y=25,
		// for any non-white pixel.
		for (int x = 0; x < 40 && !inked; x++)
			for (int y = 10; y < 26 && !inked; y++)
				inked = b.getPixel(x, y) != Color.WHITE;
		assertTrue(inked);
	}

	@Test
	public void audioLoadsAndPlaysSoundsAndStreamsMusic() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidAudio audio = new AndroidAudio(act);
		assertEquals(AudioManager.STREAM_MUSIC, act.getVolumeControlStream());
		Sound eat = audio.newSound("eat.ogg");
		eat.play(0.5f);
		// The shadow keeps its play log in a field read by reflection; one entry with left volume
		// 0.5 shows that play passed the volume through.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(audio.soundPool), "playedSounds");
		assertEquals(1, played.size());
		assertEquals(0.5f, played.get(0).leftVolume, 0);
		eat.dispose();
		assertThrows(RuntimeException.class, () -> audio.newSound("none.ogg"));

		// The shadow MediaPlayer needs media info before a source can be prepared: a 600 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		Music m = audio.newMusic("Winner1.ogg");
		m.setLooping(true);
		assertTrue(m.isLooping());
		m.play();
		assertTrue(m.isPlaying());
		m.pause();
		assertFalse(m.isPlaying());
		// stop clears isPrepared, so the second play has to prepare again, after which isStopped
		// is false.
		m.stop();
		assertTrue(m.isStopped());
		m.play();
		assertTrue(m.isPlaying());
		assertFalse(m.isStopped());
		m.dispose();
		assertThrows(RuntimeException.class, () -> audio.newMusic("none.ogg"));
		audio.clearSoundPool();
	}

	@Test
	public void fileIOReadsAssetsAndWritesAppFiles() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidFileIO io = new AndroidFileIO(act);
		try (InputStream in = io.readAsset("pausemenu.png")) {
			// 0x89 is the first byte of the PNG signature.
			assertEquals(0x89, in.read());
		}
		// scores doesn't exist yet, so readFile fails until writeFile creates it.
		assertThrows(FileNotFoundException.class, () -> io.readFile("scores"));
		try (OutputStream out = io.writeFile("scores")) {
			out.write("42".getBytes());
		}
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		try (InputStream in = io.readFile("scores")) {
			in.transferTo(back);
		}
		assertEquals("42", back.toString());
		// createFile leaves an existing file as it is, and it still holds the two bytes written.
		assertEquals(2, io.createFile("scores").length());
		assertTrue(io.createFile("new").exists());
		assertEquals(act.getFilesDir(), io.createFile("new").getParentFile());
	}

	@Test
	public void gridMapsCellsAndPixels() {
		// Rows 10 high, columns 20 wide, from 5,7.
		RowColumnGrid grid = new RowColumnGrid(2, 3, 10, 20, 5, 7);
		// Width is 3 columns of 20 = 60 and height is 2 rows of 10 = 20.
		assertEquals(60, grid.gridWidth());
		assertEquals(20, grid.gridHeight());
		// Row 1, column 2 starts at x = 5 + 2*20 = 45 and y = 7 + 1*10 = 17; the centre adds half
		// a cell (55, 22) and the lower right a whole one (65, 27).
		assertEquals(new Point(45, 17), grid.getUpperLeftPoint(1, 2));
		assertEquals(new Point(55, 22), grid.getCenterPoint(1, 2));
		assertEquals(new Point(65, 27), grid.getLowerRightPoint(1, 2));
		assertEquals(new Rect(25, 7, 45, 17), grid.getRect(0, 1));
		assertEquals(0, grid.whichColumn(6));
		assertEquals(0, grid.whichColumn(5));
		assertEquals(1, grid.whichColumn(25));
		assertEquals(2, grid.whichColumn(64));
		// Pixel 70 lies past the grid's right edge at 5 + 60 = 65, which gives -1.
		assertEquals(-1, grid.whichColumn(70));
		assertEquals(1, grid.whichRow(20));
		assertEquals(1, grid.whichRow(17));
		// getCol and getRow wrap around: column -1 becomes the last column 2, 3 becomes 0, and
		// rows wrap the same way over 2 rows.
		assertEquals(2, grid.getCol(-1));
		assertEquals(0, grid.getCol(3));
		assertEquals(1, grid.getRow(-1));
		assertEquals(0, grid.getRow(2));
	}

	@Test
	public void timerRunsOnceOrAtItsRateUntilCancelled() throws Exception {
		CountDownLatch once = new CountDownLatch(1);
		new AndroidTimer(new TimerTask() {
			public void run() {
				once.countDown();
			}
		});
		// The one-argument timer has to run its task within two seconds.
		assertTrue(once.await(2, TimeUnit.SECONDS));

		CountDownLatch three = new CountDownLatch(3);
		AndroidTimer t = new AndroidTimer(new TimerTask() {
			public void run() {
				three.countDown();
			}
		}, 0, 10);
		// With no delay and a 10 ms period, three runs have to arrive within two seconds.
		assertTrue(three.await(2, TimeUnit.SECONDS));
		t.cancelTask();
		// After cancelTask the count stays fixed for 50 ms, and the task's own cancel returns
		// false because it was already cancelled.
		long left = three.getCount();
		Thread.sleep(50);
		assertEquals(left, three.getCount());
		assertFalse(t.task.cancel());
	}

	@Test
	public void renderViewStretchesTheFrameOverTheSurface() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		AndroidFastRenderView view = new AndroidFastRenderView(act, frame);
		// Set before updateRenderView, which draws into this static 20 by 10 screen.
		ShadowScreenSurfaceView.screen = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		assertTrue(view.isSurfaceValid());
		view.updateRenderView();
		// The 2 by 2 frame is stretched over the whole screen, so even the bottom-right pixel is
		// blue.
		assertEquals(Color.BLUE, ShadowScreenSurfaceView.screen.getPixel(19, 9));

		Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		view.resetBitmap(red);
		// Draws into the 4 by 4 area at 5,2: pixels 5 to 8 across and 2 to 5 down turn red, while
		// 9,6 keeps the earlier blue.
		view.updateRenderView(5, 2, 4, 4);
		assertEquals(Color.RED, ShadowScreenSurfaceView.screen.getPixel(5, 2));
		assertEquals(Color.RED, ShadowScreenSurfaceView.screen.getPixel(8, 5));
		assertEquals(Color.BLUE, ShadowScreenSurfaceView.screen.getPixel(9, 6));
	}
}
