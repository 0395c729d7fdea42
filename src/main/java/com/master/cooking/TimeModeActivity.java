/*
 * Runs the timed game mode. onCreate sets up sounds, a full-screen landscape window, a
 * TimeModeView with gesture handling and two overlay views, then starts a game. onResume reloads
 * the top score and a first-run help flag from shared preferences. Each pause stops the game and
 * merges its score into a five-entry top table in the same preferences. bestBeforeGame ties each
 * board to a snapshot of that table, so one game takes at most one slot.
 */
package com.master.cooking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class TimeModeActivity extends Activity{
	
	private final String tag = "TimeModeActivity";
	 private GestureDetector gestureDetector;
	 
	 private TimeModeView mView;
	 
	 /**
	  * Highest stored time-mode score. onResume sets it from timebest1, saveBestScore sets it from
	  * the new first entry, and getBestScore returns it.
	  */
	 private int best_score;
	 // the top five as it stood before the game on best_board first saved into it
	 private int[] best_before;
	 /**
	  * Compared by reference, not by content, to tell whether a save belongs to the game already
	  * snapshotted.
	  */
	 private TimeModeBoard best_board;
	  
	 public static View FeatureViewDefault;
	 public static View FeatureViewPause;
	
	 public boolean first_help = false;
	 
	 //定义布局参数
	 private RelativeLayout.LayoutParams feature_icon_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			 ViewGroup.LayoutParams.FILL_PARENT);
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			Log.d(tag, "onCreate");
			
			super.onCreate(savedInstanceState);
			
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			new AudioController(this);
			AudioController.loadTimeModeSounds();
			
			try{
				// Window features must be requested before setContentView below, or the platform
				// throws; the catch only prints the trace.
				getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(mView == null)
				mView = new TimeModeView(this);
			// This GestureDetector constructor takes the view as its gesture listener, and
			// onTouchEvent forwards every touch to it.
			gestureDetector = new GestureDetector(mView);
			
			setFullscreen();
			
			setContentView(mView);
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	        if (inflater != null) {
	        	// Both overlays fill the parent and are stacked over the game view in this order,
	        	// with the pause layout on top.
	        	FeatureViewDefault = inflater.inflate(R.layout.my_featureview_gameover, null);
	        	addContentView(FeatureViewDefault, feature_icon_lp);
	        }
	        
	        if (inflater != null) {
	        	FeatureViewPause = inflater.inflate(R.layout.my_featureview_gamepause, null);
	        	addContentView(FeatureViewPause, feature_icon_lp);
	        }
			
	        mView.getGameController().startNewGame();
		}

		
		@Override
		protected void onResume() {

			Log.d(tag, "onResume");
			super.onResume();
			setFullscreen();
			SharedPreferences mSharedPreferences = getSharedPreferences("doodle_mobile_restaurant", MODE_PRIVATE);
			best_score = mSharedPreferences.getInt("timebest1", 0);
			// The flag defaults to true, so first_help is true on the very first resume. It is
			// false afterwards because false is stored right away.
			first_help = mSharedPreferences.getBoolean("time_first", true);
			if(first_help){
				Log.d(tag, "TimeActivity first Help");
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				mEditor.putBoolean("time_first", false);
				mEditor.commit();
			}
			
		}
		
		@Override
		protected void onPause() {

			Log.d(tag, "onPause");
			super.onPause();
			
			RokonMusic.releasePlayer();
			// The current score takes its game's entry in the top-five table every time the
			// activity pauses.
			mView.getGameController().pauseGame();
			saveBestScore(mView.getGameController().getScore());
			
		}
		
		public void saveBestScore(int score) {
			Log.d(tag, "saveBestScore " + score);
			SharedPreferences mSharedPreferences = getSharedPreferences("doodle_mobile_restaurant", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			int[] best = new int[5];
			best[0] = mSharedPreferences.getInt("timebest1", 0);
			best[1] = mSharedPreferences.getInt("timebest2", 0);
			best[2] = mSharedPreferences.getInt("timebest3", 0);
			best[3] = mSharedPreferences.getInt("timebest4", 0);
			best[4] = mSharedPreferences.getInt("timebest5", 0);
			// Swaps the freshly read table for this game's snapshot, so a score saved at an
			// earlier pause of the same game is not still in the table.
			best = bestBeforeGame(best);
			int temp = 0;
			boolean insert = false;
			// Inserts score before the first entry it strictly beats, shifts the rest down and
			// drops the old fifth. Example: table 50,40,30,20,10 with score 35 becomes
			// 50,40,35,30,20. A score equal to an entry goes below it, and a score not above 10
			// changes nothing.
			for(int i = 0; i < 5; i++) {
				if(insert) {
					int second = best[i];
					best[i] = temp;
					temp = second;
				}
				if(!insert && score > best[i]) {
					temp = best[i];
					best[i] = score;
					insert = true;
				}
				Log.d(tag, "saveBestScore " + i + ": " + best[i]);
			}
			best_score = best[0];
			mEditor.putInt("timebest1", best[0]);
			mEditor.putInt("timebest2", best[1]);
			mEditor.putInt("timebest3", best[2]);
			mEditor.putInt("timebest4", best[3]);
			mEditor.putInt("timebest5", best[4]);
			mEditor.commit();
		}
		
		/**
		 * A game keeps one entry in the top five: its first save notes the table as it stood, and
		 * each later save of the same game, known by its board, ranks against that table again.
		 */
		private int[] bestBeforeGame(int[] best) {
			TimeModeBoard board = mView.getGameController().getGameBoard();
			// The snapshot is the first table read for a board; later saves of the same board
			// reuse it.
			if (board != best_board) {
				best_board = board;
				best_before = best;
			}
			// Returns a copy so the insertion in saveBestScore never alters the snapshot.
			return best_before.clone();
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			Log.d(tag, "onWindowFocusChanged " + hasFocus);
		}
		
		@Override
		public void onBackPressed() {
			Log.d(tag, "onBackPressed");
			// Back only switches GAME_RUNNING to pause and GAME_PAUSE to resume. super is never
			// called, so Back does not close this activity.
			if(mView.getGameStatus() == TimeModeView.GAME_RUNNING) {
				mView.pauseGame();
			}else if(mView.getGameStatus() == TimeModeView.GAME_PAUSE) {
				mView.resumeGame();
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Log.d(tag, "onTouchEvent");
			gestureDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
		

	    @Override
	    protected void onDestroy() { 
	    	Log.d(tag, "onDestroy");
	    	Textures.cleanBitmap();
	    	RestaurantActivity.cleanBitmap = true;
	    	AudioController.destorySounds();
	    	super.onDestroy();
		}
	    
	    @Override
	    protected void onStart() { 
	    	super.onStart();
	    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

		@Override
	    protected void onStop() { 
	    	super.onStop();
	    	FlurryAgent.onEndSession(this);
		}
		
		public int getBestScore() {
			return best_score;
		}
		
		private void setFullscreen(){
	    	//全屏显示
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    }

		

	
}
