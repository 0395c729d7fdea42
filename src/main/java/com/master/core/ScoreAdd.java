/*
 * Shows a rising, fading score label above one of the four plate slots for one second after its
 * start time, playing a sound when it first becomes active.
 */
package com.master.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.master.cooking.AudioController;
import com.master.cooking.SoundsConstants;
import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class ScoreAdd extends DrawableObject {

	private String score;
	private long startTime = 0;
	private float dy = 0;
	
	private boolean effective=false;
	private boolean playSound = false;
	
	private int pos;
	private Paint mPaint;
	
	public ScoreAdd(){
		mPaint=new Paint();
		mPaint.setAlpha(255);
	}

	public void setReady(String score, long startTime, int pos){
		this.score = score;
		this.startTime = startTime;
		this.pos=pos;
		effective=true;
	}

	/**
	 * Returns true while animating; at 500 ms dy is 5*scale and alpha 255-40 = 215, and after 1000
	 * ms effective turns false. playSound is never reset, so each instance plays its sound once.
	 */
	public boolean updateTime(long playtime) {
		if (startTime == 0 || playtime < startTime)
			return false;		
		else {
			if(!playSound){
				AudioController.playSound(SoundsConstants.SOUND_ORDING, false);
				playSound=true;
			}
			if (playtime - startTime <= 1000){
				dy = 10 * SurfaceUtil.scale * 1.f * (playtime - startTime) / 1000;
				mPaint.setAlpha(255-(int)(80*(playtime - startTime)/1000.f));
				return true;
			} else 
				effective=false;
		}
		return false;
	}
	
	public boolean isEffective(){
		return effective;
	}
	
	public void onDraw(Canvas canvas, long time) {
		if (time <= 0 || startTime <=0 || pos<0 || pos>=4 || time - startTime <= 0 || time - startTime >= 1000)
			return;

		float x = Plate.pos_arr[pos] - (50 * SurfaceUtil.scale);
		float y = 45 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET - dy;

		// Draws glyph 10 first, then one glyph per character; score must contain only digits or
		// parseInt throws.
		canvas.drawBitmap(Textures.addArray[10], x, y, mPaint);
		x=x+Textures.addArray[10].getWidth();
		for(int i=0;i<score.length();i++){
			int index=Integer.parseInt(String.valueOf(score.charAt(i)));
			canvas.drawBitmap(Textures.addArray[index], x, y, mPaint);
			x = x + Textures.addArray[index].getWidth();
		}
	}
}
