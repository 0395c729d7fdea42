/*
 * Hosts the arcade cooking game. It builds an ArcadeView as the content, stacks two inflated
 * overlay layouts (game-over, then pause) above it, and starts a game at the static playingLevel.
 * Lifecycle callbacks keep the window fullscreen and run the Flurry session between onStart and
 * onStop. On pause it stops music, pauses the controller and persists the highest level reached.
 * Touches go to a GestureDetector that reports to the view, and the back key toggles pause.
 */
package com.master.cooking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout.LayoutParams;

import com.flurry.android.FlurryAgent;

public class ArcadeActivity extends Activity {

final private String tag = "ArcadeActivity";

private ArcadeView mView;	
private PowerManager mPowerManager;
private GestureDetector gestureDetector;
/**
 * Static, so it outlives this activity instance: onPause stores the current level here and the
 * next onCreate starts from it.
 */
public static int playingLevel = 1;

private LayoutParams feature_icon_lp =  new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
/**
 * Overlays added over the game view in onCreate; being public static, they are reachable from
 * other classes without a reference to this activity.
 */
public static View     FeatureViewDefault;
public static View     FeatureViewPause;
	
    @Override
    protected void onCreate(Bundle icicle) {
    	Log.d(tag,"onCreate");

        super.onCreate(icicle);
     
        setVolumeControlStream(AudioManager.STREAM_MUSIC);  		 		               		
        // The new instance is not kept; it is constructed before the static loadArcadeSounds call.
        new AudioController(ArcadeActivity.this);
        AudioController.loadArcadeSounds();
                
        // requestFeature has to run before setContentView or Android throws, so this order
        // matters.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
	    
	    if (mView == null){
       		mView = new ArcadeView(this);
       	}
        
	    // The view is passed as the listener, so gestures decoded in onTouchEvent are reported to
	    // ArcadeView.
	    gestureDetector = new GestureDetector(mView);
	    setContentView(mView);
	    
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	if(inflater != null)
    	{ 
    	   Log.i("inflater","inflater is not null");
    	   FeatureViewDefault = inflater.inflate(R.layout.my_featureview_gameover, null);
    	   // addContentView stacks each overlay at full size above the game view; the pause
    	   // overlay is added second, so it sits on top.
    	   addContentView(FeatureViewDefault, feature_icon_lp);          
    	}         
    	
        if(inflater != null)
    	{ 
    	   Log.i("inflater","inflater is not null");
    	   FeatureViewPause= inflater.inflate(R.layout.my_featureview_gamepause, null);
    	   addContentView(FeatureViewPause, feature_icon_lp);
    	}   	
        
        mView.getArcadeController().startNewGame(playingLevel);     
    }     
    
    @Override
    protected void onResume(){
    	Log.d(tag,"onResume");
    	super.onResume();
    	setFullscreen();
    }
    
    @Override
    protected void onPause(){
    	Log.d(tag,"onPause");
    	super.onPause();
    	        
        // Order here: music released, game paused, then the controller's level is read for both
        // the unlock record and playingLevel.
        RokonMusic.releasePlayer();
        
        mView.getArcadeController().pauseGame();
        
        saveUnlockLevel(mView.getArcadeController().getGameLevel());
        playingLevel = mView.getArcadeController().getGameLevel();
    }
    
    @Override
    protected void onDestroy(){
    	Log.d(tag,"onDestroy");
    	Textures.cleanBitmap();
    	RestaurantActivity.cleanBitmap = true;
    	AudioController.destorySounds();
    	super.onDestroy();
    }
    @Override
    protected void onRestart(){
    	Log.d(tag,"onRestart");
    	super.onRestart();
    	setFullscreen();
    }
    
    @Override
    protected void onStart(){
    	Log.d(tag,"onStart");
    	super.onStart();
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop(){
    	Log.d(tag,"onStop");
    	super.onStop();
    	FlurryAgent.onEndSession(this);  
    }
    
    @Override
    public void onBackPressed() {
    	// Super is never called, so back never closes the activity; in any status other than
    	// running or paused it does nothing.
    	Log.d(tag,"onBackPressed");
    	
        // back toggles between pausing (GAME_RUNNING) and resuming (GAME_PAUSE)
        if (mView.getArcadeStatus() == ArcadeView.GAME_RUNNING) {
            mView.pauseGame();
        }
        else if (mView.getArcadeStatus() == ArcadeView.GAME_PAUSE) {
            mView.resumeGame();
        }
    }
    
    /**
     * Writes only when the level beats both the in-memory unlock level and the stored one.
     * Example: in-memory 3, stored 5, argument 4 gives no write, and the in-memory value is raised
     * to 5 from storage.
     */
    public void saveUnlockLevel(int arcade_unlock_level){ 	
    	Log.d(tag,"saveUnlockLevel " + arcade_unlock_level + " " + RestaurantActivity.arcade_unlock_level);
    	
    	if ( arcade_unlock_level>RestaurantActivity.arcade_unlock_level ) {
        	SharedPreferences pre=getSharedPreferences("doodle_mobile_restaurant",MODE_PRIVATE);
        	final int tmp_arcade_unlock_level = pre.getInt("ArcadeUnlockLevel",1);
        	if ( arcade_unlock_level>tmp_arcade_unlock_level ) {
        		SharedPreferences.Editor editor=pre.edit();  
            	editor.putInt("ArcadeUnlockLevel", arcade_unlock_level);   
            	editor.commit();
            	RestaurantActivity.arcade_unlock_level = arcade_unlock_level;
        	}
        	else
        		RestaurantActivity.arcade_unlock_level = tmp_arcade_unlock_level;
    	}
    }
    
private void setFullscreen() { 
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
} 

@Override
public boolean onTouchEvent (MotionEvent event){
	Log.d(tag,"onTouchEvent");
	// The detector sees every touch, but the result of super.onTouchEvent is what is returned.
	gestureDetector.onTouchEvent(event);
	return super.onTouchEvent(event); 
}

}
