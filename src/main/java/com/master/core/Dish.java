/*
 * Models a serving dish that holds up to two food ids, a ready flag and a percentage factor. On
 * the first click it records the click time, and onDraw then spins a highlight bitmap around the
 * dish at a speed based on elapsed time. onDraw also prints the factor at one of three fixed spots
 * chosen by the dish's position index.
 */
package com.master.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

import java.util.ArrayList;

public class Dish extends DrawableObject {

	private boolean ready = false;
	private ArrayList<Integer> mFoodList; //记录里边装着的菜谱种类
	private Matrix mMatrix;
	/**
	 * Static and shared by all dishes; each constructor sets it up again with the current scale.
	 */
	private static Paint dishTextPaint = new Paint();
	private int factor = -1;
	private long startClickTime = 0;
	private String tag = "Dish";

	public Dish() {
		super();
		mFoodList = new ArrayList<Integer>();
		mFoodList.clear();
		mMatrix = new Matrix();
		clicked = false;
		
		dishTextPaint.setColor(Color.YELLOW);
		dishTextPaint.setTextSize(26f * SurfaceUtil.scale);
		dishTextPaint.setFakeBoldText(true);
		dishTextPaint.setAntiAlias(true);
	}
	
	public void setReady(boolean inReady) {
		ready = inReady;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * Refuses a third item but accepts the same food twice.
	 */
	public boolean addFood(int food) {
		if (mFoodList.size() >= 2) {//现在只能放两种菜
			return false;
		}
		mFoodList.add(new Integer(food));
		return true;
	}
	
	public ArrayList<Integer> getFoodList() {
		return mFoodList;
	}

	/**
	 * Only the first click is recorded; later calls keep the original start time until clicked is
	 * cleared through the base setClicked.
	 */
	public void setClicked(boolean clickSet, long clickTime) {
		if (!clicked && clickSet) {
			startClickTime = clickTime;
			clicked = true;
		}
	}
	
	public boolean contain(int food_tag) {
		for (Integer i : mFoodList) {
			if (i.intValue() == food_tag) {
				return true;
			}
		}
		return false;
	}

	public boolean isFull() {
		return mFoodList != null && mFoodList.size() >= 2;
	}
	
	public boolean isEmpty() {
		return mFoodList == null || mFoodList.size() <= 0;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}
	
	public void onDraw(Canvas canvas, long currTime) {
		// A start time of 0 means no click was recorded, so nothing spins.
		if (clicked && currTime >= startClickTime && startClickTime != 0) {
			// Centres the highlight, which may be larger, over dstRect; for example, a 120-wide
			// bitmap on a 100-wide dish gives adjustLeft 10, drawing it 10 pixels further left.
			float adjustLeft = (Textures.dishArray.getWidth() * 1f - dstRect.width()) * 1f / 2;
			float adjustTop = (Textures.dishArray.getHeight() * 1f - dstRect.height()) * 1f / 2;
			
			mMatrix.reset();
			mMatrix.postTranslate(dstRect.left - adjustLeft, dstRect.top - adjustTop);
			// Long division gives one degree per 15 ms; for example, 1500 ms elapsed gives 100
			// degrees, and 5400 ms wraps to 0.
			mMatrix.postRotate((currTime - startClickTime) / 15 % 360, 
					dstRect.left - adjustLeft + Textures.dishArray.getWidth() * 1f / 2, 
					dstRect.top - adjustTop + Textures.dishArray.getHeight() * 1f / 2);
			
			canvas.drawBitmap(Textures.dishArray, mMatrix, null);
		}
		
		// The text "100%" starts 7 design units further left than the shorter values at the same
		// spot. Any position index other than 0, 1 or 2 draws no text, and neither does a factor
		// of 0 or below.
		if (factor == 100 && !isEmpty()) {
			if (position.getArrayIndex() == 0) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 337f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 275f * SurfaceUtil.scale, dishTextPaint);
			} else if (position.getArrayIndex() == 1) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 275f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 387f * SurfaceUtil.scale, dishTextPaint);
			} else if (position.getArrayIndex() == 2) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 400f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 387f * SurfaceUtil.scale, dishTextPaint);
			}
		} else if (factor > 0 && !isEmpty()) {
			if (position.getArrayIndex() == 0) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 344f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 275f * SurfaceUtil.scale, dishTextPaint);
			} else if (position.getArrayIndex() == 1) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 282f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 387f * SurfaceUtil.scale, dishTextPaint);
			} else if (position.getArrayIndex() == 2) {
				canvas.drawText(String.valueOf(factor) + "%", SurfaceUtil.GAME_X_OFFSET + 407f * SurfaceUtil.scale, 
						SurfaceUtil.GAME_Y_OFFSET + 387f * SurfaceUtil.scale, dishTextPaint);
			}
		}
	}
	
}
