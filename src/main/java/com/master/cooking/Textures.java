/*
 * Holds the game's images as static bitmaps that every screen and thread shares, and decodes,
 * scales, hands out and releases them. A mode's screen first calls its background loader, which
 * decodes the background at full size and then reallocates the tile arrays to the shapes that
 * mode's scale loader writes into. The matching scale loader (LoadAllScale, LoadArcadeModeScale or
 * LoadTimeModeAllScale) then fills those arrays and the single fields through load(), and posts
 * three progress messages to a Handler along the way. Drawing code reads the images back through
 * getTileBitmap and the other getters by kind and index. cleanBitmap and cleanLeaderView recycle
 * what was loaded, and each load recycles the bitmap it replaces, so loader threads are put in
 * line through queueLoader and waitForLoader, each joining the one before it.
 */
package com.master.cooking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import com.master.core.Tile;

/**
 * Every member is static, so one set of bitmaps exists per process and every view and loader
 * thread reads and writes the same fields; nothing in the class takes a lock, and the ordering
 * comes only from the loader queue below.
 */
public class Textures {
	
	/**
	 * Gates the Log.d calls in the loaders and initializers; the Log.i lines that report the scale
	 * are logged whatever this is set to.
	 */
	private static final boolean DEBUG = true;
	private static String tag = "Textures";

	/**
	 * Indexed [row][type]. Every init method allocates it as 8 by 4, and each scale loader fills
	 * all 32 cells: row r comes from drawable people(r+1) for type 0 and from people(r+1)_t for
	 * type t. getTileBitmap kind 1 reads it with number as the row.
	 */
	public static Bitmap[][] plateArray;
	/**
	 * Indexed [food][step], with food numbers 1 to 16; the loaders here never fill row 0. It is 17
	 * by 5 after initFoodArray or initArcadeModeArray but 17 by 1 after initTimeModeArray, so
	 * which step indexes are legal depends on which init ran last.
	 */
	public static Bitmap[][] foodArray;
	
	/**
	 * Ten digit images cut out of score_ten by the scale loaders; slot 0 comes from its own offset
	 * and slots 1 to 9 from the loop that follows it.
	 */
	public static Bitmap[] scoreArray;
	public static Bitmap[] bestArray;
	/**
	 * Eleven images cut from time_ten: slot 0 and slot 1 come from their own offsets and slots 2
	 * to 10 from a loop. Only initArcadeModeArray and initTimeModeArray allocate it.
	 */
	public static Bitmap[] timeArray;
	/**
	 * Slots 0 to 9 are loaded from score_0 to score_9 and slot 10 from score_add, each as a
	 * separate resource rather than cut from a strip.
	 */
	public static Bitmap[] addArray;
	/**
	 * Indexed by the same food number as foodArray (1 to 16). Slot 0 stays null, and the cleanup
	 * loops skip it through their null checks.
	 */
	public static Bitmap[] wordArray;
	public static Bitmap[] trashArray;
	
	/**
	 * These three backgrounds are decoded at the resource's pixel size with no scale factor,
	 * unlike the images that go through load().
	 */
	public static Bitmap background;
	public static Bitmap arcadeBg;
	public static Bitmap timeBg;
	public static Bitmap table;
	public static Bitmap x;
	
	public static Bitmap progress_bar;
	public static Bitmap level;
	public static Bitmap levelup;
	
	public static Bitmap dialog;
	public static Bitmap suo;
	
	/**
	 * score_ten, best_ten and time_ten hold the full digit strips from which the scoreArray,
	 * bestArray, timeArray and colon slices are cut. They are kept as fields so the next load()
	 * call or cleanBitmap can recycle them.
	 */
	public static Bitmap prepare;
	public static Bitmap score_ten;
	public static Bitmap best_ten;
	public static Bitmap time_ten;
	public static Bitmap colon;
	
	public static Bitmap tab_meat;
	public static Bitmap tab_meat_Selected;
	public static Bitmap tab_vegetable;
	public static Bitmap tab_vegetable_Selected;
	public static Bitmap tab_food;
	public static Bitmap tab_food_Selected;
	
	/**
	 * Single bitmaps, each loaded from one drawable by LoadAllScale and LoadArcadeModeScale.
	 */
	public static Bitmap dishArray;
	public static Bitmap panArray;
	
	public static Bitmap pause_bg;
	public static Bitmap pause_begin;
	public static Bitmap pause_btn;
	public static Bitmap pause_again;
	public static Bitmap pause_menu;
	public static Bitmap pause_sound;
	public static Bitmap pause_sound1;
	public static Bitmap pause_question;
	public static Bitmap pause_board;
	public static Bitmap pause_next;
	
	public static Bitmap game_over;
	public static Bitmap arcade_over;
	public static Bitmap arcade_win;
	public static Bitmap arcade_fail;
	
	public static Bitmap arrow;

	public static Bitmap game_help;
	public static Bitmap time_help;

	public static Bitmap leaderBg;
	public static Bitmap leaderHighscore;
	public static Bitmap leaderSubmit;
	
	/**
	 * Created from the same asset by LoadLeaderAllScale, LoadTimeModeAllScale, LoadArcadeModeScale
	 * and LoadAllScale; neither cleanup method touches it, so it stays set across screens.
	 */
	public static Typeface font;

	/**
	 * All four help-size getters give the same square edge: 85 units times SurfaceUtil.scale,
	 * truncated toward zero. For example, a scale of 1.5 gives 127.5, which becomes 127.
	 */
	public static int getGameHelpWidth() {
		return (int) (85 * SurfaceUtil.scale);
	}
	
	public static int getGameHelpHeight() {
		return (int) (85 * SurfaceUtil.scale);
	}
	
	public static int getTimeHelpWidth() {
		return (int) (85 * SurfaceUtil.scale);
	}
	
	public static int getTimeHelpHeight() {
		return (int) (85 * SurfaceUtil.scale);
	}

	// The loader thread of any game view created last. Loaders share these bitmaps, so each one
	// waits until the one before it, of a screen left while loading, is done with them.
	private static Thread lastLoader;

	/** Puts a new loader thread last in line, on the thread that creates it; returns the one before. */
	public static Thread queueLoader(Thread loader) {
		// Reads and writes a plain static field with no synchronization, so this is consistent
		// only if every loader is queued from the same thread, as the javadoc requires.
		Thread previous = lastLoader;
		lastLoader = loader;
		return previous;
	}

	/** Waits, on a loader thread, until the loader before it has ended. */
	public static void waitForLoader(Thread previous) {
		// A null previous means no loader was queued before, and the method returns at once. An
		// interrupt ends the join early and is caught and dropped, so the caller then goes on
		// without the earlier loader having finished.
		try {
			if (previous != null)
				previous.join();
		} catch (InterruptedException e) {
		}
	}
	
	
	/**
	 * Each field is recycled and then set to null, so a second call, or a call before anything was
	 * loaded, finds null and does nothing. The font and the game bitmaps are left alone.
	 */
	public static void cleanLeaderView(){
		
		if (leaderBg!=null && !leaderBg.isRecycled()){
	    	leaderBg.recycle();
	    	leaderBg = null;
		}
	    
	    if(leaderHighscore!=null && !leaderHighscore.isRecycled()){
	    	leaderHighscore.recycle();
	    	leaderHighscore = null;
	    }
	    
	    if(leaderSubmit!=null && !leaderSubmit.isRecycled()){
	    	leaderSubmit.recycle();
	    	leaderSubmit = null;
	    }
	}
	
