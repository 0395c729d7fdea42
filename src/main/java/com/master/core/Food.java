/*
 * Represents one food piece on the game canvas and animates it. It can fly to a target, spin with
 * a swelling scale, pulse while clicked, and step through cooking texture stages with a crossfade
 * and a progress bar under its pan. Each animation has a setter that records a start time and an
 * update method that reads it, so setFoodMoving must come before updateFoodMoving and
 * setFoodRotating before updateFoodRotating. updateFoodClick and updateFoodRotating fill the
 * shared mMatrix, which onDraw uses for the clicked and the moving-and-rotating cases.
 */
package com.master.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.Log;

import com.master.cooking.ArcadeBoard;
import com.master.cooking.GameView;
import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class Food extends DrawableObject {
	private boolean visiable ;
	private boolean moving ;
	private boolean rotating ;
	private boolean clicked;
	private boolean cooking;
	private boolean slice;
	private boolean needcook;	//是否需要烹饪
	private boolean needChange;
	private long moveDuration;
	private long rotateDuration;
	private long moveStartTime;
	private long rotateStartTime;
	private long clickStartTime;
	private float speedX;
	private float speedY;
	private float acce;
	private float rotateAngle;
	private float factor;
	private float progressFactor;
	private int belongTab;
	/**
	 * Written by updateDrawable and read by onDraw to pick the bar colour, the background frame
	 * and the burnt label.
	 */
	public int v_status; // 1-2 cooking, 3 done, 4 burnt

	/**
	 * Its alpha fades the current stage frame out while bgPaint's alpha fades the next stage frame
	 * in, so the two crossfade.
	 */
	private Paint vPaint;											//设置优化中透明度Paint
	public long start_cooking_time;
    private String tag = "Food extends Drawable Object";
	/**
	 * These are static and shared by every Food, and each constructor call sets their colours and
	 * styles again.
	 */
	private static final Paint progressStrokePaint;
	private static final Paint progressFillPaint;
	private static final Paint progressBurntPaint;
	private Matrix mMatrix;
	/**
	 * Holds the next cooking stage texture, drawn under drawable while cooking.
	 */
	private Bitmap cooking_bg;
	private Paint bgPaint;

	static {
		progressStrokePaint = new Paint();
		progressFillPaint = new Paint();
		progressBurntPaint = new Paint();
	}

	public Food() {
		this.belongTab = 0;
		this.visiable = false;
		this.moving = false;
		this.rotating = false;
		this.clicked = false;
		this.cooking = false;
		this.slice = false;
		this.needcook = true;
		this.needChange = false;
		this.factor = 0.0F;
		this.rotateAngle = 0.0F;
		acce = -5.0F; // default
		paint.setTextSize(24.0F * SurfaceUtil.scale);
		paint.setTextAlign(Align.CENTER);
		progressStrokePaint.setColor(Color.WHITE);
		progressStrokePaint.setStyle(Style.STROKE);
		progressFillPaint.setColor(Color.YELLOW);
		progressFillPaint.setStyle(Style.FILL);
		progressBurntPaint.setColor(Color.RED);
		progressBurntPaint.setStyle(Style.FILL);
		progressFactor = 0.0F;
		vPaint = new Paint();
		vPaint.setStyle(Paint.Style.STROKE);
		vPaint.setAlpha(255);
		
		bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setAlpha(0);
		// updateDrawable measures elapsed time from this value, so a real start time is needed
		// before cooking updates begin.
		start_cooking_time = -1;
		mMatrix = new Matrix();
		mMatrix.reset();
		cooking_bg = drawable;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}
	
	public void updateDstRect() {
		// Resizes dstRect to the bitmap size and keeps its centre; e.g. a width of 100 with an
		// 80-wide bitmap moves left by 10 and sets right to left + 80.
		if(drawable != null && (dstRect.width() != drawable.getWidth() || dstRect.height() != drawable.getHeight())) {
			Log.d(tag , "updateDstRect");
			dstRect.left += (dstRect.width() - drawable.getWidth()) * 1.0F / 2.0F;
			dstRect.right = dstRect.left + drawable.getWidth();
			dstRect.top += (dstRect.height() - drawable.getHeight()) * 1.0F / 2.0F;
			dstRect.bottom = dstRect.top + drawable.getHeight();
		}
	}
	public void updateDrawable(long now) {
		
		// Elapsed time in units of 10 ms, so the thresholds 255, 650, 905 and 1160 fall at 2.55 s,
		// 6.5 s, 9.05 s and 11.6 s.
		float duration = (now - start_cooking_time) / 10.0F;
		
		// Frame 1 fades out while frame 2 fades in; e.g. duration 100 gives vPaint alpha 155 and
		// bgPaint alpha 100.
		if(duration < 255) {
			v_status = 1;
			drawable = Textures.getTileBitmap(4, tile.getNumber(), 1);	
			cooking_bg = Textures.getTileBitmap(4, tile.getNumber(), 2);
			vPaint.setAlpha(255 - (int)duration);
			bgPaint.setAlpha(0 + (int)duration);
		} else if(duration < 650) {
			v_status = 2;
			
			drawable = Textures.getTileBitmap(4, tile.getNumber(), 2);	
			cooking_bg = Textures.getTileBitmap(4, tile.getNumber(), 3);
			// Frame 2 fades out against frame 3, each alpha clamped to 0..255; e.g. duration 300
			// gives d = 210 and a background alpha of 45.
			int d = 255 - ((int)duration - 255);
			if( d < 0) {
				d = 0;
			}
			vPaint.setAlpha(d);
			d = 0 + (int)duration - 255;
			if(d > 255) {
				d = 255;
			}
			bgPaint.setAlpha(d);
		} else if(duration < 905) {
			v_status = 3;
			drawable = Textures.getTileBitmap(4, tile.getNumber(), 3);
			cooking_bg = Textures.getTileBitmap(4, tile.getNumber(), 4);
			vPaint.setAlpha(255);
			bgPaint.setAlpha(0);
		} else if(duration < 1160 || GameView.showArrowHelp){
			v_status = 3;
			if(duration >= 1160) {
				duration = 1159;
			}
			
			drawable = Textures.getTileBitmap(4, tile.getNumber(), 3);
			cooking_bg = Textures.getTileBitmap(4, tile.getNumber(), 4);
			int d = 255 - ((int)duration - 905);
			vPaint.setAlpha(d);
			d = 0 + (int)duration - 905;
			bgPaint.setAlpha(d);
		} else {
			v_status = 4;
			drawable = Textures.getTileBitmap(4, tile.getNumber(), 4);
			cooking_bg = drawable;
			vPaint.setAlpha(255);
			bgPaint.setAlpha(0);
		}
		
		// The bar fills over the cooking time (0..650), then starts again from empty over the burn
		// countdown (650..1160); e.g. duration 905 gives (905 - 650) / 510 = 0.5.
		if(duration < 650) {
			progressFactor = duration / 650.0F;
		} else if(duration < 1160){
			progressFactor = (duration - 650) / 510.0F;
		} else {
			progressFactor = 1.0F;
		}
	}
	
	/**
	 * Only the first call has an effect; items that need no cooking switch straight to their cut
	 * frame.
	 */
	public void updateSlice() { 
		if(!slice) {
			slice = true;
			if(!needcook) {	//不需要烹饪的item直接切好了
				drawable = Textures.getTileBitmap(4, tile.getNumber(), 1);
			}
		}
	}
	
	@Override
	public void setClicked(boolean enable) {
		clicked = enable;
	}
	
	
	/**
	 * The drawable comes from the given kind, but dstRect is sized from food bitmap frame 0 and
	 * centred inside srcRect.
	 */
	public void setTileChange(int kind, int number) {
		if(tile == null) {
			tile = new Tile(kind, number);
		}
		if(tile.getKind() != kind) {
			tile.setKind(kind);
		}
		if(tile.getNumber() != number) {
			tile.setNumber(number);
		}
		drawable = Textures.getTileBitmap(kind, number);
		dstRect.left = srcRect.left + (srcRect.width() - Textures.getFoodBitmap(tile.getNumber(), 0).getWidth()) * 1.0F / 2.0F;
		dstRect.top = srcRect.top + (srcRect.height() - Textures.getFoodBitmap(tile.getNumber(), 0).getHeight()) * 1.0F / 2.0F;
		dstRect.right = dstRect.left + Textures.getFoodBitmap(tile.getNumber(), 0).getWidth();
		dstRect.bottom = dstRect.top + Textures.getFoodBitmap(tile.getNumber(), 0).getHeight();
	}
	
	public boolean isNeedCook() {
		return needcook;
	}
	
	public void setNeedCook(boolean cookable) {
		needcook = cookable;
	}
	
	public boolean isNeedChange() {
		return needChange;
	}
	
	public void setNeedChange(boolean change) {
		needChange = change;
	}
	
	public boolean isCooking() {
		return cooking;
	}
	
	public void setCooking(boolean enable) {
		cooking = enable;
	}
	
	public boolean isMoving() {
		return moving;
	}
	
	public void setMoving(boolean enable) {
		moving = enable;
	}
	
	public boolean isRotating() {
		return rotating;
	}
	
	public void setRotating(boolean enable) {
		rotating = enable;
	}
	
	public int getBelongTab() {
		return belongTab;
	}
	
	public void setBelongTab(int tabindex) {
		belongTab = tabindex;
	}
	
	public boolean isVisiable() {
		return visiable;
	}
	
	public void setVisiable(boolean enable) {
		visiable = enable;
	}
	
	/**
	 * Only the acceleration is stored; updateFoodRotating divides by it, so it must be non-zero.
	 */
	public void setSpeed(float speed_, float a) { //匀速和加速度
		acce = a;
	}
	
	/**
	 * Returns 100 until progressFactor passes 0.1, then falls linearly; e.g. 0.5 gives (1 - 0.4) *
	 * 100 = 60, and 1.0 gives 90.
	 */
	public int getFactor() {
		if(!needcook) {
			return 100;
		}
		if(progressFactor <= 0.1F) {
			return 100;
		}
		return (int)((1 - (progressFactor - 0.1F)) * 100);
	}
	
	@Override
	public boolean isClicked() {
		return clicked;
	}
	
	public void setFoodClick(long start) {
		clickStartTime = start;
	}
	
	/**
	 * Pulses over a 1500 ms cycle: 1.1 to 1.2 over 375 ms, down to 1.0 over 750 ms, back to 1.1
	 * over 375 ms; e.g. d = 750 gives 1.2 - 0.2 * 375 / 750 = 1.1.
	 */
	public void updateFoodClick(long now) { 
		long d = (now - clickStartTime) % 1500;
		if(d < 375) {
			factor = 1.1F + 0.1F * d / 375.0F;
		} else if(d < 1125) {
			factor = 1.2F - 0.2F * (d - 375) / 750.0F;
		} else if(d <= 1500) {
			factor = 1.0F + 0.1F * (d - 1125) / 375.0F;
		}
		mMatrix.setScale(
				dstRect.width() / (drawable.getWidth()) * factor,
				dstRect.height()/drawable.getHeight() * factor);
		// The translation shifts back by half the extra size, so the scaled bitmap grows around
		// the centre of dstRect.
		mMatrix.postTranslate(dstRect.left - dstRect.width() * (factor - 1.0F) / 2, 
				dstRect.top - dstRect.height() * (factor - 1.0F) / 2);
		
	}
	
	
	/**
	 * Aims to centre this rect on obj and stores the speed in pixels per ms; e.g. obj x 200 and
	 * width 100, own width 60, left 50 gives dx = 170, or 0.34 px/ms over 500 ms.
	 */
	public void setFoodMoving(long now, DrawableObject obj, long duration) {
		moving = true;
		moveStartTime = now;
		moveDuration = duration;
		float dx = obj.getX() + (obj.getWidth() - dstRect.width()) * 1.0F / 2.0F - dstRect.left;
		float dy = obj.getY() + (obj.getHeight() - dstRect.height()) * 1.0F / 2.0F - dstRect.top;
		srcRect.set(dstRect);//记录初始位置
		speedX = dx * 1.0F / duration;
		speedY = dy * 1.0F / duration;
	}
	
	public void updateFoodMoving(long now) { 
		// Once the duration has passed, the piece is placed exactly at the end point, so a late
		// frame cannot carry it past the target.
		if(now >= moveStartTime + moveDuration) {
			rePosition(srcRect.left + speedX * moveDuration, srcRect.top + speedY * moveDuration,
					srcRect.width(), srcRect.height());
			moving = false;
		} else if(now >= moveStartTime) {
			rePosition(srcRect.left + (now - moveStartTime) * speedX, srcRect.top + speedY * (now - moveStartTime),
					srcRect.width(), srcRect.height());
		} else {
			new Exception();
		}
	}
	
	public void setFoodRotating(long now, long duration) {
		rotating = true;
		rotateStartTime = now;
		rotateDuration = duration;
		
	}

	/**
	 * Pieces whose position kind index is 2 turn twice (720 degrees) over the duration; the others
	 * turn once.
	 */
	public void updateFoodRotating(long now) {
		if(now >= rotateStartTime + rotateDuration) {
			rotating=false;
		} else if(now >= rotateStartTime) {
			long time = now - rotateStartTime;
			if(position.getKindIndex() == 2) {
				rotateAngle = 720 * 1.0F / rotateDuration * time;
			} else {
				rotateAngle = 360 * 1.0F / rotateDuration * time;
			}
			// The scale follows a parabola that is 1 at both ends; with acce -5 and a duration of
			// 1000 ms, v0 = 2.5, v = 0 at 500 ms, and factor = 1 + (0 - 6.25) / -10 = 1.625.
			float v0 = -acce * rotateDuration * 1.0F / 2000.0F;	//v0 = at/2
			float v = acce * time * 1.0F / 1000.0F + v0;
			factor = 1 + (v * v - v0 * v0) / (2 * acce);
			if(factor <= 1.0F) {
				factor = 1.0F;
			}
			
			mMatrix.setScale(
					dstRect.width() / (drawable.getWidth()) * factor,
					dstRect.height()/drawable.getHeight() * factor);
			mMatrix.postTranslate(dstRect.left - dstRect.width() * (factor - 1.0F) / 2, 
					dstRect.top - dstRect.height() * (factor - 1.0F) / 2);
			// The rotation is applied after scaling and translating, about the centre of dstRect.
			mMatrix.postRotate(rotateAngle, dstRect.left + dstRect.width() / 2, dstRect.top + dstRect.height() / 2);
		}
	}
	
	/**
	 * The branch order sets priority: clicked, then moving and rotating (both through mMatrix),
	 * then the cooking crossfade, then the plain superclass draw; any missing or recycled bitmap
	 * is fetched again first.
	 */
	public void onDraw(Canvas canvas, long now) {
		if(clicked) {
			if(drawable == null || drawable.isRecycled()) {
				drawable = Textures.getTileBitmap(4, tile.getNumber());
			}
			canvas.drawBitmap(drawable, mMatrix, null);
			canvas.drawBitmap(Textures.getWordBitmap(tile.getNumber()),
					dstRect.left + (dstRect.width() - Textures.getWordBitmap(tile.getNumber()).getWidth()) * 1.0F / 2.0F,
					dstRect.top - Textures.getWordBitmap(tile.getNumber()).getHeight() - 10 * SurfaceUtil.scale,
					null);
		} else if(moving && rotating) {
			if(drawable == null || drawable.isRecycled()) {
				drawable = Textures.getTileBitmap(4, tile.getNumber());
			}
			canvas.drawBitmap(drawable, mMatrix, null);
		} else if(cooking) {
			// At v_status 4 there is no later stage, so frame 4 is reused.
			if(cooking_bg == null || cooking_bg.isRecycled()) {				//当前v_status的下一状态的背景色
				cooking_bg = Textures.getTileBitmap(4, tile.getNumber(),
						(v_status == 4) ? 4 :(v_status + 1));
			}
			// No background is drawn once burnt, because cooking_bg is then the same frame as
			// drawable.
			if(v_status < 4) {
				canvas.drawBitmap(cooking_bg, null, dstRect, bgPaint);
			}
			if(drawable == null || drawable.isRecycled()) {
				drawable = Textures.getTileBitmap(4, tile.getNumber(), v_status);
			}
			canvas.drawBitmap(drawable, null, dstRect, vPaint);
		} else {
			super.onDraw(canvas);
		}
		if(cooking) {
			float left ;
			float top ;
			float width;
			// The pan is looked up by the position's array index, and the bar is drawn from 15 to
			// 23 scaled pixels below the pan's bottom edge.
			if(GameBoard.getPans().size() <= 0) {	// no pans on GameBoard: use ArcadeBoard's
				left = ArcadeBoard.getPans().get(position.getArrayIndex()).getLeft();
				top = ArcadeBoard.getPans().get(position.getArrayIndex()).getBottom();
				width = ArcadeBoard.getPans().get(position.getArrayIndex()).getWidth();
			} else {
				left = GameBoard.getPans().get(position.getArrayIndex()).getLeft();
				top = GameBoard.getPans().get(position.getArrayIndex()).getBottom();
				width = GameBoard.getPans().get(position.getArrayIndex()).getWidth();
			}
			if(v_status < 3) {
				canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
						left + progressFactor * width , top + 23 * SurfaceUtil.scale, progressFillPaint);
				canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
						left + width, top + 23 * SurfaceUtil.scale, progressStrokePaint);
			} else if(v_status < 4) {
				Arrow.clickOnDish();
				// blink the bar: visible for the first half of every 600 ms
				int d = (int)now;
				// Casting a long timestamp to int can give a negative value, and Java's % keeps
				// the sign of the dividend, so the value is made positive first.
				if(d < 0) {
					d = -d;
				}
				d %= 600;
				if(d <= 300) {
					canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
							left + progressFactor * width , top + 23 * SurfaceUtil.scale, progressBurntPaint);
					canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
							left + width, top + 23 * SurfaceUtil.scale, progressStrokePaint);
				}
			} else {
				canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
						left + progressFactor * width , top + 23 * SurfaceUtil.scale, progressBurntPaint);
				canvas.drawRect(left, top + 15 * SurfaceUtil.scale,
						left + width, top + 23 * SurfaceUtil.scale, progressStrokePaint);
			}
			// The burnt label is hidden while the arrow help is shown.
			if(v_status >= 4) {
				if(!GameView.showArrowHelp) {
					canvas.drawText("burnt", dstRect.centerX(), dstRect.centerY() + paint.getTextSize() / 2,  paint);
				}
			}
		}
	}
}
