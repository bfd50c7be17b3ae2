/*
 * Draws shapes, text and pixmaps onto one frame-buffer Bitmap through a Canvas built over it,
 * using one shared Paint. Outline calls switch the Paint to STROKE and then back to FILL, so the
 * solid calls depend on FILL being the style at rest. The reused srcRect and dstRect stop region
 * blits from allocating. Width and height come from the bitmap.
 */
package com.dalravia.jake.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.dalravia.jake.framework.Graphics;
import com.dalravia.jake.framework.Pixmap;

/**
 * Graphics that draws on a Bitmap through a Canvas.
 */
public class AndroidGraphics implements Graphics {
	Bitmap frameBuffer;
	Canvas canvas;
	// Without anti-aliasing, so that pixels, lines and outlines cover whole pixels.
	Paint paint = new Paint(0);
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	public void clear(int color) {
		canvas.drawColor(color);
	}

	public void drawPixel(int x, int y, int color) {
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		// Right and bottom are inset by one so the stroke spans exactly width by height pixels:
		// x=2 with width 6 puts the edges on columns 2 and 7.
		canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
		paint.setStyle(Style.FILL);
	}

	public void drawSolidRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		// No minus one here because a filled rect's right and bottom are exclusive: x=10 with
		// width 5 fills columns 10 to 14.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawCircle(float x, float y, float radius, int color) {
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(x, y, radius, paint);
		paint.setStyle(Style.FILL);
	}

	public void drawSolidCircle(float x, float y, float radius, int color) {
		paint.setColor(color);
		canvas.drawCircle(x, y, radius, paint);
	}

	public void drawPixmap(Pixmap pixmap, int x, int y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
			int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination takes the source size, so the region is copied without scaling.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	public int getWidth() {
		return frameBuffer.getWidth();
	}

	public int getHeight() {
		return frameBuffer.getHeight();
	}

	public void drawText(String text, float x, float y) {
		// Draws with whatever colour the previous draw call left on the shared Paint, since this
		// call sets none.
		canvas.drawText(text, x, y, paint);
	}
}
