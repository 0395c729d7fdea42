/*
 * Animates the level-up banner: setMove stores a start time, updateMove sets position and alpha
 * for a given time, and onDraw paints Textures.levelup at dstRect with that alpha. For 0 to 200 ms
 * the banner fades in while rising from the bottom, from 200 to 800 ms it stays centred, and from
 * 800 to 1000 ms it fades out while rising off the top. Outside that window updateMove returns
 * false.
 */
package com.master.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class Levelup extends DrawableObject{
	private int alpha ;
	private Paint mPaint = new Paint();
	private long startTime;
	
	public Levelup() {
	}
	
	public void setMove( long start_time ){
		startTime = start_time;
	}
	
	public boolean updateMove( long now_time ){
		if( now_time < startTime ){
			return false;
		}else if( now_time <startTime+200 ){
			// Alpha ramps from 0 to 255, reaching 127 at 100 ms.
			alpha = (int) (255*(now_time-startTime)*1.0f/200);
			float h = SurfaceUtil.scale*SurfaceUtil.GAMEFIELD_HEIGHT + getHeight();
			// Covers half of field plus banner height in 200 ms, so y goes from F to (F-H)/2, the
			// centred spot used in the next phase.
			float speed = h*1.0f/2/200;
			float y = ( SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale ) - speed*(now_time-startTime);
			rePosition(270*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET, y+SurfaceUtil.GAME_Y_OFFSET , getWidth(), getHeight());
			return true;
		}else if( now_time < startTime+800 ){
			alpha = 255;
			float y = ( SurfaceUtil.scale*SurfaceUtil.GAMEFIELD_HEIGHT - getHeight() )*1.0f/2;
			rePosition(270*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET, y+SurfaceUtil.GAME_Y_OFFSET , getWidth(), getHeight());
			return true;

		}else if( now_time < startTime+1000 ){
			alpha = 255-(int)(255*(now_time-startTime-800)*1.0f/200);
			float h = SurfaceUtil.scale*SurfaceUtil.GAMEFIELD_HEIGHT + getHeight();
			float speed = h*1.0f/2/200;
			// Moves at the same speed from the centre, ending at -H, fully above the field.
			float y = (( SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale - getHeight() )*1.0f/2)-speed*(now_time-startTime-800);
			rePosition(270*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET, y+SurfaceUtil.GAME_Y_OFFSET , getWidth(), getHeight());
			return true;
		}else{
			return false;
		}
	}
	
	
	@Override
	public void onDraw(Canvas canvas){
		mPaint.setAlpha(alpha);
		canvas.drawBitmap( Textures.levelup, dstRect.left, dstRect.top, mPaint);
	}

}
