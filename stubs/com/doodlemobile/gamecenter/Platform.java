package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the game maker's platform SDK. Message 9 asks it to show its promotion screen and
 * 16 to hide it; this stand-in has no promotion to show, so the screen never shows.
 */
public class Platform {

	public static final int SHOW_FULL_SCREEN_SMALL = 9;
	public static final int HIDE_FULL_SCREEN_SMALL = 16;

	private static boolean fullScreenSmallShowing;
	private static Handler handler;

	public static void onCreate(Activity activity, boolean showFeature, boolean showFullScreen) {
		fullScreenSmallShowing = false;
	}

	public static Handler getHandler(Activity activity) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == HIDE_FULL_SCREEN_SMALL) {
						fullScreenSmallShowing = false;
					}
				}
			};
		}
		return handler;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmallShowing;
	}
}
