package com.dalravia.jake.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceView holder has no surface; this one has a valid one whose canvas draws on
 * the bitmap screen, so frames posted to the view can be seen.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {
	/**
	 * Static and shared by every surface. Tests may set or reset it before drawing.
	 */
	public static Bitmap screen;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// Made at 100x100 only when no test has supplied a bitmap.
			if (screen == null)
				screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
