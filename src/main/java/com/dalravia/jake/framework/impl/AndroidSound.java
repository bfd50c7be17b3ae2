/*
 * Plays and unloads one sample by its id in a shared SoundPool. Each play uses the same volume on
 * both channels, priority 0, no loop and normal rate.
 */
package com.dalravia.jake.framework.impl;

import android.media.SoundPool;

import com.dalravia.jake.framework.Sound;

/**
 * Sound loaded into a SoundPool under soundId.
 */
public class AndroidSound implements Sound {
	int soundId;
	SoundPool soundPool;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	public void dispose() {
		soundPool.unload(soundId);
	}
}
