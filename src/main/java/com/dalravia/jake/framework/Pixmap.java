/*
 * Declares an image with a width, a height, a pixel format and disposal.
 */
package com.dalravia.jake.framework;

public interface Pixmap {

	public enum PixmapFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public int getWidth();

	public int getHeight();

	public PixmapFormat getFormat();

	public void dispose();
}
