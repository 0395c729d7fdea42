/*
 * Static sound and music control for the game. A constructed instance sets the shared RokonAudio
 * engine and Context, then one of the load methods fills soundMap with the sound set for a mode,
 * keyed by SoundsConstants ids. Short effects go through playSound, while the countdown and the
 * four per-fryer frying loops keep their AudioStream handles so they can be paused, resumed and
 * stopped later. Music goes through RokonMusic with a remembered volume, and mute flags and
 * volumes are written to the soundSettings preferences file.
 */
package com.master.cooking;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AudioController {
	/**
	 * These static fields are set by the constructor, so an AudioController must be constructed
	 * before any static method that uses audio or mContext.
	 */
	private static Context mContext;
	private static RokonAudio audio;
	/**
	 * Maps a SoundsConstants id to its loaded SoundFile. Each load method replaces it wholesale,
	 * and it is null after destorySounds, which playSound and the fryer and countdown methods
	 * check.
	 */
	private static HashMap<Integer, SoundFile> soundMap;
	private static AudioStream[] audioArr;
	private static final String settingFile = "soundSettings";
	private static boolean isMusicMute;
	private static float musicVolume = 1.0f;

	/**
	 * soundID and soundName are parallel arrays, so entry i of one pairs with entry i of the
	 * other. SOUND_DOWN_COUNT is not in this set, so the countdown sound plays nothing after
	 * loadGameSounds.
	 */
	public static final  int[] soundID = {SoundsConstants.SOUND_DISH, SoundsConstants.SOUND_BUTTON, SoundsConstants.SOUND_TRASH, SoundsConstants.SOUND_ERROR_FORK, SoundsConstants.SOUND_FRYING, SoundsConstants.SOUND_GAME_OVER, SoundsConstants.SOUND_ORDING };
	private static final  String[] soundName = {"dish_sound.ogg", "button_sound.ogg", "trash_sound.ogg", "error_fork_sound.ogg", "frying_sound.ogg", "game_over_music1.ogg","ording_sound.ogg"};

	/**
	 * Parallel to arcade_soundName, like the default set, with SOUND_DOWN_COUNT added as the
	 * eighth entry and mapped to down_count_sound.ogg.
	 */
	public static final  int[] arcadeSoundID = {SoundsConstants.SOUND_DISH, SoundsConstants.SOUND_BUTTON, SoundsConstants.SOUND_TRASH, SoundsConstants.SOUND_ERROR_FORK, SoundsConstants.SOUND_FRYING, SoundsConstants.SOUND_GAME_OVER, SoundsConstants.SOUND_ORDING, SoundsConstants.SOUND_DOWN_COUNT };
	private static final  String[] arcade_soundName = {"dish_sound.ogg", "button_sound.ogg", "trash_sound.ogg", "error_fork_sound.ogg", "frying_sound.ogg", "game_over_music1.ogg", "ording_sound.ogg", "down_count_sound.ogg"};
	private static AudioStream audioDownCount;
	
	/**
	 * The time mode set has five entries and no frying, trash or error fork sound, so
	 * playFryingSound finds no file and starts nothing after loadTimeModeSounds.
	 */
	public static final  int[] time_soundID = {SoundsConstants.SOUND_DISH, SoundsConstants.SOUND_BUTTON, SoundsConstants.SOUND_DOWN_COUNT, SoundsConstants.SOUND_GAME_OVER, SoundsConstants.SOUND_ORDING };
	public static final  String[] time_soundName = {"dish_sound.ogg", "button_sound.ogg", "down_count_sound.ogg", "game_over_music1.ogg", "ording_sound.ogg"};
	 
	
	public AudioController(Context ctx) {
		audio = new RokonAudio();
		// one stream slot per fryer
		audioArr = new AudioStream[4];
		mContext = ctx;
	}

	/**
	 * Builds a fresh map with each file loaded from "sound/" plus its name, e.g. SOUND_DISH from
	 * sound/dish_sound.ogg. The map it replaces is dropped without its files being destroyed here.
	 */
	public static void loadGameSounds() {
		soundMap = new HashMap<Integer, SoundFile>(soundID.length);
		for (int i = 0; i < soundID.length; i++) {
			soundMap.put(soundID[i], audio.createSoundFile(mContext, "sound/" + soundName[i]));
		}
	}
	
	public static void loadArcadeSounds() {
		soundMap = new HashMap<Integer, SoundFile>(arcadeSoundID.length);
		for (int i = 0; i < arcadeSoundID.length; i++) {
			soundMap.put(arcadeSoundID[i], audio.createSoundFile(mContext, "sound/" + arcade_soundName[i]));
		}
	}
	
	public static void loadTimeModeSounds() {
		soundMap = new HashMap<Integer, SoundFile>(time_soundID.length);
		for (int i = 0; i < time_soundID.length; i++) {
			soundMap.put(time_soundID[i], audio.createSoundFile(mContext, "sound/" + time_soundName[i]));
		}
	}

	public static void loadSounds() {
		soundMap = new HashMap<Integer, SoundFile>(soundID.length);
		for (int i = 0; i < soundID.length; i++) {
			soundMap.put(soundID[i], audio.createSoundFile(mContext, "sound/" + soundName[i]));
		}
	}

	public static void destorySounds() {
		audio.destroy();
		soundMap = null;
	}

	/**
	 * Does nothing when sound is switched off in RestaurantActivity, before any set is loaded, or
	 * when the id is not in the current set. loop selects playContinuous over a single play.
	 */
	public static void playSound(final int soundId, final boolean loop) {
		if(!RestaurantActivity.isplaysound||soundMap==null){
			return;
		}
		SoundFile p = soundMap.get(soundId);
		if (p != null) {
			if(loop){
				p.playContinuous();
			}else{
				p.play();
			}
		}
	}
	
	public static void stopSound(int sound){
		soundMap.get(sound).stop();
	}
	
	public static void playDownCountingSound(){
		
		if (soundMap == null) return;
		if (!RestaurantActivity.isplaysound) return;
		// A paused countdown is resumed rather than restarted, so it continues from where
		// pauseDownCountingSound left it.
		if(audioDownCount!=null&&audioDownCount.isPaused()){
			audioDownCount.resume();
			return;
		}
		// SOUND_DOWN_COUNT is loaded only by the arcade and time mode sets.
		SoundFile sound = soundMap.get(SoundsConstants.SOUND_DOWN_COUNT);
		if(sound!=null){
			audioDownCount = sound.play();
		}
	}
	
	public static void pauseDownCountingSound(){
		if(audioDownCount!=null){
			audioDownCount.pause();
		}
	}
	
	public static void resumeDownCountingSound(){
		if(audioDownCount!=null&&audioDownCount.isPaused()){
			audioDownCount.resume();
		}
	}
	
	/**
	 * Nulling the handle after stopping lets the next playDownCountingSound start a new stream
	 * instead of resuming the stopped one.
	 */
	public static void stopDownCountingSound() {
		if (audioDownCount != null) {
			audioDownCount.stop();
			audioDownCount = null;
		}
	}
	
	/**
	 * toolId0 indexes the four fryer slots, 0 to 3. A slot that already holds a stream is resumed
	 * instead of starting a second frying sound for the same fryer.
	 */
	public static void playFryingSound(int toolId0){
		if (soundMap == null) return;
		if (!RestaurantActivity.isplaysound) return;
		if(audioArr[toolId0] != null){
			audioArr[toolId0].resume();
			return;
		}
		SoundFile sound = soundMap.get(SoundsConstants.SOUND_FRYING);
		if(sound!=null){
			audioArr[toolId0] = sound.play();
		}
	}

	public static void pauseFryingSound(int toolId0) {
		if (audioArr[toolId0] != null) {
			audioArr[toolId0].pause();
		}
	}

	public static void pauseAllFryingSound() {
		for (int i = 0; i < 4; i++) {
			pauseFryingSound(i);
		}
	}

	public static void resumeAllFryingSound() {
		if (!RestaurantActivity.isplaysound) return;
		for (int i = 0; i < 4; i++) {
			if(audioArr[i] != null && audioArr[i].isPaused())
			audioArr[i].resume();
		}
	}

	/**
	 * Clearing the slot makes the next playFryingSound for this fryer start a new stream.
	 */
	public static void stopFryingSound(int toolId0) {
		if (audioArr[toolId0] != null) {
			audioArr[toolId0].stop();
			audioArr[toolId0] = null;
		}
	}

	public static void stopAllFryingSound() {
		for (int i = 0; i < 4; i++) {
			stopFryingSound(i);
		}
	}

	/**
	 * When music is muted the call is ignored. Otherwise the current track is stopped first so
	 * only one plays, and the stored musicVolume is applied to both channels.
	 */
	public static void playMusic(String filePath, boolean loop) {
		if (!isMusicMute) {
			RokonMusic.stop();
			RokonMusic.play(mContext, filePath, loop);
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
		}
	}

	public static void pauseMusic() {
		RokonMusic.pause();
	}

	public static void resumeMusic() {
		RokonMusic.play();
	}

	/**
	 * Sets the engine-wide mute flag and persists it under soundMute; isMuteSound reads that
	 * preference back, defaulting to false.
	 */
	private static void muteSound(boolean isMute) {
		RokonAudio.mute = isMute;
		mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).edit().putBoolean("soundMute", isMute).commit();
	}

	public static boolean isMuteSound() {
		return mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).getBoolean("soundMute", false);
	}

	public static boolean isMuteMusic() {
		return mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).getBoolean("musicMute", false);
	}

	public static void setMuteMusic(boolean isMute) {
		muteMusic(isMute);
	}

	public static void setMuteSound(boolean isMute) {
		muteSound(isMute);
	}

	/**
	 * Muting stops and releases the music player. Unmuting does not restart music, which waits for
	 * the next playMusic call.
	 */
	private static void muteMusic(boolean isMute) {
		isMusicMute = isMute;
		if (isMute) {
			RokonMusic.stop();
			RokonMusic.releasePlayer();
		} else {
			if (RokonMusic.getMediaPlayer() != null) {
				Log.w("AudioController", "musicVolume: " + musicVolume);
			}
		}
		mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).edit().putBoolean("musicMute", isMute).commit();
	}

	public static void setSoundVolume(float volume) {
		audio.setMasterVolume(volume);
		mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).edit().putFloat("soundVolume", volume).commit();
	}

	public static float getSoundVolume() {
		return audio.getMasterVolume();
	}

	/**
	 * Needs a live media player. The new value is also kept for tracks started later and saved
	 * under musicVolume.
	 */
	public static void setMusicVolume(float volume) {
		RokonMusic.getMediaPlayer().setVolume(volume, volume);
		musicVolume = volume;
		mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE).edit().putFloat("musicVolume", volume).commit();
	}

	public static void stopMusic() {
		RokonMusic.releasePlayer();
	}

	/**
	 * Tears down in order: sound engine, music, player, sound map. A NullPointerException from any
	 * step is caught and skips the steps after it.
	 */
	public static void dealloc() {
		try {
			audio.destroy();
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
			soundMap.clear();
			audio = null;
			soundMap = null;
		} catch (NullPointerException e) {
		}
	}
}
