/*
 * Hosts a running game: it builds the GameView, lays the game-over and pause overlays on top of
 * it, starts a new game, then restores the saved level and sad count from the
 * "doodle_mobile_restaurant" preferences. Each onPause stops music, pauses the game and ranks the
 * current score into a five-entry table stored as gamebest1 to gamebest5. bestBeforeGame snapshots
 * that table per GameBoard, so repeated saves of one game replace its own entry rather than adding
 * another. Back toggles between pause and resume instead of leaving.
 */
package com.master.cooking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.master.core.GameBoard;
import com.master.core.SadCount;

public class GameActivity extends Activity {

	/**
	 * Uses mView as its listener and is fed every touch from onTouchEvent.
	 */
	private GestureDetector gestureDetector;

	private final String tag = "GameActivity";
	private GameView mView;

	public static View FeatureViewDefault;
	private  RelativeLayout.LayoutParams feature_icon_lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	public static View FeatureViewPause;
	private int best_score;
	// the top five as it stood before the game on best_board first saved into it
	private int[] best_before;
	/**
	 * Compared by reference with the controller's current board to tell a new game from a later
	 * save of the same one.
	 */
	private GameBoard best_board;
	/**
	 * True only on the first onResume after install, because that call stores game_first as false.
	 */
	public boolean first_help =false;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		
	     setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    new AudioController(this);   
	    AudioController.loadGameSounds();
		
		// requestFeature has to run before setContentView, which is why the window setup comes
		// first.
		try {
	//		这个屏幕不需要显示Title 
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	//		这个屏幕保持灯光
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (mView == null) {
			mView = new GameView(this);
		}

		gestureDetector = new GestureDetector(mView);
		setContentView(mView);

		
		  LayoutInflater inflater =
		  (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		  
		  if(inflater != null)
		  { 
			  Log.i("inflater","inflater is not null");
			  // Both overlays are stacked over the game view in the order added and kept in static
			  // fields.
			  FeatureViewDefault = inflater.inflate(R.layout.my_featureview_gameover, null);
		      addContentView(FeatureViewDefault, feature_icon_lp);
		  }
		  if(inflater != null)
		  { 
			Log.i("inflater","inflater is not null");
			FeatureViewPause =
			inflater.inflate(R.layout.my_featureview_gamepause, null);
			addContentView(FeatureViewPause, feature_icon_lp); 
		  }
		 
		mView.getGameController().startNewGame();

		SharedPreferences settings = getSharedPreferences("doodle_mobile_restaurant", 0);// 私有数据模式
		
		// Applied after startNewGame; prev_level defaults to 1 when nothing was saved.
		mView.getGameController().setGameLevel(settings.getInt("prev_level", 1));
		int count = settings.getInt("sad_count", 0);
		// Only a count of 1 or 2 is restored; 0 or 3 and above leaves SadCount as it is.
		if(count >0 && count < 3){
			SadCount.setSadCount(count);
		}
	}

	@Override
	protected void onResume() {
		Log.d(tag, "onResume");
		super.onResume();
		
		setFullscreen();
		SharedPreferences settings = getSharedPreferences("doodle_mobile_restaurant", 0);// 私有数据模式
		best_score = settings.getInt("gamebest1", 0);
		
		first_help = settings.getBoolean("game_first", true);
		// Holds the highest level reached, since the "level" key is only ever raised.
		level = settings.getInt("level", 0);
		if (first_help) {
			Log.d(tag,"GameActivity first Help");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("game_first", false);
			editor.commit();
		}
	}

	@Override
	protected void onPause() {
		Log.d(tag, "onPause");
		super.onPause();
		
		RokonMusic.releasePlayer();
		mView.getGameController().pauseGame();
		
		// Runs on every pause, so the score is saved even when the game is left mid-play.
		saveBestScore(mView.getGameController().getGameScore()
				,mView.getGameController().getGameLevel());


	}

	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy");
		// Frees game bitmaps and raises a flag on RestaurantActivity after textures are gone.
		Textures.cleanBitmap();
		RestaurantActivity.cleanBitmap =true;
		AudioController.destorySounds();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.d(tag, "onRestart");

		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.d(tag, "onStart");

		super.onStart();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		Log.d(tag, "onStop");

		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		Log.d(tag, "onBackPressed");

		// GAME_RUNNING pauses and GAME_PAUSE resumes. super is never called, so back never
		// finishes this activity.
		if (mView.getGameStatus() == GameView.GAME_RUNNING)
			mView.pauseGame();
		else if (mView.getGameStatus() == GameView.GAME_PAUSE)
			mView.resumeGame();

	}
	
	public int getBestScore() {
		return best_score;
	}

