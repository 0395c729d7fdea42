/*
 * Wraps one stream of the shared RokonAudio.singleton SoundPool by its stream id. It forwards
 * pause, resume, stop, loop, volume and rate changes to the pool and caches the last values set,
 * so the getters need no pool query.
 */
package com.master.cooking;

public class AudioStream {

	private int id;
	private boolean continuous;
	private float volume;
	private float rate;
	/**
	 * Set by pause and cleared by resume; stop leaves it unchanged.
	 */
	private boolean paused;
	
	public AudioStream(int id, boolean continuous, float volume) {
		this.id = id;
		this.continuous = continuous;
		this.volume = volume;
		
		rate = 1f;
	}
	
	public boolean isPaused(){
		return paused;
	}
	
	public int getId() {
		return id;
	}
	
	public void pause() {
		paused = true;
		RokonAudio.singleton.getSoundPool().pause(id);
	}
	
	public void resume() {
		paused = false;
		RokonAudio.singleton.getSoundPool().resume(id);
	}
	
	public void stop() {
		RokonAudio.singleton.getSoundPool().stop(id);
	}
	
	public void setContinuous(boolean inContinuous) {
		// A loop count of -1 repeats until stopped, and 0 plays once.
		if (inContinuous) RokonAudio.singleton.getSoundPool().setLoop(id, -1);
		else RokonAudio.singleton.getSoundPool().setLoop(id, 0);
		
		continuous = inContinuous;
	}
	
	public boolean isContinuous() {
		return continuous;
	}
	
	/**
	 * Sets the volume for this sound, on a scale from 0-1
	 * @param inVolume - Scale from 0-1
	 */
	public void setVolume(float inVolume) {
		volume = inVolume;
		
		RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
	}
	
	public float getVolume() {
		return volume;
	}
	
	public void setRate(float inRate) {
		rate = inRate;
		RokonAudio.singleton.getSoundPool().setRate(id, rate);
	}
	
	public float getRate() {
		return rate;
	}
}
