package com.doodlemobile.gamecenter;

import android.app.Activity;

/**
 * Stand-in for the game maker's usage analytics: it records nothing and sends nothing.
 */
public class DoodleMobileAnaylise {

	public static void onCreate(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