	/**
	 * Ranks the score exactly like saveBestScore but always resets prev_level to 1 and sad_count
	 * to 0.
	 */
	public void saveBestScoreRestart(int new_score, int level) {
		Log.d(tag, "saveBestScoreRestart " + new_score);

		SharedPreferences settings = getSharedPreferences("doodle_mobile_restaurant", 0);// 私有数据模式
		SharedPreferences.Editor editor = settings.edit();

		int best[] = new int[5];
		best[0] = settings.getInt("gamebest1", 0);
		best[1] = settings.getInt("gamebest2", 0);
		best[2] = settings.getInt("gamebest3", 0);
		best[3] = settings.getInt("gamebest4", 0);
		best[4] = settings.getInt("gamebest5", 0);
		best = bestBeforeGame(best);
		
		editor.putInt("prev_level", 1);
		editor.putInt("sad_count",0);

		boolean replaced = false;
		int prev = 0;
		// Example: table {50,40,30,20,10}, score 35: at i=2, 30 moves to prev and 35 goes in;
		// later slots take 30 and 20, and 10 drops off, giving {50,40,35,30,20}. The test is
		// strict, so a tie ranks below the existing score, and a score no higher than best[4]
		// changes nothing.
		for (int i = 0; i < best.length; i++) {
			// shift the remaining scores down one place
			if (replaced) {
				int tmp = best[i];
				best[i] = prev;
				prev = tmp;
			}

			if (replaced == false && new_score > best[i]) {
				prev = best[i];
				best[i] = new_score;
				replaced = true;
			}

			Log.d(tag, "saveBestScore " + i + ": " + best[i]);
		}

		// "level" only grows, so replaying a lower level never lowers it.
		if (level > settings.getInt("level", 0)) {
			editor.putInt("level", level);
		}
		
		this.level = level;

		best_score = best[0];
		editor.putInt("gamebest1", best[0]);
		editor.putInt("gamebest2", best[1]);
		editor.putInt("gamebest3", best[2]);
		editor.putInt("gamebest4", best[3]);
		editor.putInt("gamebest5", best[4]);

		editor.commit();
	}
	
	public void saveBestScore(int new_score, int level) {
		Log.d(tag, "saveBestScore " + new_score);

		SharedPreferences settings = getSharedPreferences("doodle_mobile_restaurant", 0);// 私有数据模式
		SharedPreferences.Editor editor = settings.edit();
 
		int best[] = new int[5];
		best[0] = settings.getInt("gamebest1", 0);
		best[1] = settings.getInt("gamebest2", 0);
		best[2] = settings.getInt("gamebest3", 0);
		best[3] = settings.getInt("gamebest4", 0);
		best[4] = settings.getInt("gamebest5", 0);
		best = bestBeforeGame(best);

		boolean replaced = false;
		int prev = 0;
		for (int i = 0; i < best.length; i++) {
			// shift the remaining scores down one place
			if (replaced) {
				int tmp = best[i];
				best[i] = prev;
				prev = tmp;
			}

			if (replaced == false && new_score > best[i]) {
				prev = best[i];
				best[i] = new_score;
				replaced = true;
			}

			Log.d(tag, "saveBestScore " + i + ": " + best[i]);
		}
		
		// Under three, the current level and count are stored so the next launch resumes there; at
		// three or more both reset to level 1 and 0.
		if(SadCount.getSadCount() < 3){
			editor.putInt("prev_level", level);
			editor.putInt("sad_count", SadCount.getSadCount());
		}else{
			editor.putInt("prev_level", 1);
			editor.putInt("sad_count",0);
		}

		if (level > settings.getInt("level", 0)) {
			editor.putInt("level", level);
		}
		
		this.level = level;

		best_score = best[0];
		editor.putInt("gamebest1", best[0]);
		editor.putInt("gamebest2", best[1]);
		editor.putInt("gamebest3", best[2]);
		editor.putInt("gamebest4", best[3]);
		editor.putInt("gamebest5", best[4]);

		editor.commit();
	}
	
	/**
	 * A game keeps one entry in the top five: its first save notes the table as it stood, and each
	 * later save of the same game, known by its board, ranks against that table again.
	 */
	private int[] bestBeforeGame(int[] best) {
		// Example: table {50,40,30,20,10}; the first save of 35 gives {50,40,35,30,20}; a later
		// save of 60 on the same board ranks against the snapshot and gives {60,50,40,30,20}, not
		// {60,50,40,35,30}. The clone keeps callers' edits out of the snapshot.
		GameBoard board = mView.getGameController().getGameBoard();
		if (board != best_board) {
			best_board = board;
			best_before = best;
		}
		return best_before.clone();
	}

	public int getLevel(){
		return level;
	}

	/**
	 * Called from onResume so full screen is applied again each time the activity returns.
	 */
	private void setFullscreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(tag, "onTouchEvent");
		gestureDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

}
