/*
 * Turns screen taps into game actions and moves the kitchen game forward each frame.
 * selectItemByArea branches on the view's game status. During play it runs hit tests in a fixed
 * priority order, from the trash down to board food, and each test compares the tap with
 * prevSelected, the last object tapped, to decide what moves where. On the pause and game-over
 * screens it tests fixed button rectangles instead. The hit tests read currTime and mBoard, which
 * updateState refreshes every frame. Moving food lives in mFood, tagged by its Position kind and
 * slot index, and serving a plate feeds score, level and the progress bar through updatePlateState
 * and updateGameAdd.
 */
package com.master.cooking;

import static com.master.cooking.SurfaceUtil.GAME_X_OFFSET;
import static com.master.cooking.SurfaceUtil.GAME_Y_OFFSET;
import static com.master.cooking.SurfaceUtil.scale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.master.core.Arrow;
import com.master.core.Bar;
import com.master.core.Dish;
import com.master.core.DrawableObject;
import com.master.core.Food;
import com.master.core.GameBoard;
import com.master.core.GameLevel;
import com.master.core.Levelup;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.Position;
import com.master.core.SadCount;
import com.master.core.ScoreAdd;
import com.master.core.Tab;
import com.master.core.Trash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GameController {

	private final String tag = "GameController";
	/**
	 * Index of the tab whose foods are shown. selectOnTab writes it, updateFoodState and
	 * updateTabState read it each frame, and resetStatus sets it back to 0.
	 */
	private static int clickOnTab;

	/**
	 * Placeholder that prevSelected falls back to, so prevSelected is not null when nothing is
	 * selected.
	 */
	private DrawableObject other;
	/**
	 * Last object the player tapped. Most hit tests choose their action from its type and Position
	 * kind; for example, a dish tap after a pan tap moves cooked food into the dish.
	 */
	private DrawableObject prevSelected;

	/**
	 * Floating score popups created when a plate is served. updateScoreAdd ages them and drops the
	 * expired ones.
	 */
	private ArrayList<ScoreAdd> score_arr;

	/**
	 * Also holds food cooking in a pan or sitting in a dish. Each entry's Position kind tells
	 * where it is, and entries are removed once they land on a plate or are trashed.
	 */
	private ArrayList<Food> mFood = new ArrayList<Food>();// 在烤炉与成盘之间移动的食物

	private GameBoard mBoard;// 游戏主面板
	private Random mRandom = new Random();
	private Levelup levelup;
	private GameView mView;

	/**
	 * Frame time stored by updateState, used as the start time for animations and highlights begun
	 * from a tap.
	 */
	private static long currTime;
	private int score;
	/**
	 * Score of the plate served last, added to score by updateGameAdd.
	 */
	private int addScore = 0;
	/**
	 * Time when the most recently added plate starts moving in. updateGameLevel waits
	 * GameLevel.getAddTime(level) past it before filling another free slot.
	 */
	private long add_plate_time = 0L;
	private int level = 1;

	/**
	 * prevSelected starts at the placeholder, so the first tap can call setClicked(false) on it
	 * without a null check.
	 */
	public GameController(GameView gameView) {
		score_arr = new ArrayList<ScoreAdd>();
		this.mView = gameView;
		other = new DrawableObject();
		prevSelected = other;
	}

	public int getGameScore() {
		return score;
	}
	
	public int getGameLevel()
	{
		return level;
	}

	/**
	 * Also sets score to the level's base score, so the progress fraction in updateGameAdd starts
	 * at its 0.01 floor. resetStatus puts level back to 1, so a level set here is overwritten if
	 * startNewGame or againGame runs afterwards.
	 */
	public void setGameLevel(int level) {
		this.level = level;
		Bar.setLevel(this.level);
		score = GameLevel.getGameBaseScore(this.level);
	}

	private void makeDishClickedFalse() {
		for (Dish tmp : mBoard.getDish()) {
			if (tmp != null)
				tmp.setClicked(false);
		}
	}

	/**
	 * Highlights each dish that has room and does not already hold tileNumber, i.e. the dishes
	 * that could receive that food. Null slots are skipped.
	 */
	private void makeDishClickedTrue(int tileNumber) {
		for (Dish tmp : mBoard.getDish()) {
			if (tmp != null)
				if (!tmp.isFull())
					if (!tmp.contain(tileNumber))
						tmp.setClicked(true, currTime);
		}
	}

	private void makePanClickedFalse() {
		for (Pan tmp : GameBoard.getPans()) {
			if (tmp != null)
				tmp.setClicked(false);
		}
	}

	/**
	 * Highlights every non-full pan as a target for a food that needs cooking.
	 */
	private void makePanClickedTrue() {
		for (Pan tmp : GameBoard.getPans()) {
			if (tmp != null)
				if (!tmp.isFull())
					tmp.setClicked(true, currTime);
		}
	}

	// game status: 2 running, 1 paused, 3 game over
	// arrow states 8 and 9 restrict what the tutorial lets the player touch
	public void selectItemByArea(float screenX, float screenY) {
		// During play the pause button is checked first, except during the arrow tutorial, and in
		// tutorial state 6 every tap is ignored. Old highlights are cleared before the hit tests,
		// so only the new selection lights up.
		if (mView.getGameStatus() == GameView.GAME_RUNNING) {
			Log.d(tag, "Arrow.curr_state: " + Arrow.curr_state + " prevSelected: " + prevSelected);
			if (!GameView.showArrowHelp)
				if (selectOnPause(screenX, screenY))
					return;
			if (GameView.showArrowHelp && Arrow.curr_state == 6)
				return;
			prevSelected.setClicked(false);
			Log.e("tag", "showArrowHelp: " + GameView.showArrowHelp + "  arrowHelpVisible: " + GameView.arrowHelpVisible);
			
			makeDishClickedFalse();
			Log.e(tag, "makeDishClickedFalse over");
			makePanClickedFalse();
			Log.e(tag, "makePanClickedFalse over");
			// Hit tests run in priority order. A hit ends the dispatch only when
			// Arrow.restoreToFood() also returns true; otherwise the later tests still run on the
			// same tap. Tutorial states 8 and 9 skip the tests that the current tutorial step does
			// not allow.
			if (Arrow.curr_state != 9 && Arrow.curr_state != 8)
				if (selectOnTrash(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnTrash over");
			
			if (Arrow.curr_state != 8)
				if (selectOnDialog(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnDialog over");
			
			if (Arrow.curr_state != 8)
				if (selectOnPlate(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnPlate over");
			
			if (selectOnDish(screenX, screenY))
				if (Arrow.restoreToFood())
					return;
			Log.e(tag, "selectOnDish over");
			
			if (Arrow.curr_state != 9 && Arrow.curr_state != 8)
				if (selectOnPan(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnPan over");
			
			if (Arrow.curr_state != 9 && Arrow.curr_state != 8)
				if (selectOnMovingFood(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnMovingFood over");
			
			if (Arrow.curr_state != 9 && Arrow.curr_state != 8)
				if (selectOnTab(screenX, screenY))
					if (Arrow.restoreToFood())
						return;
			Log.e(tag, "selectOnTab over");
			
			// A food hit returns without calling Arrow.restoreToFood, because selectOnFood drives
			// the tutorial arrow itself.
			if (Arrow.curr_state != 9 && Arrow.curr_state != 8)
				if (selectOnFood(screenX, screenY))
					return;
			Log.e(tag, "selectOnFood over");
			
			// A tap on nothing resets the selection to the placeholder, so a later dish or pan tap
			// is not treated as a move from an older selection.
			if (Arrow.curr_state != 8 && Arrow.curr_state != 9) {
				Log.e(tag, "Not select Anything");
				Arrow.restoreToFood();
				prevSelected = other;
			}
		} else if (mView.getGameStatus() == GameView.GAME_PAUSE) {
			// While the help screen is shown, any tap closes it and resumes play.
			if (mView.getShowHelp()) {
				mView.resumeGame();
				return;
			}
			if (selectOnResume(screenX, screenY))
				return;
			if (selectOnAgain(screenX, screenY))
				return;
			if (selectOnMenu(screenX, screenY))
				return;
			if (selectOnSound(screenX, screenY))
				return;
			if (selectOnHelp(screenX, screenY))
				return;
		} else if (mView.getGameStatus() == GameView.GAME_OVER) {
			if (selectOnGameOverMenu(screenX, screenY))
				return;
			if (selectOnGameOverAgain(screenX, screenY))
				return;
		}
	}

	/**
	 * Game-over Menu: hands the reached level back to the calling activity as a result extra and
	 * finishes it. Bitmaps and sounds are released, and RestaurantActivity.cleanBitmap is set,
	 * before finish is called.
	 */
	private boolean selectOnGameOverMenu(float screenX2, float screenY2) {
		if (screenX2 >= GAME_X_OFFSET + scale * 302
				&& screenX2 <= GAME_X_OFFSET + scale * 302 + Textures.pause_menu.getWidth()
				&& screenY2 >= GAME_Y_OFFSET + scale * 310
				&& screenY2 <= GAME_Y_OFFSET + scale * 310 + Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pressed = 10;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("level", level);
			intent.putExtras(bundle);
			Textures.cleanBitmap();
			RestaurantActivity.cleanBitmap = true;
			AudioController.destorySounds();
			mView.getGameActivity().setResult(Activity.RESULT_OK, intent);
			mView.getGameActivity().finish();

			return true;
		}

		return false;
	}

	/**
	 * Game-over Again: if sound is on, restarts the game music, starting a player when none exists
	 * and resuming it otherwise. It then saves the best score for the current score and level and
	 * posts AGAIN_GAME after 150 ms rather than restarting at once.
	 */
	private boolean selectOnGameOverAgain(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 414
				&& screenX <= GAME_X_OFFSET + scale * 414 + Textures.pause_again.getWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 310
				&& screenY <= GAME_Y_OFFSET + scale * 310 + Textures.pause_again.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			if (RestaurantActivity.isplaysound) {
				if(RokonMusic.getMediaPlayer() == null)
					RokonMusic.play(mView.getGameActivity(),"sound/game_view_music.ogg",true);
				else 
					RokonMusic.onResume();
			}
			mView.pressed = 9;
			mView.getGameActivity().saveBestScoreRestart(score, level);
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150);
			
			return true;
		}

		return false;
	}

	/**
	 * The hit box is padded by 20 scaled units to the right of and below the button, so x runs
	 * from 735 to 755 plus the button width.
	 */
	private boolean selectOnPause(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 735 && screenX <= GAME_X_OFFSET + scale * 755 + Textures.pause_btn.getWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 0 && screenY <= GAME_Y_OFFSET + scale * 20 + Textures.pause_btn.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pauseGame();

			return true;
		}
		return false;
	}

	private boolean selectOnResume(float screenX, float screenY) {
		// Resume hits in either of two areas: anything at or right of x = 274 scaled, or the 85 by
		// 85 box at (225, 200). With scale 1 and zero offsets, a tap at (500, 10) resumes, while
		// (100, 100) does not.
		if (!(screenX >= GAME_X_OFFSET + 274 * scale)
				&& !(screenX >= GAME_X_OFFSET + scale * 225 && screenX <= GAME_X_OFFSET + scale * 225 + scale * 85 && screenY >= GAME_Y_OFFSET
						+ scale * 200 && screenY <= GAME_Y_OFFSET + scale * 200 + scale * 85))
			return false;
		AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
		mView.resumeGame();
		return true;
	}

	/**
	 * Same restart sequence as selectOnGameOverAgain, at the pause screen's button position.
	 */
	private boolean selectOnAgain(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 89
				&& screenX <= GAME_X_OFFSET + scale * 89 + Textures.pause_again.getWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 125
				&& screenY <= GAME_Y_OFFSET + scale * 125 + Textures.pause_again.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			if (RestaurantActivity.isplaysound) {
				if(RokonMusic.getMediaPlayer() == null)
					RokonMusic.play(mView.getGameActivity(),"sound/game_view_music.ogg",true);
				else 
					RokonMusic.onResume();
			}
			mView.pressed = 9;
			mView.getGameActivity().saveBestScoreRestart(score, level);
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150);
			
			return true;
		}

		return false;
	}

	/**
	 * Unlike the game-over Menu button, this one asks for confirmation first. The activity is
	 * finished only from the dialog's OK button, and Cancel leaves the game paused.
	 */
	private boolean selectOnMenu(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 89
				&& screenX <= GAME_X_OFFSET + scale * 89 + Textures.pause_menu.getWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 250
				&& screenY <= GAME_Y_OFFSET + scale * 250 + Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pressed = 10;

			new AlertDialog.Builder(mView.getGameActivity()).setTitle("Exit").setMessage("Are you sure to exit? (Your last level progress will be saved)").setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("level", level);
					intent.putExtras(bundle);
					Textures.cleanBitmap();
					RestaurantActivity.cleanBitmap = true;
					AudioController.destorySounds();
					mView.getGameActivity().setResult(Activity.RESULT_OK, intent);
					mView.getGameActivity().finish();
				}
			}).setNegativeButton("Cancel", null).show();

			return true;
		}
		return false;
	}

	/**
	 * Toggles RestaurantActivity.isplaysound. The button sound plays only when sound is switched
	 * on, after the flag is set.
	 */
	private boolean selectOnSound(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 30
				&& screenX <= GAME_X_OFFSET + scale * 30 + Textures.pause_sound.getWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 370
				&& screenY <= GAME_Y_OFFSET + scale * 370 + Textures.pause_sound.getHeight()) {
			mView.pressed = 11;
			if (RestaurantActivity.isplaysound) {
				RestaurantActivity.isplaysound = false;
			} else {
				RestaurantActivity.isplaysound = true;
				AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			}
			
			return true;
		}
		return false;
	}

	/**
	 * Loads the help texture on first use, asks the view to show help 150 ms later, and hides both
	 * feature views while help is open.
	 */
	private boolean selectOnHelp(float screenX, float screenY) {
		if (screenX >= GAME_X_OFFSET + scale * 148
				&& screenX <= GAME_X_OFFSET + scale * 148 + Textures.getGameHelpWidth()
				&& screenY >= GAME_Y_OFFSET + scale * 370
				&& screenY <= GAME_Y_OFFSET + scale * 370 + Textures.getGameHelpHeight()) {

			if (Textures.game_help == null)
				Textures.loadGameHelp(mView.getGameActivity(), scale);
			mView.pressed = 12;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.SHOW_HELP, 150);
			
			if(GameActivity.FeatureViewDefault != null)
				GameActivity.FeatureViewDefault.setVisibility(View.GONE);
			if(GameActivity.FeatureViewPause != null)
				GameActivity.FeatureViewPause.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	// kind index: 1 plate, 2 pan, 4 food, 5 dish
	private boolean selectOnTrash(float screenX, float screenY) {
		// During the arrow tutorial a trash tap does not count as a hit, so the dispatch continues
		// to the other tests.
		Trash trash = mBoard.getTrash();
		if (trash != null && screenX > trash.getLeft() && screenX < trash.getRight() && screenY > trash.getTop()
				&& screenY < trash.getBottom()) {
			Log.i(tag, "selected On Trash");
			if (GameView.showArrowHelp)
				return false;
			AudioController.playSound(SoundsConstants.SOUND_TRASH, false);
			// Trashing a selected dish drops every moving food assigned to that dish and clears
			// the dish's food list and ready flag. i starts at the dish index, so the dish is
			// cleared even when no food matched.
			if (prevSelected instanceof Dish) {
				// 要清掉相关的food
				Dish tmpDish = (Dish) prevSelected;
				int i = tmpDish.getPosition().getArrayIndex();
				for (Iterator<Food> iter = mFood.iterator(); iter.hasNext();) {
					Food tmpFood = iter.next();
					if (tmpFood.getPosition().getKindIndex() == 5 && tmpFood.getPosition().getArrayIndex() == tmpDish.getPosition().getArrayIndex()) {
						i = tmpFood.getPosition().getArrayIndex();
						iter.remove();
					}
				}
				mBoard.getDish()[i].getFoodList().clear();
				mBoard.getDish()[i].setReady(false);
			} else if (prevSelected instanceof Pan) {
				// Trashing a pan frees it, removes the food it holds and stops that pan's frying
				// sound.
				Pan tmpPan = (Pan) prevSelected;
				tmpPan.setFull(false);
				// 要清掉相关的food
				for (Iterator<Food> iter = mFood.iterator(); iter.hasNext();) {
					Food tmpFood = iter.next();
					if (tmpFood.getPosition().getKindIndex() == 2 && tmpFood.getPosition().getArrayIndex() == tmpPan.getPosition().getArrayIndex())
					{
						AudioController.stopFryingSound(tmpFood.getPosition().getArrayIndex());
						iter.remove();
					}
				}
			}

			// The trash itself becomes the selection, so a following dish or pan tap has nothing
			// to move.
			trash.setSelected(true, currTime);
			prevSelected = trash;

			return true;
		}
		return false;
	}

	private boolean selectOnDialog(float screenX, float screenY) {
		// The speech bubble above each plate is a second target for serving. Its box is the dialog
		// bitmap, placed so its right edge sits 20 scaled units past the plate's left edge and its
		// bottom matches the plate's bottom. With scale 1, a 120-wide bubble and a plate whose
		// left edge is at 400, the box spans x from 300 to 420.
		ArrayList<Plate> plates = mBoard.getPlates();
		
		// The dialog bitmap is loaded on first use because its size is needed for the hit box.
		if (Textures.dialog == null)
			Textures.loadDialog(mView.getGameActivity(), scale);

		int d_width = Textures.dialog.getWidth();
		int d_height = Textures.dialog.getHeight();
		
		for (Plate plate : plates) 
		{
			int d_left = (int) (plate.getLeft() - d_width + 20 * scale);
			int d_top = (int) (plate.getBottom() - d_height);
			if (screenX >= d_left && screenX <= d_left + d_width && screenY >= d_top && screenY <= d_top + d_height) 
			{
				// Only a waiting customer (STAYING) can be served. A tap on the bubble of an
				// arriving or leaving plate is not counted as a hit.
				if (plate.getStatus() == Plate.STAYING) 
				{
					Log.i(tag, "selected On Dialog: " + prevSelected);
					if (prevSelected instanceof Dish) 
					{
						if (prevSelected.getPosition().getKindIndex() == 5) 
						{
							Dish prevDish = (Dish) prevSelected;
							Log.i(tag, "TileKind.Dish: " + prevSelected);
							// Serving needs a ready dish. Otherwise the tutorial arrow is sent
							// back to the dish and only the plate is selected.
							if (prevDish.isReady()) 
							{
								Log.i(tag, "isReady: ");
								ArrayList<Integer> ddish = prevDish.getFoodList();
								ArrayList<Integer> dplate = (plate).getFoodList();
								// Every number in the dish must appear in the plate's wanted list,
								// and a single missing one stops the serve and just selects the
								// plate. For example, dish [2, 5] against plate [2, 5, 7] passes,
								// while dish [2, 3] against [2, 5] fails on 3.
								for (int k = 0; k < ddish.size(); k++)
								{
									int j = 0;
									boolean flag = false;
									while (j < dplate.size()) {
										if (ddish.get(k).intValue() == dplate.get(j).intValue()) {
											flag = true;
											break;
										}
										j++;
									}
									if (!flag) 
									{
										prevSelected = plate;
										return true;
									}
								}
								Log.i(tag, "Not return");
								// Each food in this dish adds to the plate's factor. Cooked food
								// adds its factor divided by 100 (80 becomes 0.8), and raw food
								// adds 1. The food then flies to the plate and is retagged as kind
								// 1, so updateMovingFood removes it once it lands.
								for (Food tmp : mFood) 
								{
									if (tmp.getPosition().getKindIndex() == 5 && tmp.getPosition().getArrayIndex() == prevDish.getPosition().getArrayIndex()) 
									{
										if (tmp.isNeedCook())
											plate.addFactor(true, tmp.getFactor() * 1.0f / 100);
										else
											plate.addFactor(false, 1);

										tmp.setFoodMoving(currTime, plate, 500);
										tmp.setFoodRotating(currTime, 500);
										tmp.setPosition(1, plate.getPosition().getArrayIndex());
									}
								}

								// Served numbers are struck from the plate's list, so in the first
								// example the plate is left wanting [7]. updatePlateState treats
								// an empty list as a satisfied customer.
								for (Iterator<Integer> iterator = dplate.iterator(); iterator.hasNext();) 
								{
									Integer ptmp = iterator.next();
									for (Integer i : ddish) 
									{
										if (ptmp.intValue() == i.intValue()) 
										{
											iterator.remove();
										}
									}
								}
								// The dish is emptied and marked not ready so it can be filled
								// again.
								plate.setHappyTime(currTime);
								ddish.clear();
								prevDish.setReady(false);
							} 
							else
								Arrow.restoreToDish();
						}
					}
					prevSelected = plate;
					return true;
				}
			}
		}
		return false;
	}

	private boolean selectOnPlate(float screenX, float screenY)
	{
		// Applies the same serving rules as selectOnDialog, with the plate's own bounds (strict
		// comparisons) as the hit box. Only a STAYING plate counts as a hit.
		ArrayList<Plate> plates = mBoard.getPlates();
		for (Plate plate : plates) 
		{
			if (screenX > plate.getLeft() && screenX < plate.getRight() && screenY > plate.getTop() && screenY < plate.getBottom()) 
			{
				if (plate.getStatus() == Plate.STAYING) 
				{
					Log.i(tag, "selected On Plate: " + prevSelected);
					if (prevSelected instanceof Dish) 
					{
						if (prevSelected.getPosition().getKindIndex() == 5) 
						{
							Log.i(tag, "selected On Plate prevSelected Dish");
							Dish prevDish = (Dish) prevSelected;
							if (prevDish.isReady()) 
							{
								ArrayList<Integer> ddish = prevDish.getFoodList();
								ArrayList<Integer> dplate = plate.getFoodList();
								for (int k = 0; k < ddish.size(); k++)
								{
									int j = 0;
									boolean flag = false;
									while (j < dplate.size()) 
									{
										if (ddish.get(k).intValue() == dplate.get(j).intValue()) 
										{
											flag = true;
											break;
										}
										j++;
									}
									if (!flag) 
									{
										prevSelected = plate;
										return true;
									}
								}
								
								for (Food tmp : mFood) 
								{
									if (tmp.getPosition().getKindIndex() == 5 && tmp.getPosition().getArrayIndex() == prevDish.getPosition().getArrayIndex()) 
									{
										if (tmp.isNeedCook())
											plate.addFactor(true, tmp.getFactor() * 1.0f / 100);
										else
											plate.addFactor(false, 1);

										tmp.setFoodMoving(currTime, plate, 500);
										tmp.setFoodRotating(currTime, 500);
										tmp.setPosition(1, plate.getPosition().getArrayIndex());
									}
								}
								for (Iterator<Integer> iterator = dplate.iterator(); iterator.hasNext();) 
								{
									Integer ptmp = iterator.next();
									for (Integer i : ddish) 
									{
										if (ptmp.intValue() == i.intValue()) 
										{
											iterator.remove();
										}
									}
								}
								plate.setHappyTime(currTime);
								ddish.clear();
								prevDish.setReady(false);
							} else
								Arrow.restoreToDish();
						}
					}
					prevSelected = plate;
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean selectOnDish(float screenX, float screenY) {
		for (Dish tmpDish : mBoard.getDish())
			if (screenX > tmpDish.getLeft() && screenX < tmpDish.getRight() && screenY > tmpDish.getTop() && screenY < tmpDish.getBottom()) {
				Log.i(tag, "selected On Dish");
				// Pan then dish: every food in that pan that the dish lacks and has room for is
				// checked, and the loop goes on over all of mFood after a transfer.
				if (prevSelected instanceof Pan) {
					Log.d(tag, "prevSelected is Pan");
					Pan prevPan = (Pan) prevSelected;
					for (Food tmp : mFood) {
						if (tmp.getPosition().getKindIndex() == 2 && tmp.getPosition().getArrayIndex() == prevPan.getPosition().getArrayIndex()) {
							if (!tmpDish.contain(tmp.getTile().getNumber()) && !tmpDish.isFull()) {
								// Food that is not yet cooked (v_status is not 3) stays in the
								// pan. The tap only highlights a non-empty dish or plays SOUND_DISH,
								// then selects the dish.
								if (tmp.v_status != 3) // 食物还没熟，不能装盘
								{
									if (!tmpDish.isEmpty()) {
										tmpDish.setClicked(true, currTime);
									} else {
										AudioController.playSound(SoundsConstants.SOUND_DISH, false);
									}
									prevSelected = tmpDish;
									return true;
								}
								// A cooked food leaves the pan: the pan is freed, the dish records
								// the food's number, and the food is retagged as kind 5 and flown
								// there over 500 ms. Cooking stops and the dish takes the food's
								// factor.
								prevPan.setFull(false);

								tmpDish.addFood(tmp.getTile().getNumber());
								tmp.setVisiable(true);
								tmp.setPosition(5, tmpDish.getPosition().getArrayIndex());
								tmp.setFoodMoving(currTime, tmpDish, 500);
								tmp.setFoodRotating(currTime, 500);

								tmp.setCooking(false);
								tmpDish.setFactor(tmp.getFactor());

								Arrow.clickOnPeople(mView);
							}
						}
					}
				} else if (prevSelected instanceof Food && prevSelected.getPosition().getKindIndex() == 4 && !tmpDish.isFull()) {
					Log.d(tag, "prevSelected is Food");
					Food prevFood = (Food) prevSelected;
					if (!prevFood.isNeedCook()) {
						if (!tmpDish.contain(prevFood.getTile().getNumber())) // 如果含有了，就不允许再加入
						{
							// The board item stays in place. A copy with the same rectangle and
							// tile is what travels, and its factor is fixed at 100.
							Food tmpFood = new Food();
							tmpFood.rePosition(prevSelected.getX(), prevSelected.getY(), prevSelected.getWidth(), prevSelected.getHeight()); // 重定位Food的坐标
							tmpFood.setTile(4, prevSelected.getTile().getNumber());// 重复使用Tile
							tmpFood.setVisiable(true);
							tmpFood.setPosition(5, tmpDish.getPosition().getArrayIndex());
							tmpFood.setFoodMoving(currTime, tmpDish, 500);
							tmpFood.setFoodRotating(currTime, 500);
							tmpFood.setNeedCook(false);
							mFood.add(tmpFood);

							tmpDish.addFood(tmpFood.getTile().getNumber());
							tmpDish.setFactor(100);
							Arrow.clickOnPeople(mView);
						}
					} 
				} else if (tmpDish.isEmpty()) {
					Log.d(tag, "mDish is Empty");
					AudioController.playSound(SoundsConstants.SOUND_DISH, false);
				}

				// A dish holding anything is highlighted and becomes the selection, ready to be
				// served by a plate or bubble tap.
				if (!tmpDish.isEmpty()) {
					Log.d(tag, "mDish is !Empty");
					tmpDish.setClicked(true, currTime);
					Arrow.clickOnPeople(mView);
				}

				prevSelected = tmpDish;
				return true;
			}
		return false;
	}

	private boolean selectOnPan(float screenX, float screenY) {
		for (Pan tmpPan : GameBoard.getPans()) {
			if (screenX > tmpPan.getLeft() && screenX < tmpPan.getRight() && screenY > tmpPan.getTop() && screenY < tmpPan.getBottom()) {
				Log.i(tag, "selected On Pan");

				// Food then pan: a food that needs cooking is copied into a free pan over a 1000
				// ms flight, and the pan is marked full. A food that needs no cooking is refused
				// with a toast, and the pan is only selected.
				if (!tmpPan.isFull() && prevSelected instanceof Food && prevSelected.getPosition().getKindIndex() == 4) {
					Log.i(tag, "Food pan click will moving the food");
					//如果点击的这个food不是需要烹饪的，给出reject提示
					if(!((Food)prevSelected).isNeedCook())
					{
						Toast.makeText(mView.getGameActivity(), ((Food)prevSelected).getTile().toString() + " can be served directly without cooking.", Toast.LENGTH_SHORT).show();
						tmpPan.setClicked(true);
						prevSelected = tmpPan;
						if(GameView.showArrowHelp) 
							Arrow.restoreToNotCookingFood();
						return true;
					}
					Food tmpFood = new Food();
					tmpFood.rePosition(prevSelected.getX(), prevSelected.getY(), prevSelected.getWidth(), prevSelected.getHeight()); // 重定位Food的坐标
					tmpFood.setTile(4, prevSelected.getTile().getNumber());// 重复使用Tile
					tmpFood.setVisiable(true);
					tmpFood.setPosition(2, tmpPan.getPosition().getArrayIndex());
					tmpFood.setFoodMoving(currTime, tmpPan, 1000);
					tmpFood.setFoodRotating(currTime, 1000);

					mFood.add(tmpFood);
					tmpPan.setFull(true);

					Arrow.clickOnPan();
				} else if (tmpPan.isFull()) {
					// Tapping a full pan highlights the dishes that can take its cooked food. A
					// food still cooking highlights nothing.
					for (Food tmpFood : mFood) {
						if (tmpFood.getPosition().getKindIndex() == 2 && tmpFood.getPosition().getArrayIndex() == tmpPan.getPosition().getArrayIndex()
								&& tmpFood.v_status == 3) {
							makeDishClickedTrue(tmpFood.getTile().getNumber());
						}
					}

				}

				// A pan tap that reaches this point ends with the pan highlighted and selected, so
				// a following dish tap moves its cooked food.
				tmpPan.setClicked(true, currTime);
				prevSelected = tmpPan;
				return true;
			}
		}
		return false;
	}

	private boolean selectOnMovingFood(float screenX, float screenY) {
		// Selecting one of these foods only changes prevSelected. The dish and pan tests act on
		// board food (kind 4) only, so a later tap treats it as no usable selection.
		for (Food tmpFood : mFood) {
			if (tmpFood != null) {
				if (screenX > tmpFood.getLeft() && screenX < tmpFood.getRight() && screenY > tmpFood.getTop() && screenY < tmpFood.getBottom()) {
					Log.i(tag, "selected On cooking Food");
					prevSelected = tmpFood;
					return true;
				}
			}
		}
		return false;
	}

	private boolean selectOnTab(float screenX, float screenY) {
		Tab[] tabs = mBoard.getTabs();
		for (int i = 0; i < tabs.length; i++) {
			Tab tmpTab = tabs[i];
			// In the arrow tutorial only the tab named by Arrow.getCurrTabNumber() can be hit;
			// otherwise any non-null tab can. The chosen index goes into clickOnTab, which
			// updateFoodState uses on the next frame to show that tab's foods.
			if (!(GameView.showArrowHelp && (tmpTab == null || Arrow.getCurrTabNumber() != i))) {
				if (tmpTab != null) {
					if (screenX > tmpTab.getLeft() && screenX < tmpTab.getRight() && screenY > tmpTab.getTop() && screenY < tmpTab.getBottom()) {
						Log.i(tag, "selected On Tab");
						clickOnTab = i;
						prevSelected = tmpTab;
						Arrow.clickOnTab();
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean selectOnFood(float screenX, float screenY) {
		ArrayList<Food> foods = mBoard.getFoods();
		for (int i = 0; i < foods.size(); i++) {
			Food tmpFood = foods.get(i);
			// In the tutorial no food can be tapped until Arrow.shouldClickOnFood() allows it.
			// Only visible foods, which are those of the current tab, can be hit.
			if ((GameView.showArrowHelp && !Arrow.shouldClickOnFood()) || tmpFood == null)
				continue;

			if (tmpFood.isVisiable() && (screenX < tmpFood.getRight())) {
				if ((screenX > tmpFood.getLeft()) && (screenY > tmpFood.getTop()) && (screenY < tmpFood.getBottom())) {
					Log.i(tag, "selected On Food" + tmpFood.getTile().toString());
					// In the tutorial a wrong food still counts as a hit but is not selected, and
					// the arrow is reset.
					if(GameView.showArrowHelp)
					{
						if(tmpFood.getTile().getNumber() != Arrow.getCurrFoodNumber())
						{
							Arrow.restoreToNotCookingFood();
							return true;
						}
						Arrow.clickOnFood();
						Arrow.clickOnDish();
					}
					// Only one board food stays highlighted. Its targets are then lit: the dishes
					// that could take it when it needs no cooking, and otherwise every free pan.
					for (int j = 0; j < foods.size(); j++) {
						if (j != i)
							foods.get(j).setClicked(false);
					}
					tmpFood.setClicked(true);

					tmpFood.setFoodClick(currTime);
					if (!tmpFood.isNeedCook()) {
						makeDishClickedTrue(tmpFood.getTile().getNumber());
					} else {
						makePanClickedTrue();
					}

					prevSelected = tmpFood;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the live list, not a copy, so callers see and change the same foods that the updates
	 * and hit tests use.
	 */
	public ArrayList<Food> getMovingFood() {
		return mFood;
	}

	/**
	 * Runs one frame. The view and board are read again each time and the board is written back at
	 * the end. The steps run in a fixed order: arrow, new plates, plate states, board food, moving
	 * food, tabs, trash, level-up banner, then score popups.
	 */
	public void updateState(GameView view, long curr_time) {
		mView = view;
		mBoard = mView.getGameBoard();
		currTime = curr_time;

		updateArrow();
		updateGameLevel();
		updatePlateState();
		updateFoodState();
		updateMovingFood();
		updateTabState();
		updateTrashState();
		updateLevelupState();
		updateScoreAdd();

		mView.setGameBoard(mBoard);
	}

	public void updateArrow() {
		if (GameView.showArrowHelp) {
			Arrow.onUpdate();
		}
	}

	public void updateGameLevel() {
		// Plate.flag holds, for each customer slot 0 to 3, the tile number of its plate, or -1
		// when the slot is free. When every slot is free, slot 0 is filled without waiting.
		// Otherwise a free slot is filled only once more than GameLevel.getAddTime(level) has
		// passed since add_plate_time. Because allEmpty is cleared after each add, later slots in
		// the same call also face that wait.
		boolean allEmpty = true;
		for (int i = 0; i < 4; i++)
			if (Plate.flag[i] != -1) {
				allEmpty = false;
				break;
			}

		for (int i = 0; i < 4; i++) {
			if (GameView.showArrowHelp && i > 0) // 箭头帮助时只在第一个位置加顾客
				continue;
			if (!allEmpty && !(Plate.flag[i] == -1 && currTime-add_plate_time > GameLevel.getAddTime(level)))
				continue;
			Log.d(tag, "add a plate");
			Plate plate = new Plate();
			// A random tile from 0 to 7 is drawn again until the plate accepts it.
			int tileNumber = mRandom.nextInt(8);
			while (!plate.isTileAvalible(tileNumber)) {
				tileNumber = mRandom.nextInt(8); // 0 - 7
			}
			plate.setTile(1, tileNumber);

			plate.setLevel(level);
			plate.initPosition(SurfaceUtil.GAMEFIELD_WIDTH, 143.0f - plate.getDrawable().getHeight() * 1.0f / scale, plate.getDrawable().getWidth(), plate.getDrawable().getHeight());
			GameLevel.plateAddFood(level, plate);
			// The plate starts moving prepareTime + 700 ms from now and takes 2000 ms to reach
			// slot i. add_plate_time records that start, so the next wait is counted from it.
			plate.setMove(currTime + GameView.prepareTime + 700, 2000, i);
			plate.setStatus(Plate.MOVING);
			mBoard.getPlates().add(plate);

			add_plate_time = currTime + GameView.prepareTime + 700;
			// Marking the slot as taken keeps later calls from adding a second plate there until
			// this one leaves.
			Plate.flag[i] = tileNumber;
			allEmpty = false;
		}
	}

	public void updateLevelParams() {
		// Starts the level-up banner, which updateLevelupState moves each frame and drops when
		// updateMove returns false, and shows the new level on the bar.
		levelup = new Levelup();
		levelup.setTile(7, 4);
		levelup.initPosition(270.0f, SurfaceUtil.GAMEFIELD_HEIGHT, Textures.levelup.getWidth(), Textures.levelup.getHeight());
		levelup.setMove(currTime);
		Bar.setLevel(level);
	}

	// plate status: 1 appearing, 2 waiting, 3 leaving, 4 left
	private void updatePlateState() {
		ArrayList<Plate> plates = mBoard.getPlates();
		for (Iterator<Plate> iter = plates.iterator(); iter.hasNext();) {
			Plate tmpPlate = iter.next();
			if (tmpPlate.getStatus() == Plate.MOVING) {
				tmpPlate.updateMove(currTime);
			} else if (tmpPlate.getStatus() == Plate.STAYING) {
				// A waiting plate makes the tutorial arrow visible and tells the arrow that a
				// customer is waiting.
				GameView.arrowHelpVisible = true;
				Arrow.peopleStaying();
				if (tmpPlate.getFoodList().size() == 0) {// 当FoodList是0的时候表示得到的是要求的食物
					Arrow.peopleLeaving(mView);

					// A fully served plate leaves happy. Its slot is freed at once, so
					// updateGameLevel can schedule a replacement while it walks out. Its score
					// popup is timed from currTime + 500, and the score is added through
					// updateGameAdd.
					tmpPlate.setStatus(Plate.LEAVING);
					Plate.flag[tmpPlate.getMovePos()] = -1; // set flag empty
					ScoreAdd sa = new ScoreAdd();
					addScore = tmpPlate.getScore();
					sa.setReady(String.valueOf(addScore), currTime + 500, tmpPlate.getMovePos());
					score_arr.add(sa);

					updateGameAdd();

					tmpPlate.setLeave(currTime, 1000);
					tmpPlate.setHappy();
				} else if (tmpPlate.isTimeOver(currTime)) {
					// An unserved plate whose time runs out leaves angry and counts as a sad
					// customer. During the tutorial it just keeps waiting.
					if (!GameView.showArrowHelp) {
						SadCount.addSadCount(currTime);
						tmpPlate.setStatus(Plate.LEAVING);

						Plate.flag[tmpPlate.getMovePos()] = -1; // set flag empty
						tmpPlate.setLeave(currTime, 1000);
						tmpPlate.setAngry();
					}
				}
				tmpPlate.updateHappyTime(currTime);
			} else if (tmpPlate.getStatus() == Plate.LEAVING) {
				tmpPlate.updateLeave(currTime);
			} else if (tmpPlate.getStatus() == Plate.OUT) // delete plate when leaved
			{
				// Game over is checked when a plate finishes leaving: once three or more customers
				// have left sad, the game ends and the default feature view is shown.
				if (SadCount.getSadCount() >= 3) {
					mView.setGameOver(3, currTime);
					if(GameActivity.FeatureViewDefault != null)
					{
						GameActivity.FeatureViewDefault.setVisibility(View.VISIBLE);
						GameActivity.FeatureViewDefault.postInvalidate();
					}
				}
				// A plate is removed only once it reaches OUT, after setLeave and updateLeave
				// have moved it out.
				iter.remove();
			}
		}
	}

	private void updateGameAdd() {
		// Level rises by at most one per served plate, when score reaches the current level's high
		// score. Unlock toasts appear on reaching level 5 or 10 while the activity's recorded
		// level is still below that number.
		score += addScore;
		
		if (score >= GameLevel.getGameHighScore(level))
		{
			level++;
			if (level == 10 && mView.getGameActivity().getLevel() < 10)
			{
				Toast.makeText(mView.getGameActivity(), "TIME MODE unlocked", Toast.LENGTH_LONG).show();
			} 
			else if (level == 5 && mView.getGameActivity().getLevel() < 5)
			{
				Toast.makeText(mView.getGameActivity(), "STORY MODE unlocked", Toast.LENGTH_LONG).show();
			}
			
			updateLevelParams();
		}
		
		// Level is capped at 99 after the level-up check.
		if(level>=99){
			level=99;
		}
		
		// Bar progress is score's place between the current level's base and high scores, clamped
		// to the range 0.01 to 1. For example, base 100, high 300 and score 200 give 0.5. It is
		// computed after any level-up, so it uses the new level's range.
		float f = (score - GameLevel.getGameBaseScore(level)) * 1.0f / (GameLevel.getGameHighScore(level) - GameLevel.getGameBaseScore(level));
		if(f>=1.0f) f=1.0f;
		else if(f<=0.01f) f=0.01f;
		mBoard.getBar().progress = f;
		mBoard.getBar().updateProgressDrawable();
	}

	public void updateFoodState() {
		// Only foods of the selected tab are made visible, which is the condition selectOnFood's
		// visibility check depends on. A clicked food also advances its click effect.
		ArrayList<Food> foods = mBoard.getFoods();
		for (Food tmpFood : foods) {
			if (tmpFood.getBelongTab() == clickOnTab) {
				tmpFood.setVisiable(true);
			} else {
				tmpFood.setVisiable(false);
			}
			if (tmpFood.isClicked()) {
				tmpFood.updateFoodClick(currTime);
			}
		}
	}

	public void updateMovingFood() {
		// Each food is stepped according to where it is. In a pan, it starts cooking and the
		// frying sound once its flight ends (a start_cooking_time of -1 means cooking has not
		// started), and the sound is stopped while it is cooked (v_status 3). In a dish, landing
		// marks the dish ready. On the way to a plate, only the flight and spin run.
		for (Food cFood : mFood) {
			if (cFood.v_status == 3 && cFood.getPosition().getKindIndex() == 2)
				AudioController.stopFryingSound(cFood.getPosition().getArrayIndex());
			
			if (cFood.isCooking()) {
				cFood.updateDrawable(currTime);
				cFood.updateDstRect();
			}
			Position pos = cFood.getPosition();
			if (pos.getKindIndex() == 2) {
				if (cFood.isMoving()) {
					cFood.updateFoodMoving(currTime);
				}
				if (cFood.isRotating()) {
					cFood.updateFoodRotating(currTime);
				}
				if(!cFood.isMoving() && cFood.start_cooking_time==-1)
				{
					AudioController.playFryingSound(cFood.getPosition().getArrayIndex());
					cFood.start_cooking_time = currTime;
					cFood.setCooking(true);
				}
			} else if (pos.getKindIndex() == 5) {
				if (cFood.isMoving()) {
					cFood.updateFoodMoving(currTime);
				}
				if (cFood.isRotating()) {
					cFood.updateFoodRotating(currTime);
				}
				if (!cFood.isMoving()) {
					// A dish becomes ready as soon as any of its foods has landed, and
					// selectOnDialog and selectOnPlate require this flag.
					mBoard.getDish()[cFood.getPosition().getArrayIndex()].setReady(true);
					cFood.updateSlice();
				}
			} else if (pos.getKindIndex() == 1) {
				if (cFood.isMoving()) {
					cFood.updateFoodMoving(currTime);
				}
				if (cFood.isRotating()) {
					Log.d(tag, "beging to Rotating");
					cFood.updateFoodRotating(currTime);
				}
			}
		}
		// Food that has landed on a plate is removed in a separate iterator pass, because removing
		// inside the for-each loop above would break its iteration.
		for (Iterator<Food> iterator = mFood.iterator(); iterator.hasNext();) {
			Food next = iterator.next();
			if (next.getPosition().getKindIndex() == 1 && !next.isMoving()) {
				iterator.remove();
			}
		}
	}

	public void updateTabState() {
		Tab tabs[] = mBoard.getTabs();
		// Highlights only the tab named by clickOnTab and clears the others.
		for (int i = 0; i < tabs.length; i++) {
			Tab tmp = tabs[i];
			if (i == clickOnTab) {
				tmp.setClicked(true);
			} else {
				tmp.setClicked(false);
			}
		}
	}

	public void updateTrashState() {
		Trash trash = mBoard.getTrash();
		trash.updateTime(currTime);
	}

	public void updateLevelupState() {
		// updateMove returning false means the banner animation has ended, so the banner is
		// dropped and getLevelup returns null.
		if (levelup != null && !(levelup.updateMove(currTime))) {
			Log.d("tag", "updateLevelupState");
			levelup = null;
		}
	}

	public void updateScoreAdd() {
		// Popups are aged first, then every null or expired entry is removed through the iterator.
		for (ScoreAdd score : score_arr) {
			if (score != null) {
				score.updateTime(currTime);
				score.isEffective();
			}
		}
		for (Iterator<ScoreAdd> iterator = score_arr.iterator(); iterator.hasNext();) {
			ScoreAdd next = iterator.next();
			if (next == null || !next.isEffective()) {
				iterator.remove();
			}
		}
	}

	public void startNewGame() {
		resetStatus();
		mBoard = new GameBoard();
		mView.setGameBoard(mBoard);
		// A new game enters GAME_LOADING and calls startGame. againGame goes straight to
		// GAME_RUNNING.
		mView.setGameStatus(GameView.GAME_LOADING);
		mView.startGame();
	}

	public void againGame(){
		resetStatus();
		mBoard = new GameBoard();
		mView.setGameBoard(mBoard);
		mView.setGameStatus(GameView.GAME_RUNNING);
	}
	
	public void pauseGame(){
		Log.d("GameController","pauseGame");
		mView.pauseGame();
	}
	
	
	public void resetStatus()
	{
		// Clears the static state shared across games (slot flags, selected tab, sad count) along
		// with score, level, popups and moving food. It then resets the view and hides both
		// feature views.
		for (int i = 0; i < Plate.flag.length; i++) {
			Plate.flag[i] = -1;
		}
		clickOnTab = 0;
		score = 0;
		addScore = 0;
		add_plate_time = 0L;
		level = 1;
		Bar.setLevel(1);
		score_arr.clear();
		SadCount.resetSadCount();
		mFood.clear();
		
		mView.resetStatus();


		if(GameActivity.FeatureViewDefault != null)
			GameActivity.FeatureViewDefault.setVisibility(View.GONE);
		if(GameActivity.FeatureViewPause != null)
			GameActivity.FeatureViewPause.setVisibility(View.GONE);
	}
	
	public GameBoard getGameBoard() {
		return mBoard;
	}

	public int getScore() {
		return score;
	}

	public static int getBelongTab() {
		return clickOnTab;
	}

	public ArrayList<ScoreAdd> getScoreAdd() {
		return score_arr;
	}

	public Levelup getLevelup() {
		return levelup;
	}
}
