/*
 * Models a plate that slides in from the right to one of four slots, waits while a timer swaps its
 * texture to hurry and angry, shows its one or two foods in a dialog bitmap, then slides out to
 * the left. It is driven with play times: setMove and updateMove until the status is STAYING,
 * isTimeOver and the happy-time methods while it waits, then setLeave and updateLeave until OUT.
 * The slot coordinates, occupied-tile tables, instance counter, Paint and Matrix are static, so
 * every plate shares them.
 */
package com.master.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

import java.util.ArrayList;

public class Plate extends DrawableObject {
	private static final String tag = "Plate";
	private static Paint paint = new Paint();
	private static Matrix matrix = new Matrix();
	public static final int PlateKindSize=8;
	/**
	 * Each constructor takes the current value as its position's array index and then increments
	 * it.
	 */
	public static int index = 0;

	// tiles in use, normal mode
	public static int flag[] = { -1, -1, -1, -1 };
	// tiles in use, time mode
	public static int timeModeFlag[] = { -1, -1, -1, -1 };

	public static final int MOVING = 1;
	public static final int STAYING = 2;
	public static final int LEAVING = 3;
	public static final int OUT = 4;

	private int status;
	private boolean moveUp = false;

	private long startTime;
	private long startHappyTime = 0;
	/**
	 * Seconds added to each isTimeOver threshold; it becomes 6 once a happy period starts.
	 */
	private long HappyDuration = 0;

	private long moveStartTime;
	private long moveDuration;
	private int movePos;

	private ArrayList<Float> factor_arr = new ArrayList<Float>();
	private ArrayList<Boolean> need_cook_arr = new ArrayList<Boolean>();

	/**
	 * Private copy of every added food, so it keeps the original count even if callers shrink the
	 * list returned by getFoodList; setHappyTime relies on this.
	 */
	private ArrayList<Integer> backupFoodList;
	private ArrayList<Integer> mFoodList;
	
	/**
	 * Texture state passed to Textures.getPlateBitmap: 0 normal, 1 happy, 2 angry, 3 hurry.
	 */
	private int tile_status = 0;

	private int level = 10;

	/**
	 * Unscaled slot x values indexed by movePos; pos_arr holds them scaled and stays at -1 until
	 * setScale runs.
	 */
	public static final float[] pos_arr_init = new float[]{
			150,330,510,690};
	public static float[] pos_arr = new float[] { -1, -1, -1, -1 };

	/**
	 * Returns false when the tile is already in the flag array of the current mode. For any mode
	 * other than GAME_MODE or TIME_MODE it always returns true.
	 */
	public boolean isTileAvalible(int tile) {
		if (SurfaceUtil.mode == SurfaceUtil.GAME_MODE) {// for normal mode
			for (int i = 0; i < flag.length; i++)
				if (flag[i] == tile)
					return false;
		} else if (SurfaceUtil.mode == SurfaceUtil.TIME_MODE) {// for time mode
			for (int i = 0; i < timeModeFlag.length; i++)
				if (timeModeFlag[i] == tile)
					return false;
		}

		return true;
	}

	/**
	 * Must run before pos_arr is read; a scale of 1.5 turns 150 into 225.
	 */
	public static void setScale() {
		for (int i = 0; i < pos_arr_init.length; i++)
			pos_arr[i] = pos_arr_init[i] * SurfaceUtil.scale;
	}

	public Plate() {
		mFoodList = new ArrayList<Integer>();
		mFoodList.clear();
		backupFoodList = new ArrayList<Integer>();
		backupFoodList.clear();
		factor_arr.clear();
		need_cook_arr.clear();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		position = new Position(1, index);
		index++;
	}

	public void addFactor(boolean _need_cook, float factor) {
		factor_arr.add(new Float(factor));
		need_cook_arr.add(new Boolean(_need_cook));
	}

	/**
	 * Only the first two recorded foods count. Example: cooked factors 0.5 and 0.8 give
	 * (int)(100+160)+40 = 300; cooked 0.5 then uncooked gives 200+100 = 300; a lone uncooked food
	 * gives 160; with no factors it logs and returns 0.
	 */
	public int getScore() {
		if (need_cook_arr.size() >= 2) {
			if (need_cook_arr.get(0) && need_cook_arr.get(1)) {
				return (int) (factor_arr.get(0) * 200 + factor_arr.get(1) * 200) + 40;
			} else if (need_cook_arr.get(0) && !need_cook_arr.get(1)) {
				return 200 + (int) (factor_arr.get(0) * 200);
			} else if (!need_cook_arr.get(0) && need_cook_arr.get(1)) {
				return 200 + (int) (factor_arr.get(1) * 200);
			} else if (!need_cook_arr.get(0) && !need_cook_arr.get(1))
				return 375;
		} else if (need_cook_arr.size() >= 1) {
			if (need_cook_arr.get(0)) {
				return (int) (factor_arr.get(0) * 200);
			} else
				return 160;
		}
		Log.d(tag, "error in getScore");
		return 0;
	}

