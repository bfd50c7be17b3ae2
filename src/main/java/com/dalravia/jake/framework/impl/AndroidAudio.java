/*
 * Loads the game's sounds and music from bundled assets. The constructor points the activity's
 * volume keys at the music stream and makes one SoundPool, which every sound from newSound shares.
 * newMusic gives each asset's descriptor to a separate AndroidMusic. Both loaders turn a failed
 * asset open into a RuntimeException that names the file.
 */
package com.dalravia.jake.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalravia.jake.framework.Audio;
import com.dalravia.jake.framework.Music;
import com.dalravia.jake.framework.Sound;

import java.io.IOException;

/**
 * Audio that loads assets: sounds into one SoundPool, music as a streamed MediaPlayer.
 */
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// The 20 caps how many sounds from this pool can play at once.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	public Music newMusic(String filename) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(filename);
			return new AndroidMusic(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + filename + "'");
		}
	}

	public Sound newSound(String filename) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(filename);
			// An AndroidSound keeps only the id that load returns, so unloading or releasing the
			// pool silences it.
			int soundId = soundPool.load(assetDescriptor, 0);
			return new AndroidSound(soundPool, soundId);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'");
		}
	}

	/**
	 * Releases the pool; sounds loaded from it play no more.
	 */
	public void clearSoundPool() {
		soundPool.release();
	}
}
