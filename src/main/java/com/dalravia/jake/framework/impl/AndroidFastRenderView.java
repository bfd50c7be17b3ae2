/*
 * A SurfaceView that copies a framebuffer Bitmap onto its surface: each update checks that the
 * surface is valid, locks a canvas, scales the whole bitmap into a destination rectangle and posts
 * the canvas. resetBitmap swaps in a new bitmap, and resizeRenderView fixes the size of the
 * surface's buffer.
 */
package com.dalravia.jake.framework.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AndroidFastRenderView extends SurfaceView {
	Thread renderThread = null;
	SurfaceHolder holder;
	volatile boolean running = false;
	Bitmap framebuffer;
	long startTime = 0;

	public AndroidFastRenderView(Context context, Bitmap framebuffer) {
		super(context);
		this.framebuffer = framebuffer;
		this.holder = getHolder();
	}

	public void resizeRenderView(int w, int h) {
		holder.setFixedSize(w, h);
	}

	public void resetBitmap(Bitmap bitmap) {
		framebuffer = bitmap;
	}

	public boolean isSurfaceValid() {
		return holder.getSurface().isValid();
	}

	public void updateRenderView() {
		if (holder.getSurface().isValid()) {
			Rect dstRect = new Rect();
			Canvas canvas = holder.lockCanvas();
			// The destination is the canvas clip bounds, so the bitmap is stretched to fill the
			// visible surface.
			canvas.getClipBounds(dstRect);
			canvas.drawBitmap(framebuffer, null, dstRect, null);
			holder.unlockCanvasAndPost(canvas);
		}

	}
	public void updateRenderView(int x, int y, int w, int h) {
		if (holder.getSurface().isValid()) {
			// Rect takes right and bottom edges, so x+w and y+h give a w by h box at x, y.
			Rect dstRect = new Rect(x,y,x+w,y+h);
			Canvas canvas = holder.lockCanvas();
			canvas.drawBitmap(framebuffer, null, dstRect, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void resume() {
		Log.d("DEBUG", "SFW - RenderView Resume Called");
		updateRenderView();
	}
}
