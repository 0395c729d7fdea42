/*
 * Holds one Handler, created by init for an Activity. It shows a "Submitting..." progress dialog
 * when a score submission is requested, and onFailed dismisses the dialog and shows a failure
 * toast.
 */
package com.master.cooking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class DoodleHelper extends Handler{
	private static final int SUBMIT_SCORE = 4,SUBMIT_SCORE_WITHOUT_PROGRESS=5;
	boolean bShowLeaderboardsAfterSubmit = false;	
	private static final boolean DISABLED=false;

	Activity activity;
	ProgressDialog d;
	static DoodleHelper handler;
	private static long hs;
	
	private DoodleHelper(){}

	public static void init(Activity activity) {
		
		if(handler != null) return;
		// The no-argument Handler binds to the looper of the thread calling init, so messages are
		// handled there. A second init keeps the first Activity.
		handler = new DoodleHelper();
		handler.activity = activity;
		
	}
	
	public static void destory(){
		handler=null;
		System.gc();
	}

	

	/**
	 * init must have run first; the score is kept in the static hs.
	 */
	public static void submitScoreAndOpenLeaderBoards(long hs) {
		DoodleHelper.hs = hs;
		handler.sendEmptyMessage(SUBMIT_SCORE);
		handler.bShowLeaderboardsAfterSubmit=true;
	}

	

	public void handleMessage(Message msg) {
		if (msg.what == SUBMIT_SCORE) {
			if (d == null) {
				d = new ProgressDialog(activity);
				d.setMessage("Submitting...");
				d.show();
			}
		}
	}

	

	public void onFailed(int failcode) {
		{
			if (d != null) {
				d.dismiss();
				d = null;
			}
			Toast.makeText(activity.getBaseContext(), "Submit Score Failed..",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	

}
