/*
 * Holds a Bitmap together with the format it was made with, and reads sizes straight from the
 * bitmap. dispose recycles the bitmap, so the pixmap can't be drawn after that.
 */
package com.dalravia.jake.framework.impl;

import android.graphics.Bitmap;

import com.dalravia.jake.framework.Pixmap;

/**
 * Pixmap backed by an Android Bitmap; dispose recycles the bitmap.
 */
public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public PixmapFormat getFormat() {
		return format;
	}

	public void dispose() {
		bitmap.recycle();
	}
}
