/*
 * Runs the game's menu screens: a main menu, a mode chooser, an arcade level grid and a
 * leaderboard, each swapped in with setContentView while status records which one is showing. Most
 * clicks post a delayed message to the handler, which builds the next screen and then sizes its
 * views from SurfaceUtil.scale and the X and Y offsets that onCreate and onWindowFocusChanged
 * derive from the screen size. Progress and settings come from the preferences file named by
 * PREFS_NAME: the stored level unlocks the time and arcade modes, and the stored unlock level
 * decides which arcade squares open. Before a game activity starts, and in onStop, clearBitmap
 * strips the menu images, and onStart puts back those that are missing. The public static fields
 * keep their values across activity instances for the life of the process.
 */
package com.master.cooking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.flurry.android.FlurryAgent;
import com.master.core.ArcadeLevel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance listens to clicks and touches for every menu button. onClick and onTouch tell the
 * buttons apart by view id, and they tell the arcade level squares apart by their entry in
 * viewIndexMap.
 */
public class RestaurantActivity extends Activity implements OnClickListener, OnTouchListener {
	private final String tag = "RestaurantActivity";

	/**
	 * MAIN_VIEW, CHOOSE_VIEW, LEAD_VIEW and ARCADE_VIEW are both the values kept in status and the
	 * message codes the handler uses to build that screen. FEATURE_SCREEN_VIEW and
	 * FEATURE_SCREEN_VIEW_GONE are message codes only.
	 */
	private static final int MAIN_VIEW = 1;
	private static final int CHOOSE_VIEW = 2;
	private static final int LEAD_VIEW = 3;
	private static final int FEATURE_SCREEN_VIEW = 4;
	private static final int FEATURE_SCREEN_VIEW_GONE = 5;
	private static final int ARCADE_VIEW = 6;
	/**
	 * These are arcade page numbers as well as difficulties. Page p holds levels p*28+1 through
	 * p*28+28, so page ARCADE_HARD starts at level 57.
	 */
	public static final int ARCADE_EASY = 0;
	public static final int ARCADE_NORMAL = 1;
	public static final int ARCADE_HARD = 2;

	private View main_bg;
	private ImageView main_new;
	private ImageView main_high;
	private ImageView main_rate;
	private ImageView main_more;

	private View choose_bg;
	private ImageView choose_please;
	private ImageView choose_causal;
	private ImageView choose_time;
	private ImageView choose_arcade;

	private ImageView diff;
	private Button easy;
	private Button normal;
	private Button hard;
	private View arcadeXuanBg;

	private ImageView arcade_diff;
	private ImageView arcade_next;
	private ImageView arcade_prev;

	private View loading_temp;

	/**
	 * Holds one of the view constants. It is 0 only until initMainView runs in onCreate, and both
	 * onBackPressed and onStart branch on it.
	 */
	private int status = 0;
	private DisplayMetrics dm = new DisplayMetrics();

	private boolean DEBUG = true;

	/**
	 * Set to 1 or 2 while the casual or time card is held down in onTouch, and back to 0 when it
	 * is released.
	 */
	private int pressed = 0;

	/**
	 * Preferences file holding the level, best scores, arcade unlock level and sound setting; it
	 * is opened in mode 0 throughout.
	 */
	public static final String PREFS_NAME = "doodle_mobile_restaurant";

	public static final String LEVEL = "level";
	public static final String PREV_LEVEL = "prev_level";
	public static final String GAME_BEST_1 = "gamebest1";
	public static final String GAME_BEST_2 = "gamebest2";
	public static final String GAME_BEST_3 = "gamebest3";
	public static final String GAME_BEST_4 = "gamebest4";
	public static final String GAME_BEST_5 = "gamebest5";

	public static final String GAME_FIRST = "game_first";
	public static final String TIME_BEST_1 = "timebest1";
	public static final String TIME_BEST_2 = "timebest2";
	public static final String TIME_BEST_3 = "timebest3";
	public static final String TIME_BEST_4 = "timebest4";
	public static final String TIME_BEST_5 = "timebest5";

	public static final String TIME_FIRST = "time_first";

	/**
	 * Stored key for the highest arcade level the player may open. It is read in onCreate and
	 * again each time the arcade grid is built.
	 */
	public static final String UNLOCK_LEVEL = "ArcadeUnlockLevel";
	public static final String PLAY_SOUND = "play_sound";
	public static final String SAD_COUNT = "sad_count";

	/**
	 * Filled by prepareHighScore with the five stored best values per mode, in key order 1 to 5,
	 * and handed out by the getters.
	 */
	private ArrayList<Integer> gameModeArr = new ArrayList<Integer>();
	private ArrayList<Integer> timeModeArr = new ArrayList<Integer>();

	/**
	 * Static, so the current arcade page survives when onStart rebuilds the grid; onCreate resets
	 * it to ARCADE_EASY.
	 */
	private static int currArcadePage;
	/**
	 * Highest arcade level that can be opened, never below 1; squares with a smaller number are
	 * shown as completed. Being static, it is only raised, never lowered, by the stored value
	 * while the process lives.
	 */
	public static int arcade_unlock_level = 1;
	/**
	 * Gate for starting game activities. The time mode handler, the arcade squares and the casual
	 * dialog act only while it is true, and each game launch from this activity sets it false.
	 */
	public static boolean cleanBitmap = true;
	/**
	 * Whether background music plays. It is loaded from PLAY_SOUND in onCreate, toggled by the
	 * sound button and written back only in finishActivity.
	 */
	public static boolean isplaysound = false;

	/**
	 * Single dialog reused for the casual difficulty picker. It is created empty in onCreate and
	 * given its layout each time it is shown.
	 */
	private AlertDialog dlg;

