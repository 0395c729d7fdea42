package com.master.cooking;

/**
 * One sample loaded into RokonAudio's SoundPool. Each play starts a new stream at the master
 * volume; while RokonAudio is muted nothing is heard.
 */
public class SoundFile {

	private int id;
	private AudioStream lastStream;

	public SoundFile(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void unload() {
		RokonAudio.singleton.getSoundPool().unload(id);
	}

	public AudioStream play() {
		return play(false);
	}

	public AudioStream playContinuous() {
		return play(true);
	}

	private AudioStream play(boolean loop) {
		float volume = RokonAudio.mute ? 0 : RokonAudio.singleton.getMasterVolume();
		int streamId = RokonAudio.singleton.getSoundPool().play(id, volume, volume, 1, loop ? -1 : 0, 1f);
		lastStream = new AudioStream(streamId, loop, volume);
		return lastStream;
	}

	public void stop() {
		if (lastStream != null) {
			lastStream.stop();
			lastStream = null;
		}
	}
}
