package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** What a player does to a game screen: open it, tap it, and let the game's clock run. */
public class Play {

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(RestaurantActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Gives every music file a length, as a device's media player would: ten minutes, longer than
	 * any test plays, as Robolectric's player doubles its pending events at each loop.
	 */
	public static void music() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(600_000, 0);
			}
		});
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> game) {
		music();
		ActivityController<T> controller = Robolectric.buildActivity(game).setup();
		idle(50);
		return controller;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the game run, 50 ms of its clock at a time, until the condition holds or the time is up. */
	public static boolean waitFor(long millis, BooleanSupplier done) {
		for (long t = 0; t < millis; t += 50) {
			if (done.getAsBoolean()) {
				return true;
			}
			idle(50);
		}
		return done.getAsBoolean();
	}

	/** Lets the game's own threads finish what they do until the condition holds. */
	public static void until(BooleanSupplier done) {
		long end = System.nanoTime() + 60_000_000_000L;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(10);
		}
	}

	/**
	 * The pause screen every game shares: pause, sound off and on, help, back twice, then resume
	 * by a tap at the given point. Every game view numbers pause 1 and running 2.
	 */
	public static void pauseScreen(Activity game, IntSupplier status, BooleanSupplier help, View panel, float resumeX, float resumeY) {
		tap(game, 770, 30);
		assertEquals(1, status.getAsInt());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(RokonMusic.getMediaPlayer().isPlaying());

		tap(game, 72, 412);
		assertFalse(RestaurantActivity.isplaysound);
		tap(game, 72, 412);
		assertTrue(RestaurantActivity.isplaysound);

		tap(game, 190, 412);
		idle(300);
		assertTrue(help.getAsBoolean());
		tap(game, 100, 100);
		assertEquals(2, status.getAsInt());
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());

		game.onBackPressed();
		assertEquals(1, status.getAsInt());
		game.onBackPressed();
		assertEquals(2, status.getAsInt());
		tap(game, 770, 30);
		tap(game, resumeX, resumeY);
		assertEquals(2, status.getAsInt());
	}

	/** The player leaves the game's screen and comes back to it. */
	public static void leaveAndComeBack(Activity game) {
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(game);
		instrumentation.callActivityOnResume(game);
	}

	/** A finger down and up at a point of the 800x480 board. */
	public static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		idle(20);
	}

	public static Screen screen(Activity activity) {
		return ((Screen.OnSurfaceView) Shadow.extract(view(activity))).screen;
	}

	/** The game's own view, once it is on the screen. */
	public static SurfaceView view(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	/** Opens a game screen and waits until it has loaded and drawn its first frame. */
	public static <T extends Activity> T load(Class<T> game) {
		T activity = open(game).get();
		until(() -> screen(activity).texts.size() > 0);
		return activity;
	}

	private static SurfaceView find(View view) {
		if (view instanceof SurfaceView) {
			return (SurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
