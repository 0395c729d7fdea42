package com.master.cooking;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Counts what the device's speaker is asked to play (every SoundPool.play ends here), and the
 * the sounds the game unloads and whether it released a pool.
 */
@Implements(SoundPool.class)
public class Speaker extends ShadowSoundPool {

	public static int plays;
	public static int unloads;
	public boolean released;

	@Implementation
	protected boolean unload(int soundID) {
		unloads++;
		return true;
	}

	@Implementation
	protected void release() {
		released = true;
	}

	@Implementation
	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		plays++;
		return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
}