	/**
	 * Maps each level square on the current arcade page to its level number. It is rebuilt with
	 * every grid, so it never holds squares from an earlier page.
	 */
	private HashMap<View, Integer> viewIndexMap = new HashMap<View, Integer>();
	private LeaderView mView;
	/**
	 * Created together with the leaderboard view, and non-null from the first visit to the
	 * leaderboard on, so onTouchEvent only feeds it after that.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Order matters here: window features, orientation and the scale are settled before
	 * initMainView lays out the first screen, and the Platform message is posted last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		// currArcadePage is static, so without this a new instance would reopen on the page the
		// last one left.
		currArcadePage = ARCADE_EASY;
		try {
			// requestFeature has to run before any content is set, which is why this comes before
			// initMainView. The try keeps a refusal from aborting startup.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fills dm with the display size. The scale and offsets below are derived from it before
		// any screen is laid out.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (dm != null) {
			// get the size of screen

			int w = dm.widthPixels;
			int h = dm.heightPixels;
			// Makes w the longer side whatever orientation the display reports at this moment,
			// since the menus are always laid out in landscape.
			if (w < h) {
				int tmp = w;
				w = h;
				h = tmp;
			}
			// Flag for 320-pixel-wide screens. It is only ever set to true, both here and in
			// onWindowFocusChanged.
			if (w == 320) {
				Log.d(tag, "screen's width is 320");
				SurfaceUtil.IS320 = true;
			}
			// the game is laid out for an 800x480 screen
			float xRatio = w * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH;
			float yRatio = h * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT;

			// Fits the field inside the screen using the smaller ratio and centres it along the
			// other axis. For instance, if the field is 800 by 480, a 1280x720 screen gives xRatio
			// 1.6 and yRatio 1.5, so scale is 1.5, GAME_X_OFFSET is (1280 - 1200) / 2 = 40 and
			// GAME_Y_OFFSET is 0.
			if (xRatio > yRatio) {
				// Below a ratio of 0.2, the scale and offsets keep their earlier values.
				// onWindowFocusChanged recomputes them later if scale is then under 0.01.
				if (yRatio >= (float) 0.2) {
					SurfaceUtil.scale = yRatio;
					SurfaceUtil.GAME_X_OFFSET = (int) ((w * 1.0f - SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale) / 2);
					SurfaceUtil.GAME_Y_OFFSET = 0;
				}
			} else {
				if (xRatio >= (float) 0.2) {
					SurfaceUtil.scale = xRatio;
					SurfaceUtil.GAME_X_OFFSET = 0;
					SurfaceUtil.GAME_Y_OFFSET = (int) ((h * 1.0f - SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale) / 2);
				}
			}

		}

		Platform.onCreate(this, true, true);

		// load user data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Sound defaults to on when nothing has been stored yet, so music plays on first start.
		isplaysound = settings.getBoolean(PLAY_SOUND, true);
		// load unlock_level data
		int unlock_level = settings.getInt(UNLOCK_LEVEL, 1);
		// Takes the larger of the static value and the stored one, then floors the result at 1, so
		// a missing key or a stored 0 still leaves level 1 open.
		if (arcade_unlock_level < unlock_level) {
			arcade_unlock_level = unlock_level;
		}
		if (arcade_unlock_level <= 1) {
			arcade_unlock_level = 1;
		}

		// Emptied here; prepareHighScore fills them each time the leaderboard is opened.
		gameModeArr.clear();
		timeModeArr.clear();

		// initMainView sets the content view and status. initLoadingView only inflates the loading
		// layout and keeps it in loading_temp.
		initMainView();
		initLoadingView();
		dlg = new AlertDialog.Builder(this).create();
		DoodleMobileAnaylise.onCreate(this);
		// Paired with the DoodleHelper.destory call in onDestroy.
		DoodleHelper.init(this);

		// One second after creation, the handler forwards message 9 to Platform's handler; see
		// FEATURE_SCREEN_VIEW in handleMessage.
		handler.sendEmptyMessageDelayed(FEATURE_SCREEN_VIEW, 1000);

	}

	/**
	 * Removes every key in the preferences file, so the level, best scores, unlock level and sound
	 * setting all fall back to their defaults on the next read.
	 */
	public void clear() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();

	}

	/**
	 * Inflates the loading layout without attaching it anywhere. The listener returns true, so
	 * touches on it are consumed and do not reach the views beneath.
	 */
	private void initLoadingView() {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (li != null) {
			loading_temp = li.inflate(R.layout.loading_tmp, null);
			// loading view consume the event.
			loading_temp.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return true;
				}
			});
		}
	}

	/**
	 * Shows the main menu and wires its buttons to onClick. Sizing is done separately by updateUI,
	 * which callers run right after, and images removed by clearBitmap are refilled in onStart.
	 */
	private void initMainView() {
		status = MAIN_VIEW;
		System.out
				.println("this is mainView begin gggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg");
		setContentView(R.layout.main);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		main_bg = findViewById(R.id.relativeLayout_main);

		main_new = (ImageView) findViewById(R.id.main_new_game);
		// button
		main_new.setOnClickListener(this);

		main_high = (ImageView) findViewById(R.id.main_high_score);
		main_high.setOnClickListener(this);

		main_rate = (ImageView) findViewById(R.id.main_rate);
		main_rate.setOnClickListener(this);

		main_more = (ImageView) findViewById(R.id.main_more);
		main_more.setOnClickListener(this);

		// Must follow setContentView, because setSoundImage looks the button up in the current
		// layout.
		setSoundImage();

		View main_sound = findViewById(R.id.main_sound);
		main_sound.setOnClickListener(this);

		main_bg.requestFocus();
		System.out
				.println("this is mainView end gggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg");
	}

	/**
	 * Shows the mode chooser. The time and arcade cards switch to their unlocked images once the
	 * stored level reaches 10 and 5 respectively; below that they keep the image from the layout,
	 * or the lock image set in onStart.
	 */
	private void initChooseGameView() {
		status = CHOOSE_VIEW;
		setContentView(R.layout.choose_game);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		choose_bg = findViewById(R.id.choose_bg);

		choose_please = (ImageView) findViewById(R.id.choose_game);

		choose_causal = (ImageView) findViewById(R.id.choose_casual_mode);
		choose_causal.setOnClickListener(this);
		// Registering the activity as touch listener gives the card its press offset in onTouch.
		// onTouch returns false, so the click still fires.
		choose_causal.setOnTouchListener(this);

		choose_time = (ImageView) findViewById(R.id.choose_time_mode);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		int level = settings.getInt(LEVEL, 0);
		if (level >= 10) {
			// unlock the time mode
			choose_time.setImageResource(R.drawable.time_mode);
		}
		choose_time.setOnClickListener(this);
		choose_time.setOnTouchListener(this);

		choose_arcade = (ImageView) findViewById(R.id.choose_arcade_mode);

		if (level >= 5) {
			choose_arcade.setImageResource(R.drawable.arcade_mode);
		}
		choose_arcade.setOnClickListener(this);
		choose_arcade.setOnTouchListener(this);

	}

	/**
	 * Builds one page of the arcade grid: up to 28 squares in 4 rows of 7, numbered from the
	 * page's first level, with locked, open, current and completed squares drawn differently. The
	 * page's own controls are sized afterwards by updateArcadeChooseLevelUI.
	 */
	private void initArcadeChooseLevelView() {
		status = ARCADE_VIEW;
		setContentView(R.layout.arcade_choose_level);

		arcadeXuanBg = findViewById(R.id.xuan_bg);

		// load unlock_level data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Re-read on each build, since a finished arcade game may have stored a higher unlock
		// level since onCreate.
		int unlock_level = settings.getInt(UNLOCK_LEVEL, 1);
		if (arcade_unlock_level < unlock_level) {
			arcade_unlock_level = unlock_level;
		}
		if (arcade_unlock_level <= 1) {
			arcade_unlock_level = 1;
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.xuan_bg);

		// each page shows 4 rows of 7 levels
		int page = currArcadePage * 7 * 4;

		// The old squares went away with the previous content view, so their map entries are
		// dropped too.
		viewIndexMap.clear();
		// Highest level number ArcadeLevel can supply; no squares are created past it.
		int index = ArcadeLevel.getComputeMaxIndex();
		for (int m = 0; m < 4; m++) {
			for (int n = 0; n < 7; n++) {
				ImageView image = new ImageView(this);

				// The level number is page + m*7 + n + 1. For example, on ARCADE_NORMAL page is
				// 28, and row m=1, column n=2 gives 28 + 7 + 3 = 38. The break leaves only the
				// current row, but every later row starts higher, so each of them breaks at its
				// first square too.
				if (page + (m * 7) + (n + 1) > index) {
					break;
				}

				// Every created square is mapped, locked or not. The click handler and onTouch
				// look levels up here.
				viewIndexMap.put(image, page + (m * 7) + (n + 1));

				// Squares up to the unlock level can be opened. Higher ones get the locked image
				// and no listeners.
				if ((page + ((m * 7) + (n + 1))) <= arcade_unlock_level) {
					image.setImageResource(R.drawable.arcade_square);
					image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Ignored while cleanBitmap is false, which each game launch sets.
							if (cleanBitmap) {
								Integer value = viewIndexMap.get(v);
								if (value != null) {
									// Mapped numbers start at 1, so a smaller value cannot come
									// from the grid.
									if (value.intValue() < 1) {
										return;
									}

									Log.d(tag, "select on level: " + value);
									// The chosen level is passed through ArcadeActivity's static
									// field, so it must be set before startActivity.
									ArcadeActivity.playingLevel = value;
									Intent intent = new Intent(
											RestaurantActivity.this,
											ArcadeActivity.class);
									startActivity(intent);
									// Launching sets cleanBitmap false and strips this activity's
									// menu images. onStart restores them when the activity becomes
									// visible again.
									cleanBitmap = false;
									clearBitmap();
								}
							}
						}
					});
					// Here this is the activity, not the click listener, so onTouch gives the
					// square its 4*scale press offset.
					image.setOnTouchListener(this);
				} else {
					image.setImageResource(R.drawable.arcade_square_suo);
				}

				// Squares are 82x75 field units on a 100-unit column pitch and a 95-unit row
				// pitch, starting at (60, 76). At scale 1.5, n=2 and m=1 give a leftMargin of
				// GAME_X_OFFSET + (int)(260*1.5) = X+390 and a topMargin of GAME_Y_OFFSET +
				// (int)(171*1.5) = Y+256.
				RelativeLayout.LayoutParams image_layout = new RelativeLayout.LayoutParams(
						(int) (82 * SurfaceUtil.scale),
						(int) (75 * SurfaceUtil.scale));
				image_layout.leftMargin = SurfaceUtil.GAME_X_OFFSET
						+ (int) ((60 + n * (82 + 18)) * SurfaceUtil.scale);
				image_layout.topMargin = SurfaceUtil.GAME_Y_OFFSET
						+ (int) ((76 + m * (70 + 25)) * SurfaceUtil.scale);

				layout.addView(image, image_layout);

				// Levels below the unlock level count as completed: they show their number over
				// the square plus a check mark.
				if ((page + ((m * 7) + (n + 1))) < arcade_unlock_level) {
					TextView level_number = new TextView(this);
					level_number.setText(String.valueOf(page + ((m * 7) + (n + 1))));
					level_number.setTypeface(Typeface.createFromAsset(getAssets(),
							"WATERTOWN.TTF"));
					level_number.setTextColor(0xffffffff);
					// Text size is 24*scale but never under 20; at scale 0.6, for instance, the
					// product 14.4 gives way to 20.
					level_number.setTextSize(24 * SurfaceUtil.scale > 20 ? 24
							* SurfaceUtil.scale : 20);
					level_number.setGravity(Gravity.CENTER);
					// The number reuses the square's layout params, so it covers the same box and
					// is centred inside it.
					layout.addView(level_number, image_layout);

					// add check mark
					ImageView check = new ImageView(this);
					check.setImageResource(R.drawable.arcade_square_win);
					RelativeLayout.LayoutParams check_layout = new RelativeLayout.LayoutParams(
							(int) (38 * SurfaceUtil.scale),
							(int) (35 * SurfaceUtil.scale));
					// The 38x35 check sits 51 units right of and 41 units below the square's
					// top-left corner (111 against 60, and 117 against 76).
					check_layout.leftMargin = SurfaceUtil.GAME_X_OFFSET
							+ (int) ((46 + 65 + n * (82 + 18)) * SurfaceUtil.scale);
					check_layout.topMargin = SurfaceUtil.GAME_Y_OFFSET
							+ (int) ((40 + 77 + m * (70 + 25)) * SurfaceUtil.scale);

					layout.addView(check, check_layout);
				} else if ((page + ((m * 7) + (n + 1))) == arcade_unlock_level) {
					TextView level_number = new TextView(this);
					level_number.setText(String.valueOf(page + ((m * 7) + (n + 1))));
					level_number.setTypeface(Typeface.createFromAsset(getAssets(),
							"WATERTOWN.TTF"));
					level_number.setTextColor(0xffffffff);
					level_number.setTextSize(24 * SurfaceUtil.scale > 20 ? 24
							* SurfaceUtil.scale : 20);
					level_number.setGravity(Gravity.CENTER);
					layout.addView(level_number, image_layout);
				}
			}
		}

		// The difficulty banner follows the page: the easy, normal or hard image for pages 0, 1
		// and 2.
		arcade_diff = (ImageView) findViewById(R.id.arcade_diff);
		if (currArcadePage == ARCADE_EASY) {
			arcade_diff.setImageResource(R.drawable.arcade_easy);
		} else if (currArcadePage == ARCADE_NORMAL) {
			arcade_diff.setImageResource(R.drawable.arcade_normal);
		} else if (currArcadePage == ARCADE_HARD) {
			arcade_diff.setImageResource(R.drawable.arcade_hard);
		}

		arcade_prev = (ImageView) findViewById(R.id.arcade_prev);
		arcade_prev.setOnClickListener(this);
		arcade_prev.setOnTouchListener(this);

		arcade_next = (ImageView) findViewById(R.id.arcade_next);
		arcade_next.setOnClickListener(this);
		arcade_next.setOnTouchListener(this);
	}

	/**
	 * Replaces the whole content with a LeaderView. The handler calls prepareHighScore first, so
	 * the score lists are filled before the view is built.
	 */
	private void initLeaderBoardView() {
		status = LEAD_VIEW;

		mView = new LeaderView(this);
		// The detector is built with the view as its gesture listener; onTouchEvent feeds it raw
		// events.
		gestureDetector = new GestureDetector(mView);
		setContentView(mView);

	}

	/**
	 * Missing keys read as 0, so a fresh install shows five zeros per mode. Each list is cleared
	 * first, so repeated visits never grow it past five entries.
	 */
	private void prepareHighScore() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		gameModeArr.clear();

		gameModeArr.add(new Integer(settings.getInt(GAME_BEST_1, 0)));
		gameModeArr.add(new Integer(settings.getInt(GAME_BEST_2, 0)));
		gameModeArr.add(new Integer(settings.getInt(GAME_BEST_3, 0)));
		gameModeArr.add(new Integer(settings.getInt(GAME_BEST_4, 0)));
		gameModeArr.add(new Integer(settings.getInt(GAME_BEST_5, 0)));
		timeModeArr.clear();
		timeModeArr.add(new Integer(settings.getInt(TIME_BEST_1, 0)));
		timeModeArr.add(new Integer(settings.getInt(TIME_BEST_2, 0)));
		timeModeArr.add(new Integer(settings.getInt(TIME_BEST_3, 0)));
		timeModeArr.add(new Integer(settings.getInt(TIME_BEST_4, 0)));
		timeModeArr.add(new Integer(settings.getInt(TIME_BEST_5, 0)));

	}

	/**
	 * Returns the list itself, not a copy; prepareHighScore refills it in place.
	 */
	public ArrayList<Integer> getGameModeBest() {
		return gameModeArr;
	}

	public ArrayList<Integer> getTimeModeBest() {
		return timeModeArr;
	}

	/**
	 * Single click entry point for every button. Screen changes go through handler messages
	 * delayed by 200 ms, while launches and the sound toggle act at once.
	 */
	@Override
	public void onClick(View v) {
		Toast toast;

		switch (v.getId()) {
		case R.id.main_new_game:
			handler.sendEmptyMessageDelayed(CHOOSE_VIEW, 200);
			break;
		case R.id.main_high_score:
			handler.sendEmptyMessageDelayed(LEAD_VIEW, 200);
			break;
		case R.id.main_rate:

			try {
				// Opens this package's store page through a market: URI. If no app can handle it,
				// startActivity throws, and the catch shows a toast instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Google Play Store Not Work.", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.main_more:
			try {
				Intent intent = new Intent(RestaurantActivity.this,
						MoreGamesActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.arcade_next:
			// Pages wrap around through ARCADE_EASY, ARCADE_NORMAL and ARCADE_HARD, matching the
			// difficulty image chosen for each page.
			currArcadePage++;
			if (currArcadePage > ARCADE_HARD) {
				currArcadePage = ARCADE_EASY;
			}
			// The grid is rebuilt from scratch for the new page rather than updated in place.
			initArcadeChooseLevelView();
			updateArcadeChooseLevelUI();
			break;
		case R.id.arcade_prev:
			currArcadePage--;
			if (currArcadePage < ARCADE_EASY) {
				currArcadePage = ARCADE_HARD;
			}
			initArcadeChooseLevelView();
			updateArcadeChooseLevelUI();
			break;
		case R.id.choose_time_mode:
			Log.d(tag, "choose_time_mode");
			if (cleanBitmap) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				// The stored level is read on every tap, so a level that was just reached opens
				// the mode without rebuilding the screen.
				int level = settings.getInt(LEVEL, 0);

				if (level >= 10) {
					// open the time mode
					startActivity(new Intent(this, TimeModeActivity.class));
					cleanBitmap = false;
					clearBitmap();
				} else {
					// inform the player to play more
					toast = Toast
							.makeText(
									this,
									"You need at least level 10 to unlock this model",
									Toast.LENGTH_SHORT);
					toast.show();
				}

			}
			break;
		case R.id.choose_arcade_mode:
			Log.d(tag, "choose_arcade_mode");
			SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, 0);
			int level = settings1.getInt(LEVEL, 0);

			// Choosing arcade only shows the level grid, so it neither checks nor clears
			// cleanBitmap; games are launched from the squares.
			if (level >= 5) {
				// open the arcade level chooser
				handler.sendEmptyMessageDelayed(ARCADE_VIEW, 200);
			} else {
				// inform the player to play more
				toast = Toast.makeText(this,
						"You need at least level 5 to unlock this model",
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.choose_casual_mode:
			Log.d(tag, "choose_casual_mode");
			if (cleanBitmap) {
				// show comes first because the dialog builds its own content on first show, which
				// would otherwise replace the layout set just below.
				dlg.show();
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View diffDialog = li.inflate(R.layout.choose_level, null);
				// Kept in fields so that clearBitmap and onStart can remove and restore the
				// dialog's images.
				diff = (ImageView) diffDialog.findViewById(R.id.id_diff);

				easy = (Button) diffDialog.findViewById(R.id.id_easy);
				normal = (Button) diffDialog.findViewById(R.id.id_noraml);
				hard = (Button) diffDialog.findViewById(R.id.id_hard);

				dlg.getWindow().setContentView(diffDialog);

				// Sizes the dialog's buttons and registers this activity as their click listener,
				// which routes id_easy, id_noraml and id_hard back into onClick.
				updateChooseLevelUI(diffDialog);
			}
			break;
		case R.id.id_easy:
			// ISCRAZY is EASY, MIDDLE or HARD. It is a static field read elsewhere,
			// so it must be set before the game activity starts.
			SurfaceUtil.ISCRAZY = SurfaceUtil.EASY;
			Intent intent = new Intent(getBaseContext(), GameActivity.class);

			// Started for a result with request code 0. onActivityResult ignores the code and
			// reacts only to RESULT_OK.
			startActivityForResult(intent, 0);
			cleanBitmap = false;
			dlg.dismiss();
			clearBitmap();
			break;

		case R.id.id_noraml:
			SurfaceUtil.ISCRAZY = SurfaceUtil.MIDDLE;
			Intent intent2 = new Intent(getBaseContext(), GameActivity.class);
			startActivityForResult(intent2, 0);
			cleanBitmap = false;
			dlg.dismiss();
			clearBitmap();

			break;

		case R.id.id_hard:
			SurfaceUtil.ISCRAZY = SurfaceUtil.HARD;
			Intent intent1 = new Intent(getBaseContext(), GameActivity.class);
			startActivityForResult(intent1, 0);
			cleanBitmap = false;
			dlg.dismiss();
			clearBitmap();

			break;

		case R.id.main_sound:

			// The new setting lives only in isplaysound until finishActivity saves it; onResume
			// restarts the music from it.
			if (isplaysound) {
				RokonMusic.releasePlayer();
				isplaysound = false;
				setSoundImage();

			} else {
				RokonMusic.play(this, "sound/main_bg_music.ogg", true);
				isplaysound = true;
				setSoundImage();

			}

			break;
		}
	}

	/**
	 * After a game returns RESULT_OK, refreshes the lock images on the mode chooser from the
	 * stored level.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(tag, "onActivityResult");
		if (resultCode == RESULT_OK) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			int level = settings.getInt(LEVEL, 0);

			Log.d(tag, String.valueOf(level));

			if (level >= 10) {
				// unlock time mode
				ImageView modeImage = (ImageView) findViewById(R.id.choose_time_mode);
				// findViewById returns null when the chooser is not the current content, and in
				// that case nothing changes.
				if (modeImage != null) {
					modeImage.setImageResource(R.drawable.time_mode);
					modeImage.postInvalidate();
				}
			}
			if (level >= 5) {
				// unlock arcade mode
				ImageView modeImage = (ImageView) findViewById(R.id.choose_arcade_mode);
				if (modeImage != null) {
					modeImage.setImageResource(R.drawable.arcade_mode);
					modeImage.postInvalidate();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy");
		super.onDestroy();
		DoodleHelper.destory();
	}

	@Override
	protected void onRestart() {
		Log.d(tag, "onRestart");
		super.onRestart();
		// Orientation here is fixed landscape, while onCreate asks for sensor landscape, so after
		// a restart the screen no longer turns between the two landscape sides.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Undoes clearBitmap: each screen image that is currently null is set again, and views still
	 * holding a drawable are left alone. Fields for screens never shown are null and are skipped.
	 */
	@Override
	protected void onStart() {
		Log.d(tag, "onStart");

		super.onStart();
		System.gc();
		if (main_bg != null && main_bg.getBackground() == null) {
			main_bg.setBackgroundResource(R.drawable.main_bg);
		}

		if (main_new != null && main_new.getDrawable() == null) {
			main_new.setImageResource(R.drawable.main_new_s);
		}
		if (main_high != null && main_high.getDrawable() == null) {
			main_high.setImageResource(R.drawable.main_score_s);
		}
		if (main_rate != null && main_rate.getDrawable() == null) {
			main_rate.setImageResource(R.drawable.main_rate_s);
		}
		if (main_more != null && main_more.getDrawable() == null) {
			main_more.setImageResource(R.drawable.main_more_s);
		}
		if (choose_bg != null && choose_bg.getBackground() == null) {
			choose_bg.setBackgroundResource(R.drawable.choose_game_bg);
		}
		if (choose_please != null && choose_please.getDrawable() == null) {
			choose_please.setImageResource(R.drawable.please);
		}
		if (choose_causal != null && choose_causal.getDrawable() == null) {
			choose_causal.setImageResource(R.drawable.casual_mode);
		}

		// The lock state is chosen from the stored level here, because clearBitmap removed
		// whichever image the chooser had set.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		int level = settings.getInt(LEVEL, 0);

		if (choose_time != null && choose_time.getDrawable() == null) {

			if (level >= 10) {
				// unlock time mode
				choose_time.setImageResource(R.drawable.time_mode);
			} else {
				// lock time mode
				choose_time.setImageResource(R.drawable.time_lock);
			}
		}
		if (choose_arcade != null && choose_arcade.getDrawable() == null) {

			if (level >= 5) {
				// unlock arcade mode
				choose_arcade.setImageResource(R.drawable.arcade_mode);
			} else {
				// lock arcade mode
				choose_arcade.setImageResource(R.drawable.arcade_lock);
			}
		}
		if (diff != null && diff.getDrawable() == null) {
			diff.setImageResource(R.drawable.difficulty_bg);
		}
		if (easy != null && easy.getBackground() == null) {
			easy.setBackgroundResource(R.drawable.easy_s);
		}
		if (normal != null && normal.getBackground() == null) {
			normal.setBackgroundResource(R.drawable.normal_s);
		}
		if (hard != null && hard.getBackground() == null) {
			hard.setBackgroundResource(R.drawable.hard_s);
		}

		if (arcadeXuanBg != null && arcadeXuanBg.getBackground() == null) {
			arcadeXuanBg.setBackgroundResource(R.drawable.arcadexuanbg);
		}
		if (arcade_diff != null && arcade_diff.getDrawable() == null) {
			if (currArcadePage == ARCADE_EASY) {
				arcade_diff.setImageResource(R.drawable.arcade_easy);
			} else if (currArcadePage == ARCADE_NORMAL) {
				arcade_diff.setImageResource(R.drawable.arcade_normal);
			} else if (currArcadePage == ARCADE_HARD) {
				arcade_diff.setImageResource(R.drawable.arcade_hard);
			}
		}
		if (arcade_next != null && arcade_next.getDrawable() == null) {
			arcade_next.setImageResource(R.drawable.arcade_next);
		}
		if (arcade_prev != null && arcade_prev.getDrawable() == null) {
			arcade_prev.setImageResource(R.drawable.arcade_back);
		}

		// Rebuilds the whole arcade page, so its squares reflect any unlock level a finished game
		// has stored.
		if (status == ARCADE_VIEW) {
			initArcadeChooseLevelView();
			updateArcadeChooseLevelUI();
		}

		// Opens the analytics session that onStop ends.
		FlurryAgent.onStartSession(RestaurantActivity.this,
				"YOUR_FLURRY_API_KEY");
	}

	/**
	 * Detaches and drops every menu drawable the fields still hold, leaving the images free for
	 * collection while a game runs. setCallback(null) unhooks each drawable from its view before
	 * the view lets go of it. Every test is null-safe, so this can run from any screen and more
	 * than once; onStart puts the images back.
	 */
	public synchronized void clearBitmap() {
		Log.e("tag", "clearBitmap");
		if (main_bg != null && main_bg.getBackground() != null) {
			main_bg.getBackground().setCallback(null);
			main_bg.setBackgroundDrawable(null);
		}

		if (main_new != null && main_new.getDrawable() != null) {
			main_new.getDrawable().setCallback(null);
			main_new.setImageDrawable(null);
		}
		if (main_high != null && main_high.getDrawable() != null) {
			main_high.getDrawable().setCallback(null);
			main_high.setImageDrawable(null);
		}
		if (main_rate != null && main_rate.getDrawable() != null) {
			main_rate.getDrawable().setCallback(null);
			main_rate.setImageDrawable(null);
		}
		if (main_more != null && main_more.getDrawable() != null) {
			main_more.getDrawable().setCallback(null);
			main_more.setImageDrawable(null);
		}
		if (choose_bg != null && choose_bg.getBackground() != null) {
			choose_bg.getBackground().setCallback(null);
			choose_bg.setBackgroundDrawable(null);
		}
		if (choose_please != null && choose_please.getDrawable() != null) {
			choose_please.getDrawable().setCallback(null);
			choose_please.setImageDrawable(null);
		}
		if (choose_causal != null && choose_causal.getDrawable() != null) {
			choose_causal.getDrawable().setCallback(null);
			choose_causal.setImageDrawable(null);
		}

		if (choose_time != null && choose_time.getDrawable() != null) {
			choose_time.getDrawable().setCallback(null);
			choose_time.setImageDrawable(null);
		}
		if (choose_arcade != null && choose_arcade.getDrawable() != null) {
			choose_arcade.getDrawable().setCallback(null);
			choose_arcade.setImageDrawable(null);
		}
		if (diff != null && diff.getDrawable() != null) {
			diff.getDrawable().setCallback(null);
			diff.setImageDrawable(null);
		}
		if (easy != null && easy.getBackground() != null) {
			easy.getBackground().setCallback(null);
			easy.setBackgroundDrawable(null);
		}
		if (normal != null && normal.getBackground() != null) {
			normal.getBackground().setCallback(null);
			normal.setBackgroundDrawable(null);
		}
		if (hard != null && hard.getBackground() != null) {
			hard.getBackground().setCallback(null);
			hard.setBackgroundDrawable(null);
		}
		if (arcadeXuanBg != null && arcadeXuanBg.getBackground() != null) {
			arcadeXuanBg.getBackground().setCallback(null);
			arcadeXuanBg.setBackgroundDrawable(null);
		}

		if (arcade_diff != null && arcade_diff.getDrawable() != null) {
			arcade_diff.getDrawable().setCallback(null);
			arcade_diff.setImageDrawable(null);
		}
		if (arcade_next != null && arcade_next.getDrawable() != null) {
			arcade_next.getDrawable().setCallback(null);
			arcade_next.setImageDrawable(null);
		}
		if (arcade_prev != null && arcade_prev.getDrawable() != null) {
			arcade_prev.getDrawable().setCallback(null);
			arcade_prev.setImageDrawable(null);
		}

		System.gc();

	}

	/**
	 * Every stop strips the menu images and ends the sessions opened in onStart and onCreate.
	 */
	@Override
	protected void onStop() {
		Log.d(tag, "onStop");
		super.onStop();
		clearBitmap();
		FlurryAgent.onEndSession(RestaurantActivity.this);

		DoodleMobileAnaylise.onStop(RestaurantActivity.this);

	}

	/**
	 * Music runs only between onResume and onPause, and only while isplaysound is true.
	 */
	@Override
	protected void onResume() {
		Log.d(tag, "onResume");
		if (isplaysound) {
			RokonMusic.play(this, "sound/main_bg_music.ogg", true);
		}
		super.onResume();

		if (pressed == 1) {

		}
		if (pressed == 2) {

		}
		// Reapplied on each resume, so the window is full screen again after returning from
		// another activity.
		setFullscreen();
	}

	/**
	 * Releases the player whether or not music was on.
	 */
	@Override
	protected void onPause() {
		Log.d(tag, "onPause");
		RokonMusic.releasePlayer();
		super.onPause();
	}

	/**
	 * Touches not consumed by child views land here. They go to the leaderboard's gesture detector
	 * when one exists, then to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(tag, "onTouchEvent");
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	private void setFullscreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Back steps one screen toward the main menu: the chooser and the leaderboard go to main, the
	 * arcade grid goes to the chooser, and the main menu exits through finishActivity. The main
	 * test comes first, so a press that has just returned to main does not also exit.
	 */
	@Override
	public void onBackPressed() {

		if (status == MAIN_VIEW) {
			// While Platform reports its small full-screen view as showing, back sends message 16
			// to Platform's handler instead of exiting.
			if (Platform.isFullScreenSmallShowing()) {
				Platform.getHandler(this).sendEmptyMessage(16);
			} else {
				finishActivity(); // allow finish
			}
		}

		if (status == CHOOSE_VIEW) {
			initMainView();
			updateUI();
		}

		if (status == ARCADE_VIEW) {
			initChooseGameView();
			updateChooseGameUI();
		}

		if (status == LEAD_VIEW) {
			initMainView();
			updateUI();
			if (mView != null) {
				// Dropping mView lets the leaderboard view go once the main menu has replaced it.
				mView = null;
			}
		}
	}

	/**
	 * Created while the activity is built, so messages run on that thread. MAIN_VIEW, CHOOSE_VIEW
	 * and ARCADE_VIEW build a screen and then size it, while LEAD_VIEW loads the scores before
	 * building the leaderboard.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAIN_VIEW:
				initMainView();
				updateUI();
				break;
			case CHOOSE_VIEW:
				initChooseGameView();
				updateChooseGameUI();
				break;
			case LEAD_VIEW:
				prepareHighScore();
				initLeaderBoardView();
				break;
			// Forwards message 9 to Platform's handler; onCreate posts this one second after
			// start.
			case FEATURE_SCREEN_VIEW:
				Handler handler = Platform
						.getHandler(RestaurantActivity.this);
				handler.sendEmptyMessage(9);
				break;

			case FEATURE_SCREEN_VIEW_GONE:
				// Hides and releases the loading layout. Clearing loading_temp makes any later
				// message of this kind do nothing.
				if (loading_temp != null) {
					loading_temp.setVisibility(View.GONE);
					loading_temp.getBackground().setCallback(null);
					loading_temp.setBackgroundResource(0);
					loading_temp = null;
					System.gc();
				}
				break;
			case ARCADE_VIEW:
				initArcadeChooseLevelView();
				updateArcadeChooseLevelUI();
				break;
			}
		}
	};

	/**
	 * Sizes the difficulty dialog from field units and returns the same view. At scale 1.5, the
	 * backdrop is 451x612 pixels and each button is 324x99, with top margins of 180 for the first
	 * button and 22 for the other two.
	 */
	private View updateChooseLevelUI(View dlg_view) {

		ImageView id_diff = (ImageView) dlg_view.findViewById(R.id.id_diff);
		if (id_diff != null) {
			RelativeLayout.LayoutParams id_diff_layout = (RelativeLayout.LayoutParams) id_diff
					.getLayoutParams();
			if (id_diff_layout != null) {
				id_diff_layout.width = (int) (301 * SurfaceUtil.scale);
				id_diff_layout.height = (int) (408 * SurfaceUtil.scale);
				id_diff.setLayoutParams(id_diff_layout);
			}
		}

		Button id_easy = (Button) dlg_view.findViewById(R.id.id_easy);
		if (id_easy != null) {
			RelativeLayout.LayoutParams id_easy_layout = (RelativeLayout.LayoutParams) id_easy
					.getLayoutParams();
			if (id_easy_layout != null) {
				id_easy_layout.width = (int) (216 * SurfaceUtil.scale);
				id_easy_layout.height = (int) (66 * SurfaceUtil.scale);
				id_easy_layout.topMargin = (int) (120 * SurfaceUtil.scale);
				id_easy.setLayoutParams(id_easy_layout);
				id_easy.setOnClickListener(this);
			}
		}

		Button id_normal = (Button) dlg_view.findViewById(R.id.id_noraml);
		if (id_normal != null) {
			RelativeLayout.LayoutParams id_normal_layout = (RelativeLayout.LayoutParams) id_normal
					.getLayoutParams();
			if (id_normal_layout != null) {
				id_normal_layout.width = (int) (216 * SurfaceUtil.scale);
				id_normal_layout.height = (int) (66 * SurfaceUtil.scale);
				id_normal_layout.topMargin = (int) (15 * SurfaceUtil.scale);
				id_normal.setLayoutParams(id_normal_layout);
				id_normal.setOnClickListener(this);
			}
		}

		Button id_hard = (Button) dlg_view.findViewById(R.id.id_hard);
		if (id_hard != null) {
			RelativeLayout.LayoutParams id_hard_layout = (RelativeLayout.LayoutParams) id_hard
					.getLayoutParams();
			if (id_hard_layout != null) {
				id_hard_layout.width = (int) (216 * SurfaceUtil.scale);
				id_hard_layout.height = (int) (66 * SurfaceUtil.scale);
				id_hard_layout.topMargin = (int) (15 * SurfaceUtil.scale);
				id_hard.setLayoutParams(id_hard_layout);
				id_hard.setOnClickListener(this);
			}
		}

		return dlg_view;
	}

	/**
	 * Sizes the four menu buttons to 319x48 field units and the sound button to 74x74; at scale
	 * 1.5 that is 478x72 and 111x111 pixels. It runs after initMainView and again whenever the
	 * window gains focus with a scale above 0.1.
	 */
	private void updateUI() {
		ImageView main_new = (ImageView) findViewById(R.id.main_new_game);
		if (main_new != null) {
			RelativeLayout.LayoutParams main_new_layout = (RelativeLayout.LayoutParams) main_new
					.getLayoutParams();
			if (main_new_layout != null) {
				main_new_layout.width = (int) (319 * SurfaceUtil.scale);
				main_new_layout.height = (int) (48 * SurfaceUtil.scale);
				// The first button carries the field's centring offsets: it sits 190 units down
				// plus GAME_Y_OFFSET, and 20 units in from the right plus GAME_X_OFFSET.
				main_new_layout.topMargin = (int) (190 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET);
				Log.e("RestaurantActivity", "GAME_X_OFFSET: "
						+ SurfaceUtil.GAME_X_OFFSET);
				Log.e("RestaurantActivity", "GAME_Y_OFFSET: "
						+ SurfaceUtil.GAME_Y_OFFSET);

				main_new_layout.rightMargin = (int) (20 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET);
				main_new.setLayoutParams(main_new_layout);
			}
			System.out
					.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 1 "
							+ main_new_layout.width
							+ "  "
							+ main_new_layout.height
							+ "  "
							+ main_new_layout.topMargin
							+ "  "
							+ main_new_layout.rightMargin);
		}

		ImageView main_high = (ImageView) findViewById(R.id.main_high_score);
		if (main_high != null) {
			RelativeLayout.LayoutParams main_high_layout = (RelativeLayout.LayoutParams) main_high
					.getLayoutParams();
			if (main_high_layout != null) {
				main_high_layout.width = (int) (319 * SurfaceUtil.scale);
				main_high_layout.height = (int) (48 * SurfaceUtil.scale);
				main_high_layout.topMargin = (int) (25 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						* SurfaceUtil.scale);
				main_high.setLayoutParams(main_high_layout);

			}
			System.out
					.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 2 "
							+ ((RelativeLayout.LayoutParams) main_high
									.getLayoutParams()).rightMargin
							+ "  "
							+ main_high_layout.height
							+ "  "
							+ main_high_layout.topMargin
							+ "  "
							+ main_high_layout.rightMargin);
		}

		ImageView main_rate = (ImageView) findViewById(R.id.main_rate);
		if (main_rate != null) {
			RelativeLayout.LayoutParams main_rate_layout = (RelativeLayout.LayoutParams) main_rate
					.getLayoutParams();
			if (main_rate_layout != null) {
				main_rate_layout.width = (int) (319 * SurfaceUtil.scale);
				main_rate_layout.height = (int) (48 * SurfaceUtil.scale);
				main_rate_layout.topMargin = (int) (25 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET)
						* SurfaceUtil.scale);
				main_rate.setLayoutParams(main_rate_layout);
			}
			System.out
					.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 3");
		}

		ImageView main_more = (ImageView) findViewById(R.id.main_more);
		if (main_more != null) {
			RelativeLayout.LayoutParams main_more_layout = (RelativeLayout.LayoutParams) main_more
					.getLayoutParams();
			if (main_more_layout != null) {
				main_more_layout.width = (int) (319 * SurfaceUtil.scale);
				main_more_layout.height = (int) (48 * SurfaceUtil.scale);
				main_more_layout.topMargin = (int) (25 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET)
						* SurfaceUtil.scale);
				main_more.setLayoutParams(main_more_layout);
				System.out
						.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 6");
			}
			System.out
					.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 4");
		}

		ImageView main_sound = (ImageView) findViewById(R.id.main_sound);
		if (main_sound != null) {
			RelativeLayout.LayoutParams main_sound_layout = (RelativeLayout.LayoutParams) main_sound
					.getLayoutParams();
			if (main_sound_layout != null) {
				main_sound_layout.width = (int) (74 * SurfaceUtil.scale);
				main_sound_layout.height = (int) (74 * SurfaceUtil.scale);
				main_sound.setLayoutParams(main_sound_layout);
				System.out
						.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 7");
			}
			System.out
					.println("this is updateUi yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy 5");
		}
	}

	/**
	 * Sizes the mode chooser: a 467x35 title centred horizontally 33 units down, and three 205x229
	 * cards 108 units down. The casual card is inset from the left, and the arcade card from the
	 * right, by 50 units plus GAME_X_OFFSET.
	 */
	private void updateChooseGameUI() {

		ImageView choose_game = (ImageView) findViewById(R.id.choose_game);
		if (choose_game != null) {
			RelativeLayout.LayoutParams choose_game_layout = (RelativeLayout.LayoutParams) choose_game
					.getLayoutParams();
			if (choose_game_layout != null) {
				choose_game_layout.width = (int) (467 * SurfaceUtil.scale);
				choose_game_layout.height = (int) (35 * SurfaceUtil.scale);
				choose_game_layout.topMargin = (int) (33 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET));
				choose_game_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				choose_game.setLayoutParams(choose_game_layout);
			}
		}

		ImageView casual_mode = (ImageView) findViewById(R.id.choose_casual_mode);
		if (casual_mode != null) {
			RelativeLayout.LayoutParams casual_mode_layout = (RelativeLayout.LayoutParams) casual_mode
					.getLayoutParams();
			if (casual_mode_layout != null) {
				casual_mode_layout.width = (int) (205 * SurfaceUtil.scale);
				casual_mode_layout.height = (int) (229 * SurfaceUtil.scale);
				casual_mode_layout.leftMargin = (int) (50 * SurfaceUtil.scale + (SurfaceUtil.GAME_X_OFFSET));
				casual_mode_layout.topMargin = (int) (108 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET));
				casual_mode.setLayoutParams(casual_mode_layout);
			}
		}

		ImageView time_mode = (ImageView) findViewById(R.id.choose_time_mode);
		if (time_mode != null) {
			RelativeLayout.LayoutParams time_mode_layout = (RelativeLayout.LayoutParams) time_mode
					.getLayoutParams();
			if (time_mode_layout != null) {
				time_mode_layout.width = (int) (205 * SurfaceUtil.scale);
				time_mode_layout.height = (int) (229 * SurfaceUtil.scale);
				time_mode_layout.topMargin = (int) (108 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET));
				time_mode.setLayoutParams(time_mode_layout);
			}
		}

		ImageView choose_arcade = (ImageView) findViewById(R.id.choose_arcade_mode);
		if (choose_arcade != null) {
			RelativeLayout.LayoutParams arcade_mode_layout = (RelativeLayout.LayoutParams) choose_arcade
					.getLayoutParams();
			if (arcade_mode_layout != null) {
				arcade_mode_layout.width = (int) (205 * SurfaceUtil.scale);
				arcade_mode_layout.height = (int) (229 * SurfaceUtil.scale);
				// The arcade image is placed from the right edge, so the X offset widens its right
				// margin as it does the casual image's left one.
				arcade_mode_layout.rightMargin = (int) (50 * SurfaceUtil.scale + (SurfaceUtil.GAME_X_OFFSET));
				arcade_mode_layout.topMargin = (int) (108 * SurfaceUtil.scale + (SurfaceUtil.GAME_Y_OFFSET));
				choose_arcade.setLayoutParams(arcade_mode_layout);
			}
		}

	}

	/**
	 * Sizes the arcade page's 142x27 difficulty banner and its 133x64 previous and next buttons.
	 * These margins are scaled but take no screen offset.
	 */
	private void updateArcadeChooseLevelUI() {
		ImageView arcade_diff = (ImageView) findViewById(R.id.arcade_diff);
		if (arcade_diff != null) {
			RelativeLayout.LayoutParams arcade_diff_layout = (RelativeLayout.LayoutParams) arcade_diff
					.getLayoutParams();
			if (arcade_diff_layout != null) {
				arcade_diff_layout.width = (int) (142 * SurfaceUtil.scale);
				arcade_diff_layout.height = (int) (27 * SurfaceUtil.scale);
				arcade_diff_layout.topMargin = (int) (10 * SurfaceUtil.scale);
				arcade_diff_layout.leftMargin = (int) (25 * SurfaceUtil.scale);
				arcade_diff.setLayoutParams(arcade_diff_layout);
			}
		}

		ImageView arcade_prev = (ImageView) findViewById(R.id.arcade_prev);
		if (arcade_prev != null) {
			RelativeLayout.LayoutParams arcade_prev_layout = (RelativeLayout.LayoutParams) arcade_prev
					.getLayoutParams();
			if (arcade_prev_layout != null) {
				arcade_prev_layout.width = (int) (133 * SurfaceUtil.scale);
				arcade_prev_layout.height = (int) (64 * SurfaceUtil.scale);
				arcade_prev_layout.rightMargin = (int) (175 * SurfaceUtil.scale);
				arcade_prev.setLayoutParams(arcade_prev_layout);
			}
		}

		ImageView arcade_next = (ImageView) findViewById(R.id.arcade_next);
		if (arcade_next != null) {
			RelativeLayout.LayoutParams arcade_next_layout = (RelativeLayout.LayoutParams) arcade_next
					.getLayoutParams();
			if (arcade_next_layout != null) {
				arcade_next_layout.width = (int) (133 * SurfaceUtil.scale);
				arcade_next_layout.height = (int) (64 * SurfaceUtil.scale);
				arcade_next.setLayoutParams(arcade_next_layout);
			}
		}

	}

	/**
	 * Picks the sound button image from isplaysound: main_sound when sound is on, main_sound1 when
	 * it is off. It does nothing when the main layout is not current.
	 */
	private void setSoundImage() {
		if (!isplaysound) {
			ImageView mainSound = (ImageView) findViewById(R.id.main_sound);
			if (mainSound != null) {
				mainSound.setImageResource(R.drawable.main_sound1);
			}
		} else {
			ImageView mainSound = (ImageView) findViewById(R.id.main_sound);
			if (mainSound != null) {
				mainSound.setImageResource(R.drawable.main_sound);
			}
		}
	}

	/**
	 * On gaining focus, compares the real size of the main layout with the display metrics, redoes
	 * the scale and offsets when needed, and then resizes the main menu.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out
				.println("this is onWindowFocusChanged: 0000000000000000000000000000000000000000000000000000000000000000000");
		Log.d(tag, "onWindowFocusChanged " + hasFocus);
		if (hasFocus) {
			RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.relativeLayout_main);
			// Other screens lack relativeLayout_main, so none of this runs while they are showing.
			if (mainlayout == null) {
				return;
			}
			Log.d(tag, String.valueOf(mainlayout.getWidth()) + " "
					+ String.valueOf(mainlayout.getMeasuredWidth()));
			Log.d(tag, String.valueOf(mainlayout.getHeight()) + " "
					+ String.valueOf(mainlayout.getMeasuredHeight()));
			Log.d(tag, "onWindowFocusChanged scale: " + SurfaceUtil.scale);

			int w = mainlayout.getWidth();
			int h = mainlayout.getHeight();
			// w is made the longer side as in onCreate. The recompute below runs when scale is
			// still under 0.01, for example because onCreate skipped a ratio under 0.2, or when
			// the layout matches the display width but not its height, for example when system
			// bars take part of the screen.
			if (w < h) {
				int tmp = w;
				w = h;
				h = tmp;
			}
			// recompute the scale when it is missing or the layout differs from the display
			if (dm == null || SurfaceUtil.scale < (float) 0.01
					|| (dm.widthPixels == w && dm.heightPixels != h)) {
				if (w == 320) {
					Log.d(tag, "screen's width is 320");
					SurfaceUtil.IS320 = true;
				}
				float xRatio = w * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH;
				float yRatio = h * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT;

				// Same fitting as in onCreate, but based on the laid-out size and without the 0.2
				// floor.
				if (xRatio > yRatio) {
					SurfaceUtil.scale = yRatio;
					SurfaceUtil.GAME_X_OFFSET = (int) ((w * 1.0f - SurfaceUtil.GAMEFIELD_WIDTH
							* SurfaceUtil.scale) / 2);
					SurfaceUtil.GAME_Y_OFFSET = 0;
				} else {
					SurfaceUtil.scale = xRatio;
					SurfaceUtil.GAME_X_OFFSET = 0;
					SurfaceUtil.GAME_Y_OFFSET = (int) ((h * 1.0f - SurfaceUtil.GAMEFIELD_HEIGHT
							* SurfaceUtil.scale) / 2);
				}

				Log.d(tag, "w: " + w + "; h: " + h + "; scale: "
						+ SurfaceUtil.scale);
				Log.d(tag, "x: " + SurfaceUtil.GAME_X_OFFSET + "; y: "
						+ SurfaceUtil.GAME_Y_OFFSET);
			}

		}
		// updateUI runs only with a scale above 0.1, so a zero or tiny scale never shrinks the
		// buttons to nothing.
		if (hasFocus && SurfaceUtil.scale > (float) 0.1) {
			System.out
					.println("this is onWindowFocusChanged: 1111111111111111111111111111111111111111111111111111111111111111111"
							+ SurfaceUtil.scale
							+ "  "
							+ SurfaceUtil.GAME_X_OFFSET
							+ "  "
							+ SurfaceUtil.GAME_Y_OFFSET);
			updateUI();
		}
	}

	/**
	 * Saves the sound setting, then finishes and ends the process with System.exit(0). As a
	 * result, static fields such as arcade_unlock_level and cleanBitmap start from their initial
	 * values on the next launch.
	 */
	public void finishActivity() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		Log.d(tag, "finishActivity " + isplaysound);

		editor.putBoolean(PLAY_SOUND, isplaysound);
		editor.commit();
		finish();
		System.exit(0);
	}

	/**
	 * Returns true when some network is active and the system's background data setting is on.
	 */
	public boolean checkNetwork() {
		ConnectivityManager n = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager nm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return n.getActiveNetworkInfo() != null
				&& n.getBackgroundDataSetting();
	}

	/**
	 * Gives pressed buttons a visual push: ACTION_DOWN moves the view down by 7*scale, or 4*scale
	 * for level squares, and ACTION_UP moves it back. The same int is added and then subtracted,
	 * so the margins return exactly as long as scale does not change in between. Returning false
	 * leaves the event to the click listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.choose_casual_mode) {

				ImageView casual_mode = (ImageView) findViewById(R.id.choose_casual_mode);
				RelativeLayout.LayoutParams casual_mode_layout = (RelativeLayout.LayoutParams) casual_mode
						.getLayoutParams();
				casual_mode_layout.topMargin += (int) (7 * SurfaceUtil.scale);
				casual_mode.setLayoutParams(casual_mode_layout);

				// Only the casual and time cards record pressed; it is cleared on their ACTION_UP.
				pressed = 1;
			} else if (v.getId() == R.id.choose_time_mode) {
				ImageView time_mode = (ImageView) findViewById(R.id.choose_time_mode);
				RelativeLayout.LayoutParams time_mode_layout = (RelativeLayout.LayoutParams) time_mode
						.getLayoutParams();
				time_mode_layout.topMargin += (int) (7 * SurfaceUtil.scale);
				time_mode.setLayoutParams(time_mode_layout);
				pressed = 2;
			} else if (v.getId() == R.id.choose_arcade_mode) {
				ImageView arcade_mode = (ImageView) findViewById(R.id.choose_arcade_mode);
				RelativeLayout.LayoutParams arcade_mode_layout = (RelativeLayout.LayoutParams) arcade_mode
						.getLayoutParams();
				arcade_mode_layout.topMargin += (int) (7 * SurfaceUtil.scale);
				arcade_mode.setLayoutParams(arcade_mode_layout);

			} else if (v.getId() == R.id.arcade_next) {
				ImageView arcade_next = (ImageView) findViewById(R.id.arcade_next);

				RelativeLayout.LayoutParams arcade_next_layout = (RelativeLayout.LayoutParams) arcade_next
						.getLayoutParams();
				arcade_next_layout.topMargin += (int) (7 * SurfaceUtil.scale);
				arcade_next.setLayoutParams(arcade_next_layout);

			} else if (v.getId() == R.id.arcade_prev) {
				ImageView arcade_prev = (ImageView) findViewById(R.id.arcade_prev);

				RelativeLayout.LayoutParams arcade_prev_layout = (RelativeLayout.LayoutParams) arcade_prev
						.getLayoutParams();
				arcade_prev_layout.topMargin += (int) (7 * SurfaceUtil.scale);
				arcade_prev.setLayoutParams(arcade_prev_layout);
			} else if (viewIndexMap.get(v) != null) {

				// Any other view found in viewIndexMap is an open level square on the current
				// page.
				RelativeLayout.LayoutParams arcade_lv_layout = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				arcade_lv_layout.topMargin += (int) (4 * SurfaceUtil.scale);
				v.setLayoutParams(arcade_lv_layout);

			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == R.id.choose_casual_mode) {
				ImageView casual_mode = (ImageView) findViewById(R.id.choose_casual_mode);
				if (casual_mode != null) {
					RelativeLayout.LayoutParams casual_mode_layout = (RelativeLayout.LayoutParams) casual_mode
							.getLayoutParams();
					casual_mode_layout.topMargin -= (int) (7 * SurfaceUtil.scale);
					casual_mode.setLayoutParams(casual_mode_layout);
				}
				pressed = 0;
			} else if (v.getId() == R.id.choose_time_mode) {
				ImageView time_mode = (ImageView) findViewById(R.id.choose_time_mode);

				if (time_mode != null) {
					RelativeLayout.LayoutParams time_mode_layout = (RelativeLayout.LayoutParams) time_mode
							.getLayoutParams();
					time_mode_layout.topMargin -= (int) (7 * SurfaceUtil.scale);
					time_mode.setLayoutParams(time_mode_layout);
				}

				pressed = 0;
			}

			else if (v.getId() == R.id.choose_arcade_mode) {
				ImageView arcade_mode = (ImageView) findViewById(R.id.choose_arcade_mode);

				if (arcade_mode != null) {
					RelativeLayout.LayoutParams arcade_mode_layout = (RelativeLayout.LayoutParams) arcade_mode
							.getLayoutParams();
					arcade_mode_layout.topMargin -= (int) (7 * SurfaceUtil.scale);
					arcade_mode.setLayoutParams(arcade_mode_layout);
				}

			} else if (v.getId() == R.id.arcade_next) {
				ImageView arcade_next = (ImageView) findViewById(R.id.arcade_next);
				if (arcade_next != null) {
					RelativeLayout.LayoutParams arcade_next_layout = (RelativeLayout.LayoutParams) arcade_next
							.getLayoutParams();
					arcade_next_layout.topMargin -= (int) (7 * SurfaceUtil.scale);
					arcade_next.setLayoutParams(arcade_next_layout);
				}
			}

			else if (v.getId() == R.id.arcade_prev) {
				ImageView arcade_prev = (ImageView) findViewById(R.id.arcade_prev);

				if (arcade_prev != null) {
					RelativeLayout.LayoutParams arcade_prev_layout = (RelativeLayout.LayoutParams) arcade_prev
							.getLayoutParams();
					arcade_prev_layout.topMargin -= (int) (7 * SurfaceUtil.scale);
					arcade_prev.setLayoutParams(arcade_prev_layout);
				}
			} else if (viewIndexMap.get(v) != null) {
				RelativeLayout.LayoutParams arcade_lv_layout = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				arcade_lv_layout.topMargin -= (int) (4 * SurfaceUtil.scale);
				v.setLayoutParams(arcade_lv_layout);

			}
		}
		return false;
	}

}