	public void addFood(int num) {
		mFoodList.add(new Integer(num));
		backupFoodList.add(new Integer(num));
	}

	public ArrayList<Integer> getFoodList() {
		return mFoodList;
	}

	public void setMove(long _starttime, long moveDuration, int move_pos) {
		this.moveStartTime = _starttime;
		this.moveDuration = moveDuration;
		movePos = move_pos;
	}

	public void updateMove(long playtime) {
		// Arrival snaps onto the slot, sets STAYING and starts the waiting clock; a zero duration
		// lands here at once, so the division below never divides by zero.
		if (playtime >= moveStartTime + moveDuration) {
			float x = pos_arr[movePos] + SurfaceUtil.GAME_X_OFFSET;
			float y = this.getY();
			float width = this.getWidth();
			float height = this.getHeight();

			this.rePosition(x, y, width, height);
			status = STAYING;
			startTime = playtime;
		} else if (playtime >= moveStartTime) {
			// Linear slide from GAMEFIELD_WIDTH*scale + 3*GAME_X_OFFSET down to slot x +
			// GAME_X_OFFSET. Example: scaled width 800, offset 0, slot 150, 1000 ms: after 500 ms
			// dx = 650/1000*500 = 325, so x = 475.
			float dx = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + 2 * SurfaceUtil.GAME_X_OFFSET
					- pos_arr[movePos])
					* 1.0f / moveDuration * (playtime - moveStartTime);

			float x = SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + 2 * SurfaceUtil.GAME_X_OFFSET
					- dx + SurfaceUtil.GAME_X_OFFSET;
			float y = this.getY();
			float width = this.getWidth();
			float height = this.getHeight();

			this.rePosition(x, y, width, height);
		}
	}

	public void setLeave(long _starttime, long moveDuration) {
		this.moveStartTime = _starttime;
		this.moveDuration = moveDuration;
		status = LEAVING;
	}

	private static final long LEAVE_FREEZE_TIME = 500;

	public void updateLeave(long playtime) {
		// OUT comes only after the 500 ms freeze plus the full slide; during the freeze the plate
		// does not move.
		if (playtime >= moveStartTime + moveDuration + LEAVE_FREEZE_TIME) {
			status = OUT;
		} else if (playtime >= moveStartTime + LEAVE_FREEZE_TIME) {
			// Slides from slot x + GAME_X_OFFSET to -(width*scale) - GAME_X_OFFSET over
			// moveDuration.
			float dx = (this.getWidth() * SurfaceUtil.scale + 2
					* SurfaceUtil.GAME_X_OFFSET + pos_arr[movePos])
					* 1.0f
					/ moveDuration
					* (playtime - moveStartTime - LEAVE_FREEZE_TIME);

			float x = +pos_arr[movePos] - dx + SurfaceUtil.GAME_X_OFFSET;
			float y = this.getY();

			float width = this.getWidth();
			float height = this.getHeight();

			this.rePosition(x, y, width, height);
		}
	}

	public boolean isTimeOver(long playtime) {
		// Thresholds scale with GameLevel.getOverTime(level): with a factor of 1 and no happy time
		// the plate turns hurry at 30 s, angry at 50 s and times out past 60 s; a happy period
		// moves these to 36, 56 and 66 s. Only the time-out returns true.
		if ((playtime - startTime) * 1f / 1000f > (60 + HappyDuration)* GameLevel.getOverTime(level)) {
			return true;
		} else if ((playtime - startTime) * 1f / 1000f >=  (50 + HappyDuration)* GameLevel.getOverTime(level)) {
			this.setAngry();
			if (GameLevel.isToShrink()) {
				int shrink = GameLevel.getShrink();
				// Assigned from srcRect on each call, so repeated calls shift dstRect by shrink
				// once rather than accumulating.
				this.dstRect.top = srcRect.top+shrink;
				this.dstRect.bottom = srcRect.bottom+shrink;
			}
		} else if ((playtime - startTime) * 1f / 1000f >= (30 + HappyDuration) * GameLevel.getOverTime(level)) {
			this.setHurry();
		}
		return false;
	}

	public void setHappyTime(long playtime) {
		// Starts the happy period at most once, and only when one of two ordered foods remains.
		if (startHappyTime == 0 && mFoodList.size() == 1
				&& backupFoodList.size() == 2) {
			startHappyTime = playtime;
		}
	}

	public void updateHappyTime(long playtime) {
		if (startHappyTime <= 0)
			return;
		// Within 6000 ms it applies the extra seconds and the happy texture; afterwards
		// HappyDuration stays 6 and the texture stays until isTimeOver changes it.
		if (playtime >= startHappyTime) {
			if (playtime - startHappyTime >= 6000)
				return;
			HappyDuration = 6;
			setHappy();
		}
	}

	public int getMovePos() {
		return movePos;
	}

	public void setHappy() {
		tile_status = 1;
		drawable = Textures.getPlateBitmap(tile.getNumber(), tile_status);
	}

	public void setAngry() {
		tile_status = 2;
		drawable = Textures.getPlateBitmap(tile.getNumber(), tile_status);
	}

	private void setHurry() {
		tile_status = 3;
		drawable = Textures.getPlateBitmap(tile.getNumber(), tile_status);
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMoveUp(boolean b) {
		moveUp = b;
	}

	public boolean isMoveUp() {
		return moveUp;
	}

	public void setLevel(int l) {
		level = l;
	}

	public int getLevel() {
		return level;
	}

	public void onDraw(Canvas canvas) {
		// Draws nothing until a tile is set; a missing or recycled bitmap is fetched again for the
		// current tile_status.
		if (tile == null)
			return;

		if (drawable == null || drawable.isRecycled())
			drawable = Textures.getPlateBitmap(tile.getNumber(), this.tile_status);

		canvas.drawBitmap(drawable, null, dstRect, null);

		if (mFoodList.size() > 0 && status == STAYING) {
			// The dialog sits left of the plate, overlapping it by 20*scale, with the two bottoms
			// aligned.
			float bg_x = dstRect.left - Textures.dialog.getWidth() + 20
					* SurfaceUtil.scale;
			float bg_y = dstRect.bottom - Textures.dialog.getHeight();

			canvas.drawBitmap(Textures.dialog, bg_x, bg_y, null);
			if (mFoodList.size() == 1) {
				Bitmap food = Textures.getFoodBitmap(mFoodList.get(0), 0);
				// One food is centred in a 112*scale wide area, raised 5*scale, then scaled to 80%
				// about its own centre so it stays centred.
				float x = bg_x + (112 * SurfaceUtil.scale - food.getWidth())
						* 1.0f / 2;
				float y = bg_y + (Textures.dialog.getHeight() - food.getHeight())
						* 1.0f / 2 - 5 * SurfaceUtil.scale;

				matrix.reset();
				matrix.postTranslate(x, y);
				matrix.postScale(0.8f, 0.8f, x + food.getWidth() * 1.0f / 2, y
						+ food.getHeight() * 1.0f / 2);
				canvas.drawBitmap(food, matrix, paint);
			} else if (mFoodList.size() == 2) {
				Bitmap food = Textures.getFoodBitmap(mFoodList.get(0), 0);
				float scale = 0.65f;
				// Two foods sit on a diagonal at 30% and 70% of the dialog's width and height,
				// each scaled to 65% about its centre.
				float x = bg_x + 112 * SurfaceUtil.scale * 0.3f - food.getWidth()
						* 1.0f / 2;
				float y = bg_y + Textures.dialog.getHeight() * 0.3f - food.getHeight()
						* 1.0f / 2;

				matrix.reset();
				matrix.postTranslate(x, y);
				matrix.postScale(scale, scale, x + food.getWidth() * 1.0f / 2, y
						+ food.getHeight() * 1.0f / 2);
				canvas.drawBitmap(food, matrix, paint);
				
				Bitmap food2 = Textures.getFoodBitmap(mFoodList.get(1), 0);
				x = bg_x + 112 * SurfaceUtil.scale * 0.7f - food2.getWidth() * 1.0f / 2;
				y = bg_y + Textures.dialog.getHeight() * 0.7f - food2.getHeight()
						* 1.0f / 2;

				matrix.reset();
				matrix.postTranslate(x, y);
				matrix.postScale(scale, scale, x + food2.getWidth() * 1.0f / 2, y
						+ food2.getHeight() * 1.0f / 2);
				canvas.drawBitmap(food2, matrix, paint);
			}
		}
	}

}
