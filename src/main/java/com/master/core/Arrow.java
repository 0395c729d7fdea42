/*
 * Drives the tutorial arrow as one static state machine that every caller shares. Game events call
 * the click, dish and people methods, and each one moves curr_state forward only from the step it
 * expects, so events that arrive out of order are ignored. The transitions chain through meat,
 * pan, pan dish, people, leaving, tab, cabbage, food dish, people and leaving. When GameLevel asks
 * for it, a leaving step sets -1 to end the help. onUpdate bobs the arrow each frame and onDraw
 * places it for the current step.
 */
package com.master.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.master.cooking.ArcadeView;
import com.master.cooking.GameView;
import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class Arrow extends DrawableObject {
	
	/**
	 * Step codes held in curr_state; the value -1, set when the help finishes, matches none of
	 * them, so no transition or drawing happens after that.
	 */
	public static final int CLICK_ON_MEAT = 1, ALREADY_CLICK_MEAT = 2, CLICK_ON_TAB = 3, CLICK_ON_CABBAGE = 4, ALREADY_CLICK_CABBAGE = 5, CLICK_ON_PAN = 6, PEOPLE_LEAVING = 7, CLICK_ON_PAN_DISH = 8, CLICK_ON_PEOPLE = 9, CLICK_ON_FOOD_DISH = 10;
	public static int curr_state = CLICK_ON_MEAT;

	/**
	 * Remembers which dish step led to the customer, so restoreToDish can go back from
	 * CLICK_ON_PEOPLE to CLICK_ON_PAN_DISH or CLICK_ON_FOOD_DISH.
	 */
	public static int prev_saved_dish_state = CLICK_ON_FOOD_DISH;
	private Paint paint = null;
	
	public static final int BOUND = 25;
	public static final float STEP = 2f;
	/**
	 * sig is the current bob direction, dx and dy the bob offset in design units, and mx and my
	 * the last computed screen position.
	 */
	private static int sig = 1;
	private static float dx, dy;
	private static float mx, my;
	
	private static Matrix matrix = new Matrix();
	
	public Arrow() {
		super();
		paint = new Paint();
		paint.setFilterBitmap(true); 
	}
	
	/**
	 * Food number the arrow currently points at, only in the two food-picking steps, else -1.
	 */
	public static int getCurrFoodNumber() {
		if (curr_state == CLICK_ON_MEAT) {
			return 1;
		} else if (curr_state == CLICK_ON_CABBAGE) {
			return 8;
		}
		return -1;
	}

	public static int getCurrTabNumber() {
		if (curr_state == CLICK_ON_TAB) {
			return 1;
		}
		return -1;
	}

	public static boolean shouldClickOnFood() {
		return curr_state == CLICK_ON_MEAT || curr_state == CLICK_ON_CABBAGE || curr_state == CLICK_ON_FOOD_DISH;
	}
	
	/**
	 * Undoes a food pick by going from an ALREADY step back to its CLICK step; the result is
	 * always true.
	 */
	public static boolean restoreToFood() {
		if (curr_state == ALREADY_CLICK_MEAT) {
			curr_state = CLICK_ON_MEAT;
		} else if (curr_state == ALREADY_CLICK_CABBAGE) {
			curr_state = CLICK_ON_CABBAGE;
		}
		return true;
	}
	
	public static boolean restoreToNotCookingFood() {
		if (curr_state == CLICK_ON_FOOD_DISH) {
			curr_state = CLICK_ON_CABBAGE;
		}
		return true;
	}
	
	public static void restoreToDish() {
		// Without a prior clickOnDish, prev_saved_dish_state keeps its initial CLICK_ON_FOOD_DISH.
		Log.e("tag", "restoreToDish: " + curr_state + " " + prev_saved_dish_state);
		if (curr_state == CLICK_ON_PEOPLE) {
			curr_state = prev_saved_dish_state;
		}
	}
	
	public static void clickOnPan() {
		if (curr_state == ALREADY_CLICK_MEAT) {
			curr_state = CLICK_ON_PAN;
		}
	}
	
	public static void clickOnDish() {
		if (curr_state == ALREADY_CLICK_CABBAGE) {
			curr_state = CLICK_ON_FOOD_DISH;
			prev_saved_dish_state = CLICK_ON_FOOD_DISH;
		} else if (curr_state == CLICK_ON_PAN) {
			curr_state = CLICK_ON_PAN_DISH;
			prev_saved_dish_state = CLICK_ON_PAN_DISH;
		}
	}
	
	public static synchronized void clickOnPeople(GameView gameView) {
		Log.i("tag", "Arrow clickOnPeople: " + curr_state);
		if (curr_state == CLICK_ON_PAN_DISH || curr_state == CLICK_ON_FOOD_DISH) {
			// Advances to CLICK_ON_PEOPLE only through the message SurfaceUtil.CLICK_ON_PEOPLE,
			// 600 ms later, and only from a dish step.
			gameView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.CLICK_ON_PEOPLE, 600);
		}
		
	}
	
	/**
	 * Runs when the delayed message is handled; synchronized with the GameView people methods so
	 * the delayed step and a leaving event cannot interleave.
	 */
	public static synchronized void clickOnPeopleRunnable() {
		Log.i("tag", "Arrow clickOnPeopleRunnable: " + curr_state);
		// Keeps a late message from undoing a leaving step or a finished help.
		if (curr_state != PEOPLE_LEAVING && curr_state != -1) {
			curr_state = CLICK_ON_PEOPLE;
		}
	}
	
	public static synchronized void peopleLeaving(GameView gameView) {
		Log.i("tag", "Arrow peopleLeaving: " + curr_state);
		if (curr_state != -1) {
			curr_state = PEOPLE_LEAVING;
			if (GameLevel.isNeedToFinishHelp()) {
				finishGameViewHelp();
			}
		}
	}
	
	private static void finishGameViewHelp() {
		Log.e("tag", "finishHelp******************");
		curr_state = -1;
		GameView.showArrowHelp = false;
		GameView.arrowHelpVisible = false;
	}

	/**
	 * Unlike the GameView version, this one advances only from CLICK_ON_PEOPLE and, on finishing,
	 * resets only the state and not the GameView help flags.
	 */
	public static void peopleLeaving(ArcadeView arcadeView) {
		if (curr_state == CLICK_ON_PEOPLE) {
			curr_state = PEOPLE_LEAVING;
			if (GameLevel.isNeedToFinishHelp()) {
				finishArcadeViewHelp();
			}
		}
	}
	
	private static void finishArcadeViewHelp() {
		Log.e("tag", "finishHelp******************");
		curr_state = -1;
	}
	
	public static void clickOnFood() {
		if (curr_state == CLICK_ON_MEAT) {
			curr_state = ALREADY_CLICK_MEAT;
		} else if (curr_state == CLICK_ON_CABBAGE) {
			curr_state = ALREADY_CLICK_CABBAGE;
		}
	}
	
	public static void peopleStaying() {
		if (curr_state == PEOPLE_LEAVING) {
			curr_state = CLICK_ON_TAB;
		}
	}
	
	public static void clickOnTab() {
		if (curr_state == CLICK_ON_TAB) {
			curr_state = CLICK_ON_CABBAGE;
		}
	}
	
	public static void onUpdate() {
		// Horizontal bob: starting at 0 with sig 1, dx runs 2, 4, up to 26, flips at 26, and falls
		// to -26, so it swings between -26 and 26. The other axis is pinned to 0.
		if (curr_state == CLICK_ON_MEAT || curr_state == CLICK_ON_PEOPLE) {
			if (dx >= BOUND || dx <= -BOUND) {
				sig = -sig;
			}
			dx += sig * STEP;
			dy = 0;
		} else if (curr_state == CLICK_ON_TAB || curr_state == CLICK_ON_CABBAGE || curr_state == CLICK_ON_PAN_DISH || curr_state == CLICK_ON_FOOD_DISH) {
			if (dy >= BOUND || dy <= -BOUND) {
				sig = -sig;
			}
			dx = 0;
			dy += sig * STEP;
		}
		
	}
	
	public void onDraw(Activity activity, Canvas canvas) {
		if (Textures.arrow == null) {
			Textures.loadArrow(activity, SurfaceUtil.scale);
		}
		
		// The matrix is static and shared, so it is reset before each placement.
		matrix.reset();
		if (curr_state == CLICK_ON_MEAT) {
			// Design coordinates plus the bob offset are scaled and shifted by the game offset; no
			// other step draws anything.
			mx = SurfaceUtil.GAME_X_OFFSET + (395 + dx) * SurfaceUtil.scale;
			my = SurfaceUtil.GAME_Y_OFFSET + (236 + dy) * SurfaceUtil.scale;
			matrix.postTranslate(mx, my);
			canvas.drawBitmap(Textures.arrow, matrix, paint);
		} else if (curr_state == CLICK_ON_FOOD_DISH || curr_state == CLICK_ON_PAN_DISH) {
			mx = SurfaceUtil.GAME_X_OFFSET + (335 + dx) * SurfaceUtil.scale;
			my = SurfaceUtil.GAME_Y_OFFSET + (150 + dy) * SurfaceUtil.scale;
			matrix.postTranslate(mx, my);
			// Rotates about the bitmap's centre after translating, so the arrow turns in place
			// rather than swinging around the origin.
			matrix.postRotate(90f, mx + Textures.arrow.getWidth() * 1f / 2, my + Textures.arrow.getHeight() * 1f / 2);
			canvas.drawBitmap(Textures.arrow, matrix, paint);
		} else if (curr_state == CLICK_ON_PEOPLE) {
			mx = SurfaceUtil.GAME_X_OFFSET + (220 + dx) * SurfaceUtil.scale;
			my = SurfaceUtil.GAME_Y_OFFSET + (75 + dy) * SurfaceUtil.scale;
			matrix.postTranslate(mx, my);
			matrix.postRotate(180f, mx + Textures.arrow.getWidth() * 1f / 2, my + Textures.arrow.getHeight() * 1f / 2);
			canvas.drawBitmap(Textures.arrow, matrix, paint);
		} else if (curr_state == CLICK_ON_TAB) {
			mx = SurfaceUtil.GAME_X_OFFSET + (612 + dx) * SurfaceUtil.scale;
			my = SurfaceUtil.GAME_Y_OFFSET + (355 + dy) * SurfaceUtil.scale;
			matrix.postTranslate(mx, my);
			matrix.postRotate(90f, mx + Textures.arrow.getWidth() * 1f / 2, my + Textures.arrow.getHeight() * 1f / 2);
			canvas.drawBitmap(Textures.arrow, matrix, paint);
		} else if (curr_state == CLICK_ON_CABBAGE) {
			mx = SurfaceUtil.GAME_X_OFFSET + (670 + dx) * SurfaceUtil.scale;
			my = SurfaceUtil.GAME_Y_OFFSET + (155 + dy) * SurfaceUtil.scale;
			matrix.postTranslate(mx, my);
			matrix.postRotate(90f, mx + Textures.arrow.getWidth() * 1f / 2, my + Textures.arrow.getHeight() * 1f / 2);
			canvas.drawBitmap(Textures.arrow, matrix, paint);
		}
	}
	
}
