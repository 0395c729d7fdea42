/*
 * Holds game-wide constants (modes, message codes, alpha levels, difficulty, the 800 by 480 field
 * size) along with mutable statics for the current mode, screen offsets, scale and screen type,
 * which the other classes share.
 */
package com.master.cooking;

public class SurfaceUtil {
	
	//GAME MODE
	public static final int GAME_MODE = 0;
	public static final int TIME_MODE = 1;
	
	public static final int AGAIN_GAME = 8;
	public static final int NEXT_GAME = 9;
	public static final int OVER_GAME = 10;
	public static final int CLEAN_BITMAP = 11;
	public static final int CLICK_ON_PEOPLE = 12;
	
	public static int mode = GAME_MODE;

	public static final int TILE_KIND_NONE = 7;

	public static final int ALPHA_HIGH = 1;
	public static final int ALPHA_HIGH_MID = 2;
	public static final int ALPHA_MID = 3;
	public static final int ALPHA_MID_LOW = 4;
	public static final int ALPHA_LOW = 5;

	
	//GAMEDIFFICULT
	public static int ISCRAZY = 1;
	public static final int EASY = 1;
	public static final int MIDDLE = 2;
	public static final int HARD = 3;
	//GAME_FIELD
	public static final int GAMEFIELD_WIDTH = 800;
	public static final int GAMEFIELD_HEIGHT = 480;

    public static final int SHOW_HELP=6;
	
	public static int GAME_X_OFFSET = 0;
	public static int GAME_Y_OFFSET = 0;
	
	/**
	 * TimeModeBoard multiplies its food sizes by this factor, but it leaves the food positions
	 * unscaled.
	 */
	public static float scale = 1.0f;
	
	public static boolean IS320 = false;
}
