/*
 * Draws a progress bar and the current level label. The progress bitmap comes from cropping a
 * shared texture, and the level is a static that is shared by every bar.
 */
package com.master.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class Bar extends DrawableObject {
	
	private static int level = 1;
	/**
	 * Fraction from 0 to 1 of the full bar width to show.
	 */
	public float progress = 0f; //占整个progress的百分比
	private Paint mPaint;
	
	public Bar() {
		super();
		mPaint = new Paint();
		mPaint.setARGB(0xff, 0xec, 0x87, 0x0e);
	}
	
	public static void setLevel(int newLevel) {
		level = newLevel;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (drawable != null && !drawable.isRecycled()) {
			// The cropped progress bitmap is drawn at srcRect's corner, unscaled.
			canvas.drawBitmap(drawable, srcRect.left, srcRect.top, null);
		}
		
		float levelStartX = SurfaceUtil.GAME_X_OFFSET + 368f * SurfaceUtil.scale;
		float levelStartY = SurfaceUtil.GAME_Y_OFFSET + 12f * SurfaceUtil.scale;
		canvas.drawBitmap(Textures.level, levelStartX, levelStartY, null);
		
		String levelStr = String.valueOf(level);
		float levelNumberX = SurfaceUtil.GAME_X_OFFSET + 429f * SurfaceUtil.scale;
		float levelNumberY = SurfaceUtil.GAME_Y_OFFSET + 30f * SurfaceUtil.scale;
		mPaint.setTextSize(24f * SurfaceUtil.scale);
		canvas.drawText(levelStr, levelNumberX, levelNumberY, mPaint);
	}
	
	public void updateProgressDrawable() {
		// Crops the texture from its left edge to progress times srcRect's width; for example, a
		// width of 200 and progress 0.35 give 70 pixels. srcRect must already be set.
		// Bitmap.createBitmap rejects a width of zero or one wider than the texture.
		drawable = Bitmap.createBitmap(Textures.progress_bar, 0, 0, (int)(this.srcRect.width() * this.progress), (int)(this.srcRect.height()));
	}

}
