/*
 * Integer codes 1 to 10 that name the game's sounds, from background music and buttons to frying
 * and game over; the private constructor keeps the class from being instantiated.
 */
package com.master.cooking;

/**
 * 声音常量
 */
public class SoundsConstants {
	public static final int SOUND_MAIN_BG = 1;
	public static final int SOUND_GAME_VIEW = 2;
	public static final int SOUND_BUTTON = 3;
	public static final int SOUND_DISH = 4;
	public static final int SOUND_DOWN_COUNT = 5;
	public static final int SOUND_ERROR_FORK = 6;
	public static final int SOUND_FRYING = 7;
	public static final int SOUND_TRASH = 8;
	public static final int SOUND_GAME_OVER = 9;
	public static final int SOUND_ORDING = 10;
	private SoundsConstants(){
		
	}
}
