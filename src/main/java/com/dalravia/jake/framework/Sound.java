/*
 * Declares a sound effect played at a given volume that can be disposed.
 */
package com.dalravia.jake.framework;

public interface Sound {

	public void play(float volume);

	public void dispose();
}
