/*
 * Wraps one MediaPlayer per music asset, prepared in the constructor from the asset's offset and
 * length within its file descriptor. isPrepared records whether the player can start without
 * another prepare. stop and the completion callback clear it, play prepares again when it is
 * clear, and isStopped reports its negation. Play, stop and the completion callback change the
 * flag under this object's lock.
 */
package com.dalravia.jake.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.dalravia.jake.framework.Music;

/**
 * Music streamed from an asset through a MediaPlayer.
 */
public class AndroidMusic implements Music, OnCompletionListener {
	MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			// Offset and length pick this asset's bytes out of the file that the descriptor opens.
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
			// Registered only after prepare succeeds; when a non-looping track reaches its end, it
			// is marked unprepared.
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load music");
		}
	}

	public void play() {
		if (mediaPlayer.isPlaying())
			return;
		try {
			synchronized (this) {
				// After stop or completion the player has to be prepared again before start, which
				// is how play restarts stopped music.
				if (!isPrepared)
					mediaPlayer.prepare();
				isPrepared = true;
				mediaPlayer.start();
			}
		} catch (Exception e) {
			throw new RuntimeException("Couldn't play music");
		}
	}

	public void stop() {
		mediaPlayer.stop();
		synchronized (this) {
			isPrepared = false;
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public boolean isStopped() {
		return !isPrepared;
	}

	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
	}

	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			isPrepared = false;
		}
	}
}
