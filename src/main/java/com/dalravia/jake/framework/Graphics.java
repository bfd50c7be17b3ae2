/*
 * Declares a drawing surface that takes int colors: clearing, pixels, lines, outlined and filled
 * rectangles and circles, whole or partial pixmap copies, text at float coordinates, and the
 * surface's width and height.
 */
package com.dalravia.jake.framework;

public interface Graphics {

	public void clear(int color);

	public void drawPixel(int x, int y, int color);

	public void drawLine(int x, int y, int x2, int y2, int color);

	public void drawRect(int x, int y, int width, int height, int color);

	public void drawSolidRect(int x, int y, int width, int height, int color);

	public void drawCircle(float x, float y, float radius, int color);

	public void drawSolidCircle(float x, float y, float radius, int color);

	public void drawPixmap(Pixmap pixmap, int x, int y);

	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
			int srcWidth, int srcHeight);

	public int getWidth();

	public int getHeight();
	
	public void drawText(String text, float x, float y);
}