	/**
	 * Releases everything the game-mode loaders create except the leader images and the font.
	 * Single fields are recycled and nulled, and the guard on each one makes repeat calls
	 * harmless.
	 */
	public static void cleanBitmap() {

		// The isRecycled check matters because load() and the background loaders may already have
		// recycled a bitmap that is still referenced here, and the null check covers fields that a
		// given mode never loads.
		if (background!=null && !background.isRecycled()){
			background.recycle();
			background = null;
		}
		
		if (timeBg!=null && !timeBg.isRecycled()){
			timeBg.recycle();
			timeBg = null;
		}
		
		if (arcadeBg!=null && !arcadeBg.isRecycled()){
			arcadeBg.recycle();
			arcadeBg = null;
		}
		
	    if (table!=null && !table.isRecycled()){
	    	table.recycle();
	    	table = null;
	    }
	    
	    if (tab_vegetable!=null && !tab_vegetable.isRecycled()){
	    	tab_vegetable.recycle();
	    	tab_vegetable = null;
	    }	    
	    
	    if (tab_vegetable_Selected!=null && !tab_vegetable_Selected.isRecycled()){
	    	tab_vegetable_Selected.recycle();
	    	tab_vegetable_Selected = null;
	    }	
	    
	    if (tab_meat!=null && !tab_meat.isRecycled()){
	    	tab_meat.recycle();
	    	tab_meat = null;
	    }	
	    
	    if (tab_meat_Selected!=null && !tab_meat_Selected.isRecycled()){
	    	tab_meat_Selected.recycle();
	    	tab_meat_Selected = null;
	    }	
	    
	    if (tab_food!=null && !tab_food.isRecycled()){
	    	tab_food.recycle();
	    	tab_food = null;
	    }	
	    
	    if (tab_food_Selected!=null && !tab_food_Selected.isRecycled()){
	    	tab_food_Selected.recycle();
	    	tab_food_Selected = null;
	    }	
	    
	    if (x!=null && !x.isRecycled()){
	    	x.recycle();
	    	x = null;
	    }

	    if (progress_bar!=null && !progress_bar.isRecycled()){
	    	progress_bar.recycle();
	    	progress_bar = null;
	    }
	    
	    if (level!=null && !level.isRecycled()){
	    	level.recycle();
	    	level = null;
	    }
	    
	    if (dialog!=null && !dialog.isRecycled()){
	    	dialog.recycle();
	    	dialog = null;
	    }
	    
	    if (levelup!=null && !levelup.isRecycled()){
	    	levelup.recycle();
	    	levelup = null;
	    }
	    
	    if (prepare!=null && !prepare.isRecycled()){
	    	prepare.recycle();
	    	prepare = null;
	    }

	    if (time_ten!=null && !time_ten.isRecycled()){
	    	time_ten.recycle();
	    	time_ten = null;
	    }
	    
	    if (score_ten!=null && !score_ten.isRecycled()){
	    	score_ten.recycle();
	    	score_ten = null;
	    }

	    if (best_ten!=null && !best_ten.isRecycled()){
	    	best_ten.recycle();
	    	best_ten = null;
	    }
	    
	    if (colon!=null && !colon.isRecycled()){
	    	colon.recycle();
	    	colon = null;
	    }
	    

	    if (pause_bg!=null && !pause_bg.isRecycled()){
	    	pause_bg.recycle();
	    	pause_bg = null;
	    }
	    
	    if (pause_btn!=null && !pause_btn.isRecycled()){
	    	pause_btn.recycle();
	    	pause_btn = null;
	    }
	    
	    if (pause_begin!=null && !pause_begin.isRecycled()){
	    	pause_begin.recycle();
	    	pause_begin = null;
	    }
	    
	    if (pause_again!=null && !pause_again.isRecycled()){
	    	pause_again.recycle();
	    	pause_again = null;
	    }
	    
	    if (pause_menu!=null && !pause_menu.isRecycled()){
	    	pause_menu.recycle();
	    	pause_menu = null;
	    }
	    
	    if (pause_sound!=null && !pause_sound.isRecycled()){
	    	pause_sound.recycle();
	    	pause_sound = null;
	    }

	    if (pause_sound1!=null && !pause_sound1.isRecycled()){
	    	pause_sound1.recycle();
	    	pause_sound1 = null;
	    }
	    
	    if (pause_question!=null && !pause_question.isRecycled()){
	    	pause_question.recycle();
	    	pause_question = null;
	    }

	    if (pause_board!=null && !pause_board.isRecycled()){
	    	pause_board.recycle();
	    	pause_board = null;
	    }
	    
	    if (pause_next!=null && !pause_next.isRecycled()){
	    	pause_next.recycle();
	    	pause_next = null;
	    }
	    
	    if (game_over!=null && !game_over.isRecycled()){
	    	game_over.recycle();
	    	game_over = null;
	    }
	    
	    if (game_help!=null && !game_help.isRecycled()){
	    	game_help.recycle();
	    	game_help = null;
	    }
	    
	    if (time_help!=null && !time_help.isRecycled()){
	    	time_help.recycle();
	    	time_help = null;
	    }
	    
	    if (arrow!=null && !arrow.isRecycled()){
	    	arrow.recycle();
	    	arrow = null;
	    }

	    if (suo!=null && !suo.isRecycled()){
	    	suo.recycle();
	    	suo = null;
	    }
	    
	    if (arcade_over!=null && !arcade_over.isRecycled()){
	    	arcade_over.recycle();
	    	arcade_over = null;
	    }
	    
	    if (arcade_win!=null && !arcade_win.isRecycled()){
	    	arcade_win.recycle();
	    	arcade_win = null;
	    }
	    
	    if (arcade_fail!=null && !arcade_fail.isRecycled()){
	    	arcade_fail.recycle();
	    	arcade_fail = null;
	    }
	    
	    if (dishArray!=null && !dishArray.isRecycled()){
	    	dishArray.recycle();
	    	dishArray = null;
	    }
	    
	    if (panArray!=null && !panArray.isRecycled()){
	    	panArray.recycle();
	    	panArray = null;
	    }
	    

		// plateArray
		if (plateArray != null) {
			// Array cells are recycled but not nulled, and the arrays themselves are kept, so
			// getters keep returning these recycled objects until an init method allocates fresh
			// arrays.
			for (Bitmap[] i : plateArray) {
				for (Bitmap j : i) {
					// Some cells share one object: for foods 12 to 16 the full loaders store the
					// step-0 bitmap in step 1 as well. The isRecycled test makes the second visit
					// to that object a no-op.
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}

		// foodArray
		if (foodArray != null) {
			for (Bitmap[] i : foodArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}

		// wordArray slot 0 is never loaded and is skipped by the null check, as are any slots left
		// empty when a load stopped early.
		if (wordArray != null) {
			for (Bitmap i : wordArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		
		if (trashArray != null) {
			for (Bitmap i : trashArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		
		if (timeArray != null) {
			for (Bitmap i : timeArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		
		if (scoreArray != null) {
			for (Bitmap i : scoreArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		
		if (bestArray != null) {
			for (Bitmap i : bestArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		
		if (addArray != null) {
			for (Bitmap i : addArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
	}

	/**
	 * First step of the standard mode: decodes the background without scaling and then runs
	 * initFoodArray, whose array shapes are the ones LoadAllScale writes into. So this must run
	 * before LoadAllScale, or that loader would index into stale or missing arrays.
	 */
	public static void loadBackground(Context mContext, int w, int h) {
		
		Options opts = new Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, which suits
        // an opaque full-screen image. Dithering smooths the colour banding that the reduced depth
        // causes.
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        // With inScaled false the decoder keeps the drawable's own pixel size rather than scaling
        // it for screen density.
        opts.inScaled = false;

		// The old background is recycled before the new one is decoded, so the field points at a
		// recycled bitmap until the assignment that follows.
		if (background!=null && !background.isRecycled()){
			background.recycle();
		}
		background = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.bg, opts);

		initFoodArray();
	}
	
	/**
	 * First step of time mode: decodes timeBg at full size and then runs initTimeModeArray, which
	 * makes foodArray one step wide to match LoadTimeModeAllScale, which writes only step 0.
	 */
	public static void loadTimeModeBackground(Context mContext, int w, int h) {
		
		if(DEBUG) Log.d(tag, "loadTimeModeBackground" );
		
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		
		if (timeBg!=null && !timeBg.isRecycled()){
			timeBg.recycle();
		}
		timeBg = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.timebg, opts);

		initTimeModeArray();
	}
	
	/**
	 * First step of arcade mode: decodes arcadeBg and then runs initArcadeModeArray. That
	 * initializer is the only one that allocates both the 17-by-5 foodArray and timeArray, both of
	 * which LoadArcadeModeScale fills.
	 */
	public static void loadArcadeModeBackground(Context mContext, int w, int h) {
	
	    if(DEBUG) Log.d(tag, "loadArcadeModeBackground" );
		
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		
        if (arcadeBg!=null && !arcadeBg.isRecycled()){
        	arcadeBg.recycle();
		}
        arcadeBg = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.arcadebg, opts);

		initArcadeModeArray();
	}
	
	
	/**
	 * Unlike the other backgrounds, the leader background is stretched to exactly w by h. The
	 * decode happens before the old leaderBg is recycled, so the previous image is still valid
	 * while the new one is being decoded.
	 */
	public static void loadLeaderBackground(Context mContext, int w, int h) {
		if(DEBUG) Log.d(tag, "loadLeaderBackground" );
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		
		Bitmap bitmap;
		bitmap= BitmapFactory.decodeResource( mContext.getResources(), R.drawable.leader_bg, opts);
		
		if (leaderBg!=null && !leaderBg.isRecycled()){
			leaderBg.recycle();
		}
		// createScaledBitmap ignores the aspect ratio here: a 480-by-800 source asked for 720 by
		// 1280 is stretched on both axes, and one asked for 720 by 1000 is distorted.
		leaderBg=Bitmap.createScaledBitmap(bitmap, w, h, true);
		// When the source already has the requested size, createScaledBitmap can return that same
		// object. Comparing the references keeps the new leaderBg from being recycled in that case
		// while still freeing the intermediate decode otherwise.
		if (bitmap!=null && !bitmap.isRecycled() && bitmap != leaderBg) {
			bitmap.recycle();
		}
	}

	/**
	 * Delegates with the tile's kind and number and type 0, so a Tile lookup always gets the first
	 * image of a plate row or food row.
	 */
	public static Bitmap getTileBitmap(Tile t) {
		return getTileBitmap(t.getKind(), t.getNumber());
	}

	/**
	 * Type 0 is the first step or variant, which is also the only step that exists once
	 * initTimeModeArray has made foodArray one wide.
	 */
	public static Bitmap getTileBitmap(int kind, int number) {
		return getTileBitmap(kind, number, 0);
	}
	
	/**
	 * Reads foodArray directly with no range check. In time mode any step above 0 throws
	 * ArrayIndexOutOfBoundsException, and in the other modes foods 8 and 11 have only steps 0 and
	 * 1 filled and foods 12 to 16 only 0 and 1, so getFoodBitmap(12, 3) returns null.
	 */
	public static Bitmap getFoodBitmap(int kind, int step) {
		return foodArray[kind][step];
	}
	
	public static Bitmap getPlateBitmap(int color, int type) {
		return plateArray[color][type];
	}

	public static Bitmap getWordBitmap(int type) {
		return wordArray[type];
	}
	
	/**
	 * Maps a kind code and a number to a bitmap. Any kind or number that matches no case leaves bt
	 * null, and the caller gets null.
	 */
	public static Bitmap getTileBitmap(int kind, int number, int type) {
		Bitmap bt = null;
		
		switch (kind) { 
			// Direct array index with no range check: number must be 0 to 7 and type 0 to 3. For
			// example, kind 1, number 2, type 3 gives the people3_3 image.
			case 1: // plate
				bt = plateArray[number][type];
				break;
			// Numbers 1 to 6 pair each tab with its selected image: odd numbers give the normal
			// image and even numbers the selected one. These fields are only loaded by
			// LoadAllScale and LoadArcadeModeScale.
			case 3: // tab page
				switch (number) {
			      case 1:
			    	  bt=Textures.tab_meat;
			    	  break;
			      case 2:
			    	  bt=Textures.tab_meat_Selected;
			    	  break;
			      case 3:
			    	  bt=Textures.tab_vegetable;
			    	  break;
			      case 4:
			    	  bt=Textures.tab_vegetable_Selected;
			    	  break;
			      case 5:
			    	  bt=Textures.tab_food;
			    	  break;
			      case 6:
			    	  bt=Textures.tab_food_Selected;
			    	  break;
			      }
				 break;
			// Uses the same indexing as getFoodBitmap, so the step limits described there apply:
			// kind 4, number 3, type 2 gives the fish2 image in the full modes and throws in time
			// mode.
			case 4: // food
				bt = foodArray[number][type];
				break;
			// Only numbers 0 and 1 map to trash images. The time-mode initializer does not
			// reallocate trashArray, so in that mode it holds whatever an earlier mode left in it.
			case 6: // trash
				switch (number) {
				  case 0:
					  bt=trashArray[0];
					  break;
				  case 1:
					  bt=trashArray[1];
					  break;
				}	
				break;
			// Number 2 (progress_bar) and number 4 (levelup) are loaded only by LoadAllScale;
			// after LoadArcadeModeScale they are null or hold whatever an earlier run left.
			case 7: // HUD
				switch (number) {
				  case 1:
					  bt = x;
					  break;
				  case 2:
					  bt = Textures.progress_bar;
					  break;
				  case 3:
					  bt = Textures.level;
					  break;
				  case 4:
					  bt = Textures.levelup;
					  break;
				}
				break;
		} 
		
		// Null is a normal result here, both for unmatched codes and for fields the current mode
		// never loaded, so callers have to handle it.
		return bt;
	}

	/**
	 * Recycles every image in the arrays arcade mode uses and allocates empty ones sized for
	 * LoadArcadeModeScale. The old contents are freed before the new arrays exist, so no bitmap
	 * from a previous mode survives into the new arrays.
	 */
	private static void initArcadeModeArray() {

		// foodArray
		if (foodArray != null) {
			for (Bitmap[] i : foodArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		// Five steps per food, 17 rows so that food numbers 1 to 16 can be used directly as
		// indexes.
		foodArray = new Bitmap[17][5];

		// plateArray
		if (plateArray != null) {
			for (Bitmap[] i : plateArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		plateArray = new Bitmap[8][4];

		if (addArray != null) {
			for (Bitmap i : addArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		addArray = new Bitmap[11];

		if (scoreArray != null) {
			for (Bitmap i : scoreArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		scoreArray = new Bitmap[10];
		
		if (bestArray != null) {
			for (Bitmap i : bestArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		bestArray = new Bitmap[10];

		if (wordArray != null) {
			for (Bitmap i : wordArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		wordArray = new Bitmap[17];
		
		if (trashArray != null) {
			for (Bitmap i : trashArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		// Only two trash images exist, matching the trash1 and trash2 loads and the two numbers
		// getTileBitmap accepts.
		trashArray = new Bitmap[2];

		if (timeArray != null) {
			for (Bitmap i : timeArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		// Eleven slots: two from fixed offsets plus nine from the cutting loop, giving indexes 0
		// to 10.
		timeArray = new Bitmap[11];
		
	}
	
	/**
	 * Same reset as the arcade initializer except that timeArray is left untouched, because
	 * LoadAllScale never writes it. Any timeArray left from an earlier arcade or time run keeps
	 * its old, still-live bitmaps until another initializer or cleanBitmap recycles them.
	 */
	private static void initFoodArray() {

		// foodArray
		if (foodArray != null) {
			for (Bitmap[] i : foodArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		foodArray = new Bitmap[17][5];

		// plateArray
		if (plateArray != null) {
			for (Bitmap[] i : plateArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		plateArray = new Bitmap[8][4];

		if (addArray != null) {
			for (Bitmap i : addArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		addArray = new Bitmap[11];

		if (scoreArray != null) {
			for (Bitmap i : scoreArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		scoreArray = new Bitmap[10];
		
		if (bestArray != null) {
			for (Bitmap i : bestArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		bestArray = new Bitmap[10];

		if (wordArray != null) {
			for (Bitmap i : wordArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		wordArray = new Bitmap[17];
		
		if (trashArray != null) {
			for (Bitmap i : trashArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		trashArray = new Bitmap[2];
 
	}
	
	/**
	 * Time-mode reset. Food rows are one step wide and trashArray is not reallocated, both
	 * matching what LoadTimeModeAllScale writes.
	 */
	private static void initTimeModeArray() {
		
		if(DEBUG) Log.d(tag, "initTimeModeArray" );

		// foodArray
		if (foodArray != null) {
			for (Bitmap[] i : foodArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		// Only step 0 exists per food. Any lookup with a step above 0 now throws
		// ArrayIndexOutOfBoundsException, including getTileBitmap kind 4 with a non-zero type.
		foodArray = new Bitmap[17][1];

		// plateArray
		if (plateArray != null) {
			for (Bitmap[] i : plateArray) {
				for (Bitmap j : i) {
					if (j != null && !j.isRecycled())
						j.recycle();
				}
			}
		}
		plateArray = new Bitmap[8][4];

		if (timeArray != null) {
			for (Bitmap i : timeArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		timeArray = new Bitmap[11];
 
		if (addArray != null) {
			for (Bitmap i : addArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		addArray = new Bitmap[11];

 
		if (scoreArray != null) {
			for (Bitmap i : scoreArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		scoreArray = new Bitmap[10];
		
		if (bestArray != null) {
			for (Bitmap i : bestArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		bestArray = new Bitmap[10];

		if (wordArray != null) {
			for (Bitmap i : wordArray) {
				if (i != null && !i.isRecycled()) {
					i.recycle();
				}
			}
		}
		wordArray = new Bitmap[17];
 
	}
	
	/**
	 * Loads the two leader overlays through load(), so each one is scaled by the given factor,
	 * while loadLeaderBackground stretches its image to the screen size. It also creates the
	 * shared font.
	 */
	public static void LoadLeaderAllScale(Context mContext, float scale) {
		if(DEBUG) Log.d(tag, "LoadLeaderAllScale" );
		Resources r = mContext.getResources();
		Options opts = new Options();
		// Only inScaled is set, so the decoder keeps its default colour config, which is ARGB_8888
		// and keeps the overlays' transparency.
		opts.inScaled = false;
		
		leaderHighscore=load(r, R.drawable.leader_highscore, leaderHighscore, opts, scale);
		leaderSubmit=load(r, R.drawable.leader_submit, leaderSubmit, opts, scale);
		
		font = Typeface.createFromAsset(r.getAssets(), "Watertown-Bold.ttf");

	}
	
	/**
	 * Second step of time mode, to be run after loadTimeModeBackground so that foodArray is 17 by
	 * 1 and timeArray exists. It fills one image per food, the plates, the pause set, the time
	 * strip slices, the score digits and the add digits.
	 */
	public static void LoadTimeModeAllScale(Context mContext, float scale, Handler mPreloadHandler) {
		
		if(DEBUG) Log.d(tag, "LoadTimeModeAllScale" );
		
		Resources r = mContext.getResources();

		Options opts = new Options();
        // opts asks for opaque 16-bit decoding for most images, while opts2 keeps the default
        // config for the images that are loaded with it below.
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;

        Options opts2 = new Options();
        opts2.inScaled = false;
        
        Log.i(tag, "Load All Scale: scale is " + scale);
		// Each load() call here passes the field's current bitmap, which load() recycles before
		// decoding the replacement.
		table = load(r, R.drawable.table, table, opts, scale);

		// foodArray
		for (int i = 1; i <= 16; i++) {
			// The if-chain is not in numeric order, but each of the 16 values of i matches exactly
			// one branch. For foods 1 to 7, 9 and 10, time mode's single step is the same drawable
			// the full loaders put in step 3 (beef3, chicken3 and so on); for foods 8 and 11 it is
			// the one they put in step 1.
			if (i == 1) {
				//생고기
				foodArray[i][0] = load(r, R.drawable.beef3, foodArray[i][0], opts, scale);
				// When SurfaceUtil.IS320 is set, word images get 1.4 times the scale: a scale of
				// 0.5 becomes 0.7, so a 100-pixel-wide word image is 70 pixels wide instead of 50.
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale);
				}
				
			} else if (i == 2) {
				foodArray[i][0] = load(r, R.drawable.chicken3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale);
				}
				
			} else if (i == 3) {
				foodArray[i][0] = load(r, R.drawable.fish3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale);
				}
				
			} else if (i == 5) {
				foodArray[i][0] = load(r, R.drawable.liver3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale);
				}
				
			} else if (i == 4) {
				foodArray[i][0] = load(r, R.drawable.pork3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts,scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts, scale);
				}
				
			} else if (i == 6) {
				foodArray[i][0] =load(r, R.drawable.potato3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 7) {
				foodArray[i][0] = load(r, R.drawable.onion3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale);
				}
				
			} else if (i == 8) {
				foodArray[i][0] = load(r, R.drawable.cabbage1, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale);
				}
				
			} else if (i == 9) {
				foodArray[i][0] = load(r, R.drawable.carrot3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale);
				}
				
			} else if (i == 10) {
				foodArray[i][0] = load(r, R.drawable.mushroom3, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale);
				}
				
			} else if (i == 11) {
				foodArray[i][0] = load(r, R.drawable.tomato1, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 12) {
				foodArray[i][0] = load(r, R.drawable.waffle, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale);
				}
			} else if (i == 15) {
				foodArray[i][0] = load(r, R.drawable.sushi, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale);
					
				}
			} else if (i == 14) {
				foodArray[i][0] = load(r, R.drawable.cookies, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale);
				}
			} else if (i == 13) {
				foodArray[i][0] = load(r, R.drawable.donut, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale);
				}
			} else if (i == 16) {
				foodArray[i][0] = load(r, R.drawable.bread, foodArray[i][0], opts, scale);
				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale);
				}
			} 
		}

		// ALPHA_HIGH_MID follows the food and word images, ALPHA_MID the first four plate rows, and
		// ALPHA_MID_LOW the last four. sendEmptyMessage only queues the message; the handler runs
		// it on its own looper's thread.
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH_MID);

		// plateArray
		plateArray[0][0] = load(r, R.drawable.people1, plateArray[0][0], opts, scale);
		// The four types of a plate row come from people(r+1) followed by its _1, _2 and _3
		// variants, matching the [row][type] indexing.
		plateArray[0][1] = load(r, R.drawable.people1_1, plateArray[0][1], opts, scale);
		plateArray[0][2] = load(r, R.drawable.people1_2, plateArray[0][2], opts, scale);
		plateArray[0][3] = load(r, R.drawable.people1_3, plateArray[0][3], opts, scale);

		plateArray[1][0] = load(r, R.drawable.people2, plateArray[1][0], opts, scale);
		plateArray[1][1] = load(r, R.drawable.people2_1, plateArray[1][1], opts, scale);
		plateArray[1][2] = load(r, R.drawable.people2_2, plateArray[1][2], opts, scale);
		plateArray[1][3] = load(r, R.drawable.people2_3, plateArray[1][3], opts, scale);
		
		plateArray[2][0] = load(r, R.drawable.people3, plateArray[2][0], opts, scale);
		plateArray[2][1] = load(r, R.drawable.people3_1, plateArray[2][1], opts, scale);
		plateArray[2][2] = load(r, R.drawable.people3_2, plateArray[2][2], opts, scale);
		plateArray[2][3] = load(r, R.drawable.people3_3, plateArray[2][3], opts, scale);

		plateArray[3][0] = load(r, R.drawable.people4, plateArray[3][0], opts, scale);
		plateArray[3][1] = load(r, R.drawable.people4_1, plateArray[3][1], opts, scale);
		plateArray[3][2] = load(r, R.drawable.people4_2, plateArray[3][2], opts, scale);
		plateArray[3][3] = load(r, R.drawable.people4_3, plateArray[3][3], opts, scale);
		
		// Sent after the first four plate rows are in place, so whatever the handler does on this
		// message runs while rows 4 to 7 may not be loaded yet.
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID);
		
		plateArray[4][0] = load(r, R.drawable.people5, plateArray[4][0], opts, scale);
		plateArray[4][1] = load(r, R.drawable.people5_1, plateArray[4][1], opts, scale);
		plateArray[4][2] = load(r, R.drawable.people5_2, plateArray[4][2], opts, scale);
		plateArray[4][3] = load(r, R.drawable.people5_3, plateArray[4][3], opts, scale);

		plateArray[5][0] = load(r, R.drawable.people6, plateArray[5][0], opts, scale);
		plateArray[5][1] = load(r, R.drawable.people6_1, plateArray[5][1], opts, scale);
		plateArray[5][2] = load(r, R.drawable.people6_2, plateArray[5][2], opts, scale);
		plateArray[5][3] = load(r, R.drawable.people6_3, plateArray[5][3], opts, scale);

		plateArray[6][0] = load(r, R.drawable.people7, plateArray[6][0], opts, scale);
		plateArray[6][1] = load(r, R.drawable.people7_1, plateArray[6][1], opts, scale);
		plateArray[6][2] = load(r, R.drawable.people7_2, plateArray[6][2], opts, scale);
		plateArray[6][3] = load(r, R.drawable.people7_3, plateArray[6][3], opts, scale);

		plateArray[7][0] = load(r, R.drawable.people8, plateArray[7][0], opts, scale);
		plateArray[7][1] = load(r, R.drawable.people8_1, plateArray[7][1], opts, scale);
		plateArray[7][2] = load(r, R.drawable.people8_2, plateArray[7][2], opts, scale);
		plateArray[7][3] = load(r, R.drawable.people8_3, plateArray[7][3], opts, scale);
	    
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID_LOW);
		
		// dialog and pause_board use opts2, which keeps the default ARGB config and so keeps their
		// alpha, while the other pause images are decoded as opaque RGB_565.
		dialog = load(r, R.drawable.dialog, dialog, opts2, scale);

		pause_bg = load(r, R.drawable.pause_bg, pause_bg, opts, scale);
		pause_btn = load(r, R.drawable.pause_btn, pause_btn, opts, scale);
		pause_begin = load(r, R.drawable.begin, pause_begin, opts, scale);
		pause_again = load(r, R.drawable.again, pause_again, opts, scale);
		pause_menu = load(r, R.drawable.back, pause_menu, opts, scale);
		pause_sound = load(r, R.drawable.pause_sound, pause_sound, opts, scale);
		pause_sound1 = load(r, R.drawable.pause_sound1, pause_sound1, opts, scale);
		pause_question = load(r, R.drawable.question, pause_question, opts, scale);
		pause_board = load(r, R.drawable.pause_board, pause_board, opts2, scale);
		
		game_over = load(r, R.drawable.game_over, game_over, opts, scale);
		prepare = load(r, R.drawable.prepare, prepare, opts, scale);
		
		// Time
		time_ten = load(r, R.drawable.time, time_ten, opts, scale);
		// Slices are cut at offsets scaled by the same factor as the strip. At scale 1, slot 0 is
		// the 30-pixel-wide piece at x 411 and slot 1 is the 16-pixel piece at x 0; at scale 2
		// these become 60 pixels at x 822 and 32 at x 0.
		timeArray[0] = Bitmap.createBitmap(time_ten, (int)(411 * scale), 0, (int)(30 * scale), (int)(33 * scale), null, false);
		timeArray[1] = Bitmap.createBitmap(time_ten, (int)(0 * scale), 0, (int)(16 * scale), (int)(33 * scale), null, false);
		
		// Slot i+1 starts at x = 30 + (i-1)*47 before scaling: i = 1 gives 30 for slot 2, i = 2
		// gives 77 for slot 3, and i = 9 gives 406 for slot 10, each 30 wide.
		for (int i=1; i<10 ; i++)
			timeArray[i + 1] = Bitmap.createBitmap(time_ten, (int)((30 + (i-1) * 47) * scale), 0, (int)(30 * scale), (int)(33 * scale), null, false);
		
		// createBitmap throws IllegalArgumentException for a width of 0. A scale below 1/6, such
		// as 0.15, truncates 0.9 to 0, which the guard raises to 1.
		int w = (int)(6 * scale);
		colon = Bitmap.createBitmap(time_ten, (int)(460 * scale), 0, w > 0 ? w : 1, (int)(33 * scale));
		
		score_ten = load(r, R.drawable.score, score_ten, opts, scale);
		// Slot 0 has its own offset, x 289 before scaling, because the loop below fills only slots
		// 1 to 9.
		scoreArray[0] = Bitmap.createBitmap(score_ten, (int)(289 * scale), 0, (int)(20 * scale), (int)(24 * scale));
		
		// The ++i inside the index and the i-- after it cancel out, so each pass writes slot i+1
		// and the loop still runs nine times. The value named width is used as the x offset: i = 0
		// gives -10, clamped to 0, for slot 1; i = 1 gives 22 for slot 2; i = 8 gives 246 for slot
		// 9.
		for (int i=0; i<9 ; i++) {
			int width = (-10 + i * 32);
			if (width <= 0) {
				width = 0;
			}
			scoreArray[++i % 10] = Bitmap.createBitmap(score_ten, (int)(width * scale), 0, (int)(20 * scale), (int)(24 * scale));
			i--;
		}
		
		//best
		best_ten = load(r, R.drawable.best, best_ten, opts, scale);
		// Same ++i/i-- pattern over ten passes, with offset -8 + 23i clamped at 0 and slices 15 by
		// 17 before scaling. i = 0 writes slot 1 at x 0 and i = 8 writes slot 9 at x 176; i = 9
		// computes index 10 % 10 = 0, so slot 0 is cut from x 199.
		for (int i=0; i<10 ; i++) {
			int width = (-8 + i * 23);
			if (width <= 0) {
				width = 0;
			}
			bestArray[++i % 10] = Bitmap.createBitmap(best_ten, (int)(width * scale), 0, (int)(15 * scale), (int)(17 * scale));
			i--;
		}

		// The eleven add images are loaded one by one and scaled like any other image, with
		// nothing cut from a strip.
		addArray[0] = load(r, R.drawable.score_0, addArray[0], opts, scale);
		addArray[1] = load(r, R.drawable.score_1, addArray[1], opts, scale);
		addArray[2] = load(r, R.drawable.score_2, addArray[2], opts, scale);
		addArray[3] = load(r, R.drawable.score_3, addArray[3], opts, scale);
		addArray[4] = load(r, R.drawable.score_4, addArray[4], opts, scale);
		addArray[5] = load(r, R.drawable.score_5, addArray[5], opts, scale);
		addArray[6] = load(r, R.drawable.score_6, addArray[6], opts, scale);
		addArray[7] = load(r, R.drawable.score_7, addArray[7], opts, scale);
		addArray[8] = load(r, R.drawable.score_8, addArray[8], opts, scale);
		addArray[9] = load(r, R.drawable.score_9, addArray[9], opts, scale);
		addArray[10] = load(r, R.drawable.score_add, addArray[10], opts, scale);
		
		// A new Typeface replaces the field on every run, and the earlier one is simply dropped.
		font = Typeface.createFromAsset(r.getAssets(), "Watertown-Bold.ttf");
	}
	
	/**
	 * Second step of arcade mode, to be run after loadArcadeModeBackground so that foodArray is
	 * five steps wide and timeArray exists. It loads the full food steps as LoadAllScale does,
	 * plus the arcade result screens, pause_next, the time slices and suo, but not progress_bar,
	 * levelup or game_over.
	 */
	public static void LoadArcadeModeScale(Context mContext, float scale, Handler mPreloadHandler) {
		Resources r = mContext.getResources();

		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;

        Options opts2 = new Options();
        opts2.inScaled = false;
        
        Log.i(tag, "Load All Scale: scale is " + scale);
        
		// This method does not log through the DEBUG flag; only the Log.i call above reports the
		// scale.
		table = load(r, R.drawable.table, table, opts, scale);

		// foodArray
		for (int i = 1; i <= 16; i++) {
			// Each branch fills as many steps as there are drawables for that food: five for most
			// foods, two for foods 8 and 11, and one for foods 12 to 16, whose step 1 is aliased
			// to step 0.
			if (i == 1) {
				//생고기
				foodArray[i][0] = load(r, R.drawable.beef, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.beef1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.beef2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.beef3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.beef4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale);
				}
				
			} else if (i == 2) {
				foodArray[i][0] = load(r, R.drawable.chicken, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.chicken1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.chicken2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.chicken3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.chicken4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale);
				}
				
			} else if (i == 3) {
				foodArray[i][0] = load(r, R.drawable.fish, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.fish1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.fish2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.fish3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.fish4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale);
				}
				
			} else if (i == 5) {
				foodArray[i][0] = load(r, R.drawable.liver, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.liver1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.liver2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.liver3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.liver4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale);
				}
				
			} else if (i == 4) {
				foodArray[i][0] = load(r, R.drawable.pork, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.pork1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.pork2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.pork3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.pork4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts,scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts, scale);
				}
				
			} else if (i == 6) {
				foodArray[i][0] =load(r, R.drawable.potato, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.potato1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.potato2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.potato3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.potato4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 7) {
				foodArray[i][0] = load(r, R.drawable.onion, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.onion1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.onion2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.onion3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.onion4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale);
				}
				
			} else if (i == 8) {
				foodArray[i][0] = load(r, R.drawable.cabbage, foodArray[i][0], opts, scale);
				// Only steps 0 and 1 exist for this food; steps 2 to 4 stay null and their getters
				// return null.
				foodArray[i][1] = load(r, R.drawable.cabbage1, foodArray[i][1], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale);
				}
				
			} else if (i == 9) {
				foodArray[i][0] = load(r, R.drawable.carrot, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.carrot1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.carrot2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.carrot3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.carrot4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale);
				}
				
			} else if (i == 10) {
				foodArray[i][0] = load(r, R.drawable.mushroom, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.mushroom1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.mushroom2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.mushroom3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.mushroom4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale);
				}
				
			} else if (i == 11) {
				foodArray[i][0] = load(r, R.drawable.tomato, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.tomato1, foodArray[i][1], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 12) {
				foodArray[i][0] = load(r, R.drawable.waffle, foodArray[i][0], opts, scale);
				// Step 1 points at the same object as step 0, so a lookup at either step draws the
				// same image, and the cleanup code's isRecycled check stops it from being recycled
				// twice.
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale);
				}
			} else if (i == 15) {
				foodArray[i][0] = load(r, R.drawable.sushi, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale);
				}
			} else if (i == 14) {
				foodArray[i][0] = load(r, R.drawable.cookies, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale);
				}
			} else if (i == 13) {
				foodArray[i][0] = load(r, R.drawable.donut, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale);
				}
			} else if (i == 16) {
				foodArray[i][0] = load(r, R.drawable.bread, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale);
				}
			} 
		}

		// The same three progress messages as in the time-mode loader, sent at the same points:
		// after the foods, after plate row 3 and after plate row 7.
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH_MID);
		
		// plateArray
		plateArray[0][0] = load(r, R.drawable.people1, plateArray[0][0], opts, scale);
		plateArray[0][1] = load(r, R.drawable.people1_1, plateArray[0][1], opts, scale);
		plateArray[0][2] = load(r, R.drawable.people1_2, plateArray[0][2], opts, scale);
		plateArray[0][3] = load(r, R.drawable.people1_3, plateArray[0][3], opts, scale);

		plateArray[1][0] = load(r, R.drawable.people2, plateArray[1][0], opts, scale);
		plateArray[1][1] = load(r, R.drawable.people2_1, plateArray[1][1], opts, scale);
		plateArray[1][2] = load(r, R.drawable.people2_2, plateArray[1][2], opts, scale);
		plateArray[1][3] = load(r, R.drawable.people2_3, plateArray[1][3], opts, scale);
		
		plateArray[2][0] = load(r, R.drawable.people3, plateArray[2][0], opts, scale);
		plateArray[2][1] = load(r, R.drawable.people3_1, plateArray[2][1], opts, scale);
		plateArray[2][2] = load(r, R.drawable.people3_2, plateArray[2][2], opts, scale);
		plateArray[2][3] = load(r, R.drawable.people3_3, plateArray[2][3], opts, scale);

		plateArray[3][0] = load(r, R.drawable.people4, plateArray[3][0], opts, scale);
		plateArray[3][1] = load(r, R.drawable.people4_1, plateArray[3][1], opts, scale);
		plateArray[3][2] = load(r, R.drawable.people4_2, plateArray[3][2], opts, scale);
		plateArray[3][3] = load(r, R.drawable.people4_3, plateArray[3][3], opts, scale);
		
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID);
		
		plateArray[4][0] = load(r, R.drawable.people5, plateArray[4][0], opts, scale);
		plateArray[4][1] = load(r, R.drawable.people5_1, plateArray[4][1], opts, scale);
		plateArray[4][2] = load(r, R.drawable.people5_2, plateArray[4][2], opts, scale);
		plateArray[4][3] = load(r, R.drawable.people5_3, plateArray[4][3], opts, scale);

		plateArray[5][0] = load(r, R.drawable.people6, plateArray[5][0], opts, scale);
		plateArray[5][1] = load(r, R.drawable.people6_1, plateArray[5][1], opts, scale);
		plateArray[5][2] = load(r, R.drawable.people6_2, plateArray[5][2], opts, scale);
		plateArray[5][3] = load(r, R.drawable.people6_3, plateArray[5][3], opts, scale);

		plateArray[6][0] = load(r, R.drawable.people7, plateArray[6][0], opts, scale);
		plateArray[6][1] = load(r, R.drawable.people7_1, plateArray[6][1], opts, scale);
		plateArray[6][2] = load(r, R.drawable.people7_2, plateArray[6][2], opts, scale);
		plateArray[6][3] = load(r, R.drawable.people7_3, plateArray[6][3], opts, scale);

		plateArray[7][0] = load(r, R.drawable.people8, plateArray[7][0], opts, scale);
		plateArray[7][1] = load(r, R.drawable.people8_1, plateArray[7][1], opts, scale);
		plateArray[7][2] = load(r, R.drawable.people8_2, plateArray[7][2], opts, scale);
		plateArray[7][3] = load(r, R.drawable.people8_3, plateArray[7][3], opts, scale);
	    
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID_LOW);
		
		//nav
		tab_vegetable = load(r, R.drawable.tab_vegetable, tab_vegetable, opts, scale);
		// The tab images come in normal and selected pairs, read by getTileBitmap kind 3 with
		// numbers 1 to 6.
		tab_vegetable_Selected = load(r, R.drawable.tab_vegetable_selected, tab_vegetable_Selected, opts, scale);
		tab_meat = load(r, R.drawable.tab_meat, tab_meat, opts, scale);
		tab_meat_Selected = load(r, R.drawable.tab_meat_selected, tab_meat_Selected, opts, scale);
		tab_food = load(r, R.drawable.tab_food, tab_food, opts, scale);
		tab_food_Selected = load(r, R.drawable.tab_food_selected, tab_food_Selected, opts, scale);		

		//trash
		trashArray[0] = load(r, R.drawable.trash1, trashArray[0], opts, scale);
		trashArray[1] = load(r, R.drawable.trash2, trashArray[1], opts, scale);
		
		// x and level are read by getTileBitmap kind 7 with numbers 1 and 3.
		x = load(r, R.drawable.x, x, opts, scale);
		level = load(r, R.drawable.level, level, opts, scale);
		
		dialog = load(r, R.drawable.dialog, dialog, opts2, scale);

		pause_bg = load(r, R.drawable.pause_bg, pause_bg, opts, scale);
		pause_btn = load(r, R.drawable.pause_btn, pause_btn, opts, scale);
		pause_begin = load(r, R.drawable.begin, pause_begin, opts, scale);
		pause_again = load(r, R.drawable.again, pause_again, opts, scale);
		pause_menu = load(r, R.drawable.back, pause_menu, opts, scale);
		pause_sound = load(r, R.drawable.pause_sound, pause_sound, opts, scale);
		pause_sound1 = load(r, R.drawable.pause_sound1, pause_sound1, opts, scale);
		pause_question = load(r, R.drawable.question, pause_question, opts, scale);
		pause_board = load(r, R.drawable.pause_board, pause_board, opts2, scale);
		pause_next = load(r, R.drawable.pause_next, pause_next, opts, scale);
				
		// Only this loader sets the three arcade result images; cleanBitmap releases them together
		// with the rest.
		arcade_over = load(r, R.drawable.arcadeoverbg, arcade_over, opts, scale);
		arcade_win = load(r, R.drawable.arcade_win, arcade_win, opts, scale);
		arcade_fail = load(r, R.drawable.arcade_fail, arcade_fail, opts, scale);

		prepare = load(r, R.drawable.prepare, prepare, opts, scale);
		
		score_ten = load(r, R.drawable.score, score_ten, opts, scale);
		// The score digits are cut exactly as in the time-mode loader, so the offsets traced there
		// hold here too.
		scoreArray[0] = Bitmap.createBitmap(score_ten, (int)(289 * scale), 0, (int)(20 * scale), (int)(24 * scale));
		
		for (int i=0; i<9 ; i++) {
			int width = (-10 + i * 32);
			if (width <= 0) {
				width = 0;
			}
			scoreArray[++i % 10] = Bitmap.createBitmap(score_ten, (int)(width * scale), 0, (int)(20 * scale), (int)(24 * scale));
			i--;
		}
		
		//best
		best_ten = load(r, R.drawable.best, best_ten, opts, scale);
		for (int i=0; i<10 ; i++) {
			int width = (-8 + i * 23);
			if (width <= 0) {
				width = 0;
			}
			bestArray[++i % 10] = Bitmap.createBitmap(best_ten, (int)(width * scale), 0, (int)(15 * scale), (int)(17 * scale));
			i--;
		}

		addArray[0] = load(r, R.drawable.score_0, addArray[0], opts, scale);
		addArray[1] = load(r, R.drawable.score_1, addArray[1], opts, scale);
		addArray[2] = load(r, R.drawable.score_2, addArray[2], opts, scale);
		addArray[3] = load(r, R.drawable.score_3, addArray[3], opts, scale);
		addArray[4] = load(r, R.drawable.score_4, addArray[4], opts, scale);
		addArray[5] = load(r, R.drawable.score_5, addArray[5], opts, scale);
		addArray[6] = load(r, R.drawable.score_6, addArray[6], opts, scale);
		addArray[7] = load(r, R.drawable.score_7, addArray[7], opts, scale);
		addArray[8] = load(r, R.drawable.score_8, addArray[8], opts, scale);
		addArray[9] = load(r, R.drawable.score_9, addArray[9], opts, scale);
		addArray[10] = load(r, R.drawable.score_add, addArray[10], opts, scale);

		// pan and dish are each loaded from one drawable and are reloaded every time this method
		// runs.
		panArray = load(r, R.drawable.pan_1, panArray, opts, scale);
		dishArray = load(r, R.drawable.dish_1, dishArray, opts, scale);
		
		font = Typeface.createFromAsset(r.getAssets(), "Watertown-Bold.ttf");
		
		// Time
		time_ten = load(r, R.drawable.time, time_ten, opts, scale);
		// Time slices and colon are cut as in the time-mode loader, including the one-pixel
		// minimum width for the colon.
		timeArray[0] = Bitmap.createBitmap(time_ten, (int)(411 * scale), 0, (int)(30 * scale), (int)(33 * scale), null, false);
		timeArray[1] = Bitmap.createBitmap(time_ten, (int)(0 * scale), 0, (int)(16 * scale), (int)(33 * scale), null, false);
		
		for (int i=1; i<10 ; i++)
			timeArray[i + 1] = Bitmap.createBitmap(time_ten, (int)((30 + (i-1) * 47) * scale), 0, (int)(30 * scale), (int)(33 * scale), null, false);
		
		int w = (int)(6 * scale);
		colon = Bitmap.createBitmap(time_ten, (int)(460 * scale), 0, w > 0 ? w : 1, (int)(33 * scale));

		// suo is loaded only here, so the other modes leave it at whatever an earlier arcade run
		// stored, or null.
		suo = load(r, R.drawable.suo, suo, opts, scale);
	}

	/**
	 * Second step of the standard mode, to be run after loadBackground, whose initFoodArray sizes
	 * the arrays written here. It does not touch timeArray or colon, which only the time and
	 * arcade loaders cut.
	 */
	public static void LoadAllScale(Context mContext, float scale, Handler mPreloadHandler) {
		Resources r = mContext.getResources();

		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;

        Options opts2 = new Options();
        opts2.inScaled = false;
        
        Log.i(tag, "Load All Scale: scale is " + scale);
        
		// Recycles whatever table an earlier run of any mode left and loads it again at the
		// current scale.
		table = load(r, R.drawable.table, table, opts, scale);

		// foodArray
		for (int i = 1; i <= 16; i++) {
			// Food loading matches LoadArcadeModeScale branch for branch, including the two-step
			// foods 8 and 11 and the aliased step 1 of foods 12 to 16.
			if (i == 1) {
				//생고기
				foodArray[i][0] = load(r, R.drawable.beef, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.beef1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.beef2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.beef3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.beef4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_beef, wordArray[i], opts, scale);
				}
				
			} else if (i == 2) {
				foodArray[i][0] = load(r, R.drawable.chicken, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.chicken1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.chicken2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.chicken3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.chicken4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_chicken, wordArray[i], opts, scale);
				}
				
			} else if (i == 3) {
				foodArray[i][0] = load(r, R.drawable.fish, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.fish1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.fish2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.fish3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.fish4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_fish, wordArray[i], opts, scale);
				}
				
			} else if (i == 5) {
				foodArray[i][0] = load(r, R.drawable.liver, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.liver1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.liver2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.liver3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.liver4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_liver, wordArray[i], opts, scale);
				}
				
			} else if (i == 4) {
				foodArray[i][0] = load(r, R.drawable.pork, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.pork1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.pork2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.pork3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.pork4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts,scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pork, wordArray[i], opts, scale);
				}
				
			} else if (i == 6) {
				foodArray[i][0] =load(r, R.drawable.potato, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.potato1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.potato2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.potato3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.potato4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_potatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 7) {
				foodArray[i][0] = load(r, R.drawable.onion, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.onion1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.onion2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.onion3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.onion4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_onion, wordArray[i], opts, scale);
				}
				
			} else if (i == 8) {
				foodArray[i][0] = load(r, R.drawable.cabbage, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.cabbage1, foodArray[i][1], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_lettuce, wordArray[i], opts, scale);
				}
				
			} else if (i == 9) {
				foodArray[i][0] = load(r, R.drawable.carrot, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.carrot1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.carrot2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.carrot3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.carrot4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_carrot, wordArray[i], opts, scale);
				}
				
			} else if (i == 10) {
				foodArray[i][0] = load(r, R.drawable.mushroom, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.mushroom1, foodArray[i][1], opts, scale);
				foodArray[i][2] = load(r, R.drawable.mushroom2, foodArray[i][2], opts, scale);
				foodArray[i][3] = load(r, R.drawable.mushroom3, foodArray[i][3], opts, scale);				
				foodArray[i][4] = load(r, R.drawable.mushroom4, foodArray[i][4], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_mushroom, wordArray[i], opts, scale);
				}
				
			} else if (i == 11) {
				foodArray[i][0] = load(r, R.drawable.tomato, foodArray[i][0], opts, scale);
				foodArray[i][1] = load(r, R.drawable.tomato1, foodArray[i][1], opts, scale);

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_tomatoes, wordArray[i], opts, scale);
				}
				
			} else if (i == 12) {
				foodArray[i][0] = load(r, R.drawable.waffle, foodArray[i][0], opts, scale);
				// An alias, not a second decode: both cells hold one bitmap object.
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_pancake, wordArray[i], opts, scale);
				}
			} else if (i == 15) {
				foodArray[i][0] = load(r, R.drawable.sushi, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_sushi, wordArray[i], opts, scale);
				}
			} else if (i == 14) {
				foodArray[i][0] = load(r, R.drawable.cookies, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_cookies, wordArray[i], opts, scale);
				}
			} else if (i == 13) {
				foodArray[i][0] = load(r, R.drawable.donut, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_doughnuts, wordArray[i], opts, scale);
				}
			} else if (i == 16) {
				foodArray[i][0] = load(r, R.drawable.bread, foodArray[i][0], opts, scale);
				foodArray[i][1] = foodArray[i][0];

				if (SurfaceUtil.IS320) {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale * 1.4f);
				} else {
					wordArray[i] = load(r, R.drawable.word_bread, wordArray[i], opts, scale);
				}
			} 
		}

		// The progress messages are posted at the same three points as in the other scale loaders.
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH_MID);
		
		// plateArray
		plateArray[0][0] = load(r, R.drawable.people1, plateArray[0][0], opts, scale);
		plateArray[0][1] = load(r, R.drawable.people1_1, plateArray[0][1], opts, scale);
		plateArray[0][2] = load(r, R.drawable.people1_2, plateArray[0][2], opts, scale);
		plateArray[0][3] = load(r, R.drawable.people1_3, plateArray[0][3], opts, scale);

		plateArray[1][0] = load(r, R.drawable.people2, plateArray[1][0], opts, scale);
		plateArray[1][1] = load(r, R.drawable.people2_1, plateArray[1][1], opts, scale);
		plateArray[1][2] = load(r, R.drawable.people2_2, plateArray[1][2], opts, scale);
		plateArray[1][3] = load(r, R.drawable.people2_3, plateArray[1][3], opts, scale);
		
		plateArray[2][0] = load(r, R.drawable.people3, plateArray[2][0], opts, scale);
		plateArray[2][1] = load(r, R.drawable.people3_1, plateArray[2][1], opts, scale);
		plateArray[2][2] = load(r, R.drawable.people3_2, plateArray[2][2], opts, scale);
		plateArray[2][3] = load(r, R.drawable.people3_3, plateArray[2][3], opts, scale);

		plateArray[3][0] = load(r, R.drawable.people4, plateArray[3][0], opts, scale);
		plateArray[3][1] = load(r, R.drawable.people4_1, plateArray[3][1], opts, scale);
		plateArray[3][2] = load(r, R.drawable.people4_2, plateArray[3][2], opts, scale);
		plateArray[3][3] = load(r, R.drawable.people4_3, plateArray[3][3], opts, scale);
		
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID);
		
		plateArray[4][0] = load(r, R.drawable.people5, plateArray[4][0], opts, scale);
		plateArray[4][1] = load(r, R.drawable.people5_1, plateArray[4][1], opts, scale);
		plateArray[4][2] = load(r, R.drawable.people5_2, plateArray[4][2], opts, scale);
		plateArray[4][3] = load(r, R.drawable.people5_3, plateArray[4][3], opts, scale);

		plateArray[5][0] = load(r, R.drawable.people6, plateArray[5][0], opts, scale);
		plateArray[5][1] = load(r, R.drawable.people6_1, plateArray[5][1], opts, scale);
		plateArray[5][2] = load(r, R.drawable.people6_2, plateArray[5][2], opts, scale);
		plateArray[5][3] = load(r, R.drawable.people6_3, plateArray[5][3], opts, scale);

		plateArray[6][0] = load(r, R.drawable.people7, plateArray[6][0], opts, scale);
		plateArray[6][1] = load(r, R.drawable.people7_1, plateArray[6][1], opts, scale);
		plateArray[6][2] = load(r, R.drawable.people7_2, plateArray[6][2], opts, scale);
		plateArray[6][3] = load(r, R.drawable.people7_3, plateArray[6][3], opts, scale);

		plateArray[7][0] = load(r, R.drawable.people8, plateArray[7][0], opts, scale);
		plateArray[7][1] = load(r, R.drawable.people8_1, plateArray[7][1], opts, scale);
		plateArray[7][2] = load(r, R.drawable.people8_2, plateArray[7][2], opts, scale);
		plateArray[7][3] = load(r, R.drawable.people8_3, plateArray[7][3], opts, scale);
	    
		mPreloadHandler.sendEmptyMessage(SurfaceUtil.ALPHA_MID_LOW);
		
		//nav
		tab_vegetable = load(r, R.drawable.tab_vegetable, tab_vegetable, opts, scale);
		tab_vegetable_Selected = load(r, R.drawable.tab_vegetable_selected, tab_vegetable_Selected, opts, scale);
		tab_meat = load(r, R.drawable.tab_meat, tab_meat, opts, scale);
		tab_meat_Selected = load(r, R.drawable.tab_meat_selected, tab_meat_Selected, opts, scale);
		tab_food = load(r, R.drawable.tab_food, tab_food, opts, scale);
		tab_food_Selected = load(r, R.drawable.tab_food_selected, tab_food_Selected, opts, scale);		

		//trash
		trashArray[0] = load(r, R.drawable.trash1, trashArray[0], opts, scale);
		trashArray[1] = load(r, R.drawable.trash2, trashArray[1], opts, scale);
		
		x = load(r, R.drawable.x, x, opts, scale);
		// progress_bar is set only by this loader, which is why getTileBitmap kind 7 number 2 has
		// something to return only after it has run.
		progress_bar = load(r, R.drawable.progress, progress_bar, opts, scale);
		level = load(r, R.drawable.level, level, opts, scale);
		
		dialog = load(r, R.drawable.dialog, dialog, opts2, scale);

		pause_bg = load(r, R.drawable.pause_bg, pause_bg, opts, scale);
		pause_btn = load(r, R.drawable.pause_btn, pause_btn, opts, scale);
		pause_begin = load(r, R.drawable.begin, pause_begin, opts, scale);
		pause_again = load(r, R.drawable.again, pause_again, opts, scale);
		pause_menu = load(r, R.drawable.back, pause_menu, opts, scale);
		pause_sound = load(r, R.drawable.pause_sound, pause_sound, opts, scale);
		pause_sound1 = load(r, R.drawable.pause_sound1, pause_sound1, opts, scale);
		pause_question = load(r, R.drawable.question, pause_question, opts, scale);
		pause_board = load(r, R.drawable.pause_board, pause_board, opts2, scale);
		
		game_over = load(r, R.drawable.game_over, game_over, opts, scale);
		// levelup, which getTileBitmap kind 7 number 4 returns, is likewise loaded only here.
		levelup = load(r, R.drawable.level_up, levelup, opts, scale);
		prepare = load(r, R.drawable.prepare, prepare, opts, scale);
		
		score_ten = load(r, R.drawable.score, score_ten, opts, scale);
		scoreArray[0] = Bitmap.createBitmap(score_ten, (int)(289 * scale), 0, (int)(20 * scale), (int)(24 * scale));
		
		// The same score-slice loop as in the other loaders, filling slots 1 to 9 with slot 0 cut
		// before it.
		for (int i=0; i<9 ; i++) {
			int width = (-10 + i * 32);
			if (width <= 0) {
				width = 0;
			}
			scoreArray[++i % 10] = Bitmap.createBitmap(score_ten, (int)(width * scale), 0, (int)(20 * scale), (int)(24 * scale));
			i--;
		}
		
		//best
		best_ten = load(r, R.drawable.best, best_ten, opts, scale);
		// Ten passes, with the last one wrapping into bestArray[0] through the % 10 in the index.
		for (int i=0; i<10 ; i++) {
			int width = (-8 + i * 23);
			if (width <= 0) {
				width = 0;
			}
			bestArray[++i % 10] = Bitmap.createBitmap(best_ten, (int)(width * scale), 0, (int)(15 * scale), (int)(17 * scale));
			i--;
		}

		addArray[0] = load(r, R.drawable.score_0, addArray[0], opts, scale);
		addArray[1] = load(r, R.drawable.score_1, addArray[1], opts, scale);
		addArray[2] = load(r, R.drawable.score_2, addArray[2], opts, scale);
		addArray[3] = load(r, R.drawable.score_3, addArray[3], opts, scale);
		addArray[4] = load(r, R.drawable.score_4, addArray[4], opts, scale);
		addArray[5] = load(r, R.drawable.score_5, addArray[5], opts, scale);
		addArray[6] = load(r, R.drawable.score_6, addArray[6], opts, scale);
		addArray[7] = load(r, R.drawable.score_7, addArray[7], opts, scale);
		addArray[8] = load(r, R.drawable.score_8, addArray[8], opts, scale);
		addArray[9] = load(r, R.drawable.score_9, addArray[9], opts, scale);
		addArray[10] = load(r, R.drawable.score_add, addArray[10], opts, scale);

		// The old pan and dish are recycled inside load() before the new ones are decoded.
		panArray = load(r, R.drawable.pan_1, panArray, opts, scale);
		dishArray = load(r, R.drawable.dish_1, dishArray, opts, scale);
		
		font = Typeface.createFromAsset(r.getAssets(), "Watertown-Bold.ttf");
	}


	/**
	 * The help image is scaled by the given factor, while getGameHelpWidth and getGameHelpHeight
	 * report 85 times SurfaceUtil.scale, so the two agree only when the scale passed in equals
	 * SurfaceUtil.scale and the image is 85 pixels square.
	 */
	public static void loadGameHelp(Context mContext, float scale) {
		Resources r = mContext.getResources();
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		game_help = load(r, R.drawable.help, game_help, opts, scale);
	}
	
	/**
	 * Same pattern as loadGameHelp, with the time_help drawable; it is decoded as opaque RGB_565.
	 */
	public static void loadTimeHelp(Context mContext, float scale) {
		Resources r = mContext.getResources();
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		time_help = load(r, R.drawable.time_help, time_help, opts, scale);
	}

	/**
	 * Loads the arrow on its own, independent of the mode loaders; cleanBitmap recycles it
	 * together with the rest.
	 */
	public static void loadArrow(Context mContext, float scale) {
		Resources r = mContext.getResources();
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        opts.inDither = true;
        opts.inScaled = false;
		arrow = load(r, R.drawable.arrow, arrow, opts, scale);
	}

	/**
	 * ARGB_8888 keeps the dialog's transparency, in line with the opts2 decodes of the same
	 * drawable in the scale loaders, which also use the default ARGB config.
	 */
	public static void loadDialog(Context mContext, float scale) {
		Resources r = mContext.getResources();
		Options opts = new Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888; 
        opts.inDither = true;
        opts.inScaled = false;
		dialog = load(r, R.drawable.dialog, dialog, opts, scale);
	}
	
	// Recycles the previous bitmap, decodes the resource with several fallback
	// configurations and returns it scaled by the given factor.
	private final static Bitmap load(Resources r, int resId, Bitmap bitmap, Options options, float scale) {
		
		// The old bitmap is recycled before anything new is decoded, so if decoding throws, the
		// field still points at a recycled bitmap.
		if (bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}

		// Decoding is tried up to five times, stopping at the first non-null result: the caller's
		// options, then no options at all (default config with density scaling), then ARGB_8888
		// dithered, then ARGB_8888 undithered, then the one-argument decode.
		Bitmap b = BitmapFactory.decodeResource(r, resId, options);
		if (b == null) {
			// Passing null options brings back the default density scaling, so this fallback can
			// produce a different pixel size than the first attempt before the scale factor is
			// applied.
			b = BitmapFactory.decodeResource(r, resId, null);
		}
		
		if (b == null) {
			// These options ask for four bytes per pixel, which holds colours and alpha the 16-bit
			// config cannot.
			Options opts = new Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        	opts.inDither = true;
        	opts.inScaled = false;
        	b = BitmapFactory.decodeResource(r, resId, opts);
        	if (b == null) {
        		// The same options object is reused with dithering turned off for one more try.
        		opts.inDither = false;
        		b = BitmapFactory.decodeResource(r, resId, opts);
        	}
        }
		
		if (b == null) {
			// The last fallback is the plain one-argument decode with all default settings.
			b = BitmapFactory.decodeResource(r, resId);
		}	

		// Each side is multiplied by scale and truncated: a 200-by-101 image at scale 0.75 becomes
		// 150 by 75 (75.75 truncated), and at scale 1.5 it becomes 300 by 151. A product below 1
		// becomes 0, and createScaledBitmap rejects a 0 size with IllegalArgumentException.
		Bitmap s=Bitmap.createScaledBitmap(b, (int)(b.getWidth()*scale), (int)(b.getHeight()*scale), true);
		// createScaledBitmap can return the source itself when the size does not change, as at
		// scale 1.0, so the unscaled decode is recycled only when a separate scaled copy was made.
		if (b!=null && !b.isRecycled() && b != s) {
			b.recycle();
		}
		
		// Second attempt when the first result is missing or recycled: decode again with the
		// caller's options and scale, first with filtering and then, if that returns null, without
		// it.
		if (s==null || s.isRecycled()) {
			Bitmap b2 = BitmapFactory.decodeResource(r, resId, options);
			int w, h;
			
			w = (int)(b2.getWidth()*scale);
			h = (int)(b2.getHeight()*scale);
			
            s = Bitmap.createScaledBitmap(b2, w, h, true);
            if (s==null)
                s=Bitmap.createScaledBitmap(b2, w, h, false);
		}
		
		// The caller stores this result in a field and passes it back on the next load() call for
		// the same slot, which is how the old image gets recycled.
		return s;
	}
}
