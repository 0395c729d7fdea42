/*
 * Shows the leaderboard on a SurfaceView, redrawn by a Handler about every 16 ms while the surface
 * is visible. surfaceChanged works out the layout from SurfaceUtil's scale and offsets, loads the
 * textures, takes the game-mode and time-mode best lists from the activity and posts the first
 * frame. Each frame runs a timeline counted from startTime: the high-score panel slides up from
 * the bottom of the field during the first 800 ms, then the submit banner slides down into place
 * until 1400 ms. Black rectangles are drawn last to cover the strips above and below the field.
 */
package com.master.cooking;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class LeaderView extends SurfaceView implements SurfaceHolder.Callback,
		OnGestureListener {
	
	private final String tag = "LeaderView";
	private RestaurantActivity activity;
	private boolean mVisiable = false;
	private SurfaceHolder holder;
	private Paint mPaint;
	private Paint blackPaint;

	/**
	 * Zero means the timeline has not begun; the first drawn frame sets it, so each new surface
	 * replays the animation.
	 */
	private long startTime = 0; 
	
	private float highScoreX = 0;
	private float highScoreY = 0;
	/**
	 * Subtracted from the banner's y; 400 keeps it raised until its slide begins.
	 */
	private float submitY = 400;
	
	private RectF topRect;
	private RectF bottomRect;
	
	private ArrayList<Integer> gameBest;
	private ArrayList<Integer> timeBest;
	
	public long submitHighScore;
	
	
	 public LeaderView(RestaurantActivity activity) {
	        super(activity);
	        this.activity = activity;
	        this.holder = getHolder(); // 对SurfaceView进行控制
	        this.holder.addCallback(this);
	        mPaint = new Paint();
	        mPaint.setColor(Color.YELLOW);
	        mPaint.setTextAlign(Align.CENTER);
	        mPaint.setAntiAlias(true);
	        
	        
	        blackPaint = new Paint();
	        blackPaint.setColor(Color.BLACK);
	        
	        bottomRect = new RectF();
	        topRect = new RectF();

			setId(101);

			setFocusable(true); // make sure we get key events
			setFocusableInTouchMode(true);
		
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(tag,"onsurfaceChanged");
		
		// Resting position of the panel, given in unscaled field units and scaled here.
		highScoreX = SurfaceUtil.GAME_X_OFFSET+97*SurfaceUtil.scale;
		highScoreY = SurfaceUtil.GAME_Y_OFFSET+83*SurfaceUtil.scale;
		
		mPaint.setTextSize(40*SurfaceUtil.scale);
		// topRect runs from the surface top to the field, and bottomRect from the field bottom
		// down one y offset.
		bottomRect.set(SurfaceUtil.GAME_X_OFFSET,SurfaceUtil.GAME_Y_OFFSET+SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT,
				SurfaceUtil.GAME_X_OFFSET*2+SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH,SurfaceUtil.GAME_Y_OFFSET*2+SurfaceUtil.scale*SurfaceUtil.GAMEFIELD_HEIGHT);
		topRect.set(SurfaceUtil.GAME_X_OFFSET,0,SurfaceUtil.GAME_X_OFFSET*2+SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH,SurfaceUtil.GAME_Y_OFFSET);

		// surfaceDestroyed frees these textures under the same lock, so loading and cleanup cannot
		// interleave.
		synchronized (this) {
			Textures.loadLeaderBackground(getContext(),(int)(SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale),(int)(SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale));
			Textures.LoadLeaderAllScale(getContext(), SurfaceUtil.scale);
		}
		
		gameBest = activity.getGameModeBest();
		timeBest = activity.getTimeModeBest();
		mVisiable = true;
        // Only the first frame is posted here; drawFrame reposts itself while mVisiable stays
        // true.
        mHandler.post(mDrawFrame);


	}
	
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.d(tag,"onsurfaceCreated");	
		startTime = 0;
	}
	
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d(tag,"onsurfaceDestroyed");	
		startTime = 0;
		// Stops the loop after the frame in progress.
		mVisiable = false;		
		 synchronized (this) {
			 Textures.cleanLeaderView();
		}
	}
	
	
	
	 private final Handler mHandler = new Handler();
	    private final Runnable mDrawFrame = new Runnable() {
	        public void run() {
	            drawFrame();
	        }
	    };
	
	
	 private void drawFrame() {
	        Canvas c = null;


	        try {
	            // lockCanvas can return null when the surface is not ready; that frame is skipped
	            // but the loop still reposts.
	            c = holder.lockCanvas();
	            if (c != null) {
	                {
	                	long currentTime = System.currentTimeMillis();
	                	if(startTime == 0){
		                	startTime = currentTime;
		                }
	                	updateBg(currentTime);
	                    drawStaticFrame(c);
	                    drawMovingFrame(c);
	                    drawBlackMask(c);
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (c != null) {
	                holder.unlockCanvasAndPost(c);
	            }
	        }
	        if (mVisiable) {
	            mHandler.postDelayed(mDrawFrame, 16);
	        }
	    }
	
	 private void updateBg(long current){
		 if(current <startTime)
				return;		 
		 
	     // 0--800 ms 滑动 	     
		 if(current <=startTime+800){
			 // The panel rises 397 scaled units over 800 ms; at 400 ms it is 198.5 scaled units
			 // above the field bottom. After 800 ms the else branch puts it at 83 scaled units
			 // below the field top.
			 float speed = 397f*SurfaceUtil.scale*1.0f/800f;	
			 highScoreY = SurfaceUtil.GAME_Y_OFFSET+SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale-(current-startTime)*speed;
			 submitY = 400;
		 }else{		
			 highScoreY = SurfaceUtil.GAME_Y_OFFSET+83*SurfaceUtil.scale;
		 }
		 
		  if(current >= startTime){
		      
		     // 到了800ms后， 执行 SUBMIT操作
		     if(current >=startTime+800 && current <=startTime+1400){
		    	 // submitY falls from the banner height to 0 between 800 and 1400 ms, so the
		    	 // banner moves from fully above the field to its top edge; at 1100 ms it is
		    	 // halfway.
		    	 float speed = 1.0f*Textures.leaderSubmit.getHeight()*1.0f/600f;
		    	submitY = speed*(600-(current-startTime-800));
			 }else if(current >startTime+1400){
				submitY = 0;
			 }
		  }
	 }
	
	private void  drawStaticFrame(Canvas c){ 
		c.drawBitmap(Textures.leaderBg, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET, null);
	}
	
	 private void  drawBlackMask(Canvas c){
		 	  	 
   	 c.drawRect(topRect, blackPaint);
   	 c.drawRect(bottomRect, blackPaint);
	 }
	 
	 
	private void  drawMovingFrame(Canvas c){
		
		
		c.drawBitmap(Textures.leaderHighscore, highScoreX, highScoreY, null);	
		
		mPaint.setTypeface(Textures.font);
		
		// Rows 1 to 5 sit 57 scaled units apart from 150 below the panel top; a score is drawn
		// only when its list has that entry, so short lists leave blank rows.
		for(int i=1;i<6;i++){
			String level = String.valueOf(i);
			c.drawText(level, highScoreX+51*SurfaceUtil.scale, 
					highScoreY+(150+57*(i-1))*SurfaceUtil.scale, mPaint);
			
			c.drawText(String.valueOf(i), highScoreX+412*SurfaceUtil.scale, 
					highScoreY+(150+57*(i-1))*SurfaceUtil.scale, mPaint);
			
			if(i-1 < gameBest.size()  && i-1  >= 0 ){
			String score = String.valueOf(gameBest.get(i-1).intValue());
			c.drawText(score, highScoreX+210*SurfaceUtil.scale,
					highScoreY+(150+57*(i-1))*SurfaceUtil.scale, mPaint);
			}
			
			if(i-1 < timeBest.size() && i-1 >= 0 ){
			String timeScore = String.valueOf(timeBest.get(i-1).intValue());
			c.drawText(timeScore, highScoreX+581*SurfaceUtil.scale,
					highScoreY+(150+57*(i-1))*SurfaceUtil.scale, mPaint);
			}
		}
		    
		// Drawn after the panel, so the banner covers it where they overlap.
		c.drawBitmap(Textures.leaderSubmit, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET-submitY, null);	
	
	}
	


	@Override
	public boolean onDown(MotionEvent event) {			
		// Returning false leaves the rest of the gesture unhandled.
		synchronized (holder) {
		 dispatchClick(event.getX(), event.getY());
	    }
		return false;
	}

	private void dispatchClick(float x, float y) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false; /* do not handle */
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
	
}
