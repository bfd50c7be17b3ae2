/*
 * Static Sound slots shared across the game, all null until assigned; World passes eat, bitten and
 * explosion to gameGlobals.playGameSound.
 */
package com.dalravia.jake.snake;

import com.dalravia.jake.framework.Sound;

public class gameAssets {
	static public Sound click = null;
	static public Sound eat = null;
	static public Sound bitten = null;
	static public Sound wingame = null;
	static public Sound losegame = null;
	static public Sound explosion = null;

	gameAssets() {
		click = null;
		eat = null;
		bitten = null;
		wingame = null;
		losegame = null;
		explosion = null;
	}
}
