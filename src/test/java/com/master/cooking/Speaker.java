package com.master.cooking;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Counts what the device's speaker is asked to play (every SoundPool.play ends here). */
@Implements(SoundPool.class)
public class Speaker extends ShadowSoundPool {

	public static int plays;

	@Implementation
	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		plays++;
		return super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
}
