/*
 * Holds a byte grid, which is null until assigned.
 */
package com.dalravia.jake.snake;

public class GameObject {
	byte[][] fields = null;
}
