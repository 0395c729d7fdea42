/*
 * Turns touch coordinates into game actions and advances the kitchen simulation once per frame.
 * selectItemByArea picks a handler set by the view's status (running, paused, game over); in the
 * running state each handler hit-tests one kind of board object and returns true on the first hit.
 * prevSelected links one touch to the next, so a touch on a material, then a pan, then a dish,
 * then a plate moves food along that chain. The board's dishes and pans are reached by their array
 * index. mFood holds the Food copies this class creates, and each copy's position kind index says
 * where it currently sits. updateState must run before touches are handled, because it stores the
 * board and the time that the handlers use.
 */
package com.master.cooking;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.master.core.ArcadeLevel;
import com.master.core.Dish;
import com.master.core.DrawableObject;
import com.master.core.Food;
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

public class ArcadeController {

	private final String tag = "ArcadeController";

	private ArcadeView mView;

	/**
	 * Assigned only in updateState, startNewGame and againGame; the running-state handlers
	 * dereference it, so it must be set before a touch arrives.
	 */
	private ArcadeBoard mBoard;
	
	/**
	 * Food copies created by this controller as they travel between containers. Kind index 2 is
	 * set when a copy is sent to a pan, 5 when it is sent to a dish and 1 when it is sent to a
	 * plate. The array index names the container, and the trash and serving code find a
	 * container's food by matching both values.
	 */
	private ArrayList<Food> mFood = new ArrayList<Food>();
	
	private Random mRandom = new Random();

	/**
	 * Static, so it is shared by every controller. It holds the index of the selected tab;
	 * updateFoodState shows only the materials belonging to it and updateTabState highlights it.
	 */
	private static int clickOnTab;
	/**
	 * Static copy of the last passedTime given to updateState. Click handlers stamp their
	 * animations with it, so a touch uses the time of the most recent frame.
	 */
	private static long currTime;

	/**
	 * Last object touched; never null, it starts as the placeholder other. Handlers read it to
	 * decide what the current touch does and then overwrite it.
	 */
	private DrawableObject prevSelected;
	
	/**
	 * Floating score labels, added when a plate is served and dropped by updateScoreAdd once they
	 * stop being effective.
	 */
	private ArrayList<ScoreAdd> score_arr = new ArrayList<ScoreAdd>();

	private int score;
	/**
	 * Score of the plate just served; updatePlateState sets it right before updateGameAdd adds it
	 * to score.
	 */
	private int addScore = 0;

	/**
	 * Time at which the most recently added plate starts moving; updateGameLevel waits for the
	 * level's add time to pass after it before filling another slot.
	 */
	private long add_plate_time = 0;

	private int level = 1;

	/**
	 * Placeholder meaning "nothing selected", so prevSelected can be called without a null check.
	 */
	private DrawableObject other;

	public ArcadeController(ArcadeView mView) {
		this.mView = mView;
		other = new DrawableObject();
		prevSelected = other;
	}

	public int getGameScore() {
		return score;
	}

	public int getGameLevel() {
		return level;
	}

	/**
	 * Only resets score; the plate slots, food and timers are reset by resetStatus.
	 */
	public void setGameLevel(int gameLevel) {
		level = gameLevel;
		score = 0;
	}

	private void makeDishClickedFalse() {
		Dish[] dishs = mBoard.getDish();
		for (Dish dish : dishs) {
			if (dish != null) {
				dish.setClicked(false);
			}
		}
	}

	/**
	 * Highlights the dishes that could take the given tile: each non-null dish that is not full
	 * and does not already hold that tile number. For example, with tile 3, a dish already holding
	 * 3 stays unlit.
	 */
	private void makeDishClickedTrue(int tile) {
		Dish[] dishs = mBoard.getDish();
		for (Dish dish : dishs) {
			if (dish != null && !dish.isFull() && !dish.contain(tile)) {
				dish.setClicked(true, currTime);
			}
		}
	}

	private void makePanClickedFalse() {
		ArrayList<Pan> pans = ArcadeBoard.getPans();
		for (Pan pan : pans) {
			if (pan != null) {
				pan.setClicked(false);
			}
		}
	}

	/**
	 * Highlights every non-full pan as a possible target for a material that needs cooking.
	 */
	private void makePanClickedTrue() {
		ArrayList<Pan> pans = ArcadeBoard.getPans();
		for (Pan pan : pans) {
			if (pan != null && !pan.isFull()) {
				pan.setClicked(true, currTime);
			}
		}
	}

	/**
	 * Dispatches a touch by game status. While running, the pause button is tested before
	 * highlights are cleared, so pausing keeps them. After that, targets are tried in a fixed
	 * order: trash, dialog, plate, dish, pan, moving food, tab, material. The first hit wins, so
	 * where areas overlap this order decides which object receives the touch.
	 */
	public void selectItemByArea(float x, float y) {

			// game running
			if (mView.getArcadeStatus() == ArcadeView.GAME_RUNNING) {

				// click the pause button
				if (selectOnPause(x, y)) {
					return;
				}

				// click others
				// clear the tile status.
				prevSelected.setClicked(false);
				makeDishClickedFalse();
				makePanClickedFalse();

				// click trash
				if (selectOnTrash(x, y)) {
					return;
				}

				// click the dialog
				if (selectOnDialog(x, y)) {
					return;
				}

				// click on plate
				if (selectOnPlate(x, y)) {
					return;
				}

				// click on Dish
				if (selectOnDish(x, y)) {
					return;
				}

				// click on Pan
				if (selectOnPan(x, y)) {
					return;
				}

				// click on cooking food
				if (selectOnMovingFood(x, y)) {
					return;
				}

				// click on Tab
				if (selectOnTab(x, y)) {
					return;
				}

				// click on materials
				if (selectOnFood(x, y)) {
					return;
				}
				else {
					// A touch on empty space drops the selection so the next touch does not act on
					// the old object.
					prevSelected = other;
					return;
				}

			} 
			// game paused
			else if (mView.getArcadeStatus() == ArcadeView.GAME_PAUSE) {
				
				// show help view to make game resume
				if (mView.getShowHelp()) {

					// While the help screen is shown, any touch resumes the game.
					mView.resumeGame();
					return;

				} 
				else {
					// main view of game pause
					// click resume button
					if (selectOnResume(x, y)) {
						return;
					}

					// click again button
					if (selectOnAgain(x, y)) {
						return;
					}

					// click menu button
					if (selectOnMenu(x, y)) {
						return;
					}
					
					// click sound button
					if (selectOnSound(x, y)) {
						return;
					}

					// click help button
					if (selectOnHelp(x, y)) {
						return;
					}
				}

			}
			// game over
			else if (mView.getArcadeStatus() == ArcadeView.GAME_OVER) {

				// The game-over screen has two layouts. With next enabled, menu, again and next
				// sit at design x 236, 350 and 465; without it, menu and again sit at 302 and 414.
				// All rows start at design y 310.
				if (mView.getEnableNext()) {

					if (selectOnGameOverMenuEnableNext(x, y)) {

						return;

					} 
					else if (selectOnGameOverAgainEnableNext(x, y)) {

						return;

					} 
					else if (selectOnGameOverNextEnableNext(x, y)) {

						return;
					}
					
				}
				else {

					if (selectOnGameOverMenu(x, y)) {
						return;

					} 
					else if (selectOnGameOverAgain(x, y)) {
						return;
					}
					

				}

			}

	}

	// select on Game Over Menu Button enable Next
	private boolean selectOnGameOverMenuEnableNext(float x, float y) {
		// Button bounds use design coordinates multiplied by SurfaceUtil.scale plus the game
		// offset, with the texture size added for the far edge. For example, at scale 1.5 with
		// zero offset the left edge is 236 × 1.5 = 354.
		if (x >= 236 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= 236 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						+ Textures.pause_menu.getWidth()
				&& y >= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						+ Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			
			// The pressed code is left on the view, and the real action is posted to the view's
			// handler 150 ms later instead of being run here.
			mView.pressed = 10;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.OVER_GAME, 150L);
			return true;

		}
		return false;
	}

	// select on Game Over Next Button enable Next
	private boolean selectOnGameOverNextEnableNext(float x, float y) {
		if (x >= 465 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= 465 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						+ Textures.pause_menu.getWidth()
				&& y >= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						+ Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);


			// Restarts the game music before the next level when sound is on: it starts the
			// looping track if no player exists and otherwise resumes the player.
			if (RestaurantActivity.isplaysound) {
				if (RokonMusic.getMediaPlayer() == null)
					RokonMusic.play(mView.getArcadeActivity(),
							"sound/game_view_music.ogg", true);
				else
					RokonMusic.onResume();
			}

			mView.pressed = 13;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.NEXT_GAME, 150L);
			return true;

		}
		return false;
	}

	// select on Game Over Again Button
	private boolean selectOnGameOverAgainEnableNext(float x, float y) {
		if (x >= 350 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= 350 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						+ Textures.pause_again.getWidth()
				&& y >= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						+ Textures.pause_again.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);

			if (RestaurantActivity.isplaysound) {

				if (RokonMusic.getMediaPlayer() == null)
					RokonMusic.play(mView.getArcadeActivity(),
							"sound/game_view_music.ogg", true);
				else
					RokonMusic.onResume();
			}

			mView.pressed = 9;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150L);
            return true;
		}
		return false;
	}

	// select on Game Over Menu Button
	private boolean selectOnGameOverMenu(float x, float y) {
		if (x >= 302 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= 302 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						+ Textures.pause_menu.getWidth()
				&& y >= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						+ Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);

			mView.pressed = 10;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.OVER_GAME, 150L);

			return true;
		}
		return false;
	}

	// select on Game Over Again Button
	private boolean selectOnGameOverAgain(float x, float y) {
		if (x >= 414 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= 414 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						+ Textures.pause_again.getWidth()
				&& y >= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						+ Textures.pause_again.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);

			if (RestaurantActivity.isplaysound) {

				if (RokonMusic.getMediaPlayer() == null)
					RokonMusic.play(mView.getArcadeActivity(),
							"sound/game_view_music.ogg", true);
				else
					RokonMusic.onResume();

			}

			mView.pressed = 9;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150L);
            return true;
		}
		return false;
	}

	// select on the Pause Button
	private boolean selectOnPause(float x, float y) {
		if ((x >= 735 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET && x <= 755 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				+ Textures.pause_btn.getWidth())
				&& (y >= (0) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET && y <= (20) * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + Textures.pause_btn.getHeight())) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);

			mView.pauseGame();
			return true;

		}

		return false;
	}

	// select on Resume Button
	private boolean selectOnResume(float x, float y) {

		if (x >= (274) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				|| (x >= 225 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
						&& x <= 225 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET + (85 * SurfaceUtil.scale) && y >= 200
						* SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET && y <= 200 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + (85 * SurfaceUtil.scale))) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.resumeGame();
			return true;

		}
		return false;
	}

	// select on Again Button
	private boolean selectOnAgain(float x, float y) {
		if (x >= (89) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= (89) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET + Textures.pause_again.getWidth()
				&& y >= (125) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= (125) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + Textures.pause_again.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);

			if (RestaurantActivity.isplaysound) {
				if (RokonMusic.getMediaPlayer() == null) {
					RokonMusic.play(mView.getArcadeActivity(),
							"sound/game_view_music.ogg", true);
				} 
				else {

					RokonMusic.onResume();
				}
			}

			mView.pressed = 9;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150L);
            return true;
		}
		return false;
	}

	// select on Menu Button
	private boolean selectOnMenu(float x, float y) {
		if (x >= (89) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= (89) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET + Textures.pause_menu.getWidth()
				&& y >= (250) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= (250) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + Textures.pause_menu.getHeight()) {

			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);


			mView.pressed = 10;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.OVER_GAME, 150L);
	        return true;
		}
		return false;
	}

	// select on Sound Button
	private boolean selectOnSound(float x, float y) {

		// Toggles the global sound flag. The button click is played only when turning sound on,
		// after the flag is set.
		if (x >= (30) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= (30) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET+ Textures.pause_sound.getWidth()
						&& y >= (370) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
						&& y <= (370) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + Textures.pause_sound.getHeight()) {

			mView.pressed = 11;

			if (RestaurantActivity.isplaysound) {
				RestaurantActivity.isplaysound = false;
				
			}
			else {
				RestaurantActivity.isplaysound = true;
				AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			}
	        return true;
		}
		
		return false;
	}
	
	// select on Help Button
	private boolean selectOnHelp(float x, float y) {
		if (x >= (148) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET
				&& x <= (148) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET + Textures.getGameHelpWidth()
				&& y >= (370) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET
				&& y <= (370) * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + Textures.getGameHelpHeight()) {

			// The help texture is loaded on demand before SHOW_HELP is posted, and both feature
			// views are hidden while help is open.
			if (Textures.game_help == null) {

				Textures.loadGameHelp(mView.getArcadeActivity(), SurfaceUtil.scale);

			}

			mView.pressed = 12;
			// call help view
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.SHOW_HELP, 150L);
			
			if (ArcadeActivity.FeatureViewDefault != null) {
				
				ArcadeActivity.FeatureViewDefault.setVisibility(View.GONE);
	        }

			if (ArcadeActivity.FeatureViewPause != null) {
				
				ArcadeActivity.FeatureViewPause.setVisibility(View.GONE);
	        }
			
			return true;

		}
		return false;
	}

	// select on Trash
	private boolean selectOnTrash(float x, float y) {

		// Discards whatever the previous selection held. For a dish, its Food copies with kind
		// index 5 leave mFood and the dish's tile list and ready flag are reset. For a pan, the
		// pan is freed, its frying sound is stopped and its kind-2 copies are removed. The trash
		// then becomes the selection, so a second trash touch discards nothing.
		Trash trash = mBoard.getTrash();
		if (trash != null) {

			if (x > trash.getLeft() && x < trash.getRight() && y > trash.getTop() && y < trash.getBottom()) {

				Log.i(tag, "selected On Trash");
				// sound for trash
				AudioController.playSound(SoundsConstants.SOUND_TRASH, false);

				if (prevSelected instanceof Dish) {
					Dish dish = (Dish) prevSelected;
					// Matching foods share the dish's index, so dishid ends up equal to the dish's
					// own index whether or not any food matched.
					int dishid = dish.getPosition().getArrayIndex();
					ArrayList<Food> food_arr = mFood;
					Iterator<Food> it = food_arr.iterator();
					while (it.hasNext()) {
						Food food = it.next();
						if (food.getPosition().getKindIndex() == 5
								&& food.getPosition().getArrayIndex() == dish.getPosition().getArrayIndex()) {
							dishid = food.getPosition().getArrayIndex();
							it.remove();
						}
					}

					mBoard.getDish()[dishid].getFoodList().clear();
					mBoard.getDish()[dishid].setReady(false);

				} else if (prevSelected instanceof Pan) {

					Pan pan = (Pan) prevSelected;
					pan.setFull(false);

					ArrayList<Food> food_arr = mFood;
					Iterator<Food> it = food_arr.iterator();

					while (it.hasNext()) {
						Food food = it.next();

						if (food.getPosition().getKindIndex() == 2
								&& food.getPosition().getArrayIndex() == pan.getPosition().getArrayIndex()) {

							AudioController.stopFryingSound(food.getPosition().getArrayIndex());
							it.remove();

						}
					}

				}

				trash.setSelected(true, currTime);
				prevSelected = trash;
				return true;
			}
		}
		return false;
	}

	// select on Dialog
	private boolean selectOnDialog(float x, float y) {
		// Treats a speech-bubble area beside each plate as a second way to serve it. The area's
		// right edge lies 20 scaled pixels right of the plate's left edge and its bottom matches
		// the plate's bottom. For example, with plate left 500, scale 1 and texture width 120, it
		// spans x 400 to 520.
		ArrayList<Plate> plate = mBoard.getPlates();

		// Loaded on demand because its size is needed for the hit test.
		if (Textures.dialog == null) {
			Textures.loadDialog(mView.getArcadeActivity(), SurfaceUtil.scale);
		}
		int width = Textures.dialog.getWidth();
		int height = Textures.dialog.getHeight();

		for (Plate p : plate) {

			int new_left = (int) (p.getLeft() - width + 20 * SurfaceUtil.scale);
			int new_top = (int) (p.getBottom() - height);

			if (x >= new_left && x <= new_left + width) {
				if (y >= new_top && y <= new_top + height) {

					// Only plates in the STAYING state can be served; a touch on a moving or
					// leaving plate's bubble falls through to later handlers.
					if (p.getStatus() == Plate.STAYING) {

						Log.i(tag, "selected On Dialog");
						// click the plate to feed the customer
						boolean flag = false;

						// if the selected drawable object is a dish with some
						// foods
						if (prevSelected instanceof Dish) {

							if (prevSelected.getPosition().getKindIndex() == 5) {

								Dish dis = (Dish) prevSelected;
								if (dis.isReady()) {

									ArrayList<Integer> dish_food_arr = dis.getFoodList();
									ArrayList<Integer> plate_food_arr = p.getFoodList();

									// food on dish which food are not on plate
									for (int i = 0; i < dish_food_arr.size(); i++) {
										flag = false;
										for (int j = 0; j < plate_food_arr.size(); j++) {
											if (dish_food_arr.get(i).intValue() == plate_food_arr.get(j).intValue()) {
												flag = true;
												break;
											}
										}
										if (flag == false) {
											prevSelected = p;
											return true;
										}
									}

									ArrayList<Food> ffarrayList = mFood;

									// Each copy on this dish adds to the plate's factor: its
									// cooking factor divided by 100 if it needed cooking, else
									// 1.0. It then flies to the plate over 500 ms and is re-tagged
									// kind 1 so that updateMovingFood drops it once it stops.
									for (Food food : ffarrayList) {
										if (food.getPosition().getKindIndex() == 5
												&& food.getPosition().getArrayIndex() == dis.getPosition()
														.getArrayIndex()) {

											if (food.isNeedCook()) {
												p.addFactor(true, food.getFactor() * 1.0f / 100);
											} else {
												p.addFactor(false, 1.0f);
											}

											food.setFoodMoving(currTime, p, 500);
											food.setFoodRotating(currTime, 500);
											food.setPosition(1, p.getPosition().getArrayIndex());
										}
									}

									// Removes from the plate's wanted tiles each tile that was on
									// the dish; when the list becomes empty, updatePlateState
									// counts the plate as served.
									Iterator<Integer> it = plate_food_arr.iterator();
									while (it.hasNext()) {
										Integer a = it.next();
										for (Integer b : dish_food_arr) {
											if (a.intValue() == b.intValue()) {
												it.remove();
											}
										}
									}
									p.setHappyTime(currTime);
									// empty the dish
									dish_food_arr.clear();
									dis.setReady(false);

								}

							}

						}
						prevSelected = p;
						return true;
					}
				}
			}

		}
		return false;
	}

	// select on Plate
	private boolean selectOnPlate(float x, float y) {

		ArrayList<Plate> plate = mBoard.getPlates();
		for (Plate p : plate) {

			if (x > p.getLeft() && x < p.getRight() && y > p.getTop() && y < p.getBottom()) {
				if (p.getStatus() == Plate.STAYING) {

					Log.i(tag, "selected On Plate");
					// click the plate to feed the customer
					boolean flag = false;

					// if the selected drawable object is a dish with some foods in
					if (prevSelected instanceof Dish) {

						if (prevSelected.getPosition().getKindIndex() == 5) {

							Dish dis = (Dish) prevSelected;
							if (dis.isReady()) {

								ArrayList<Integer> dish_food_arr = dis.getFoodList();
								ArrayList<Integer> plate_food_arr = p.getFoodList();

								// food in dish but not in plate
								for (int i = 0; i < dish_food_arr.size(); i++) {

									flag = false;
									for (int j = 0; j < plate_food_arr.size(); j++) {

										if (dish_food_arr.get(i).intValue() == plate_food_arr.get(j).intValue()) {
											flag = true;
											break;
										}
									}
									// Same all-or-nothing check as the dialog: a dish tile the
									// plate no longer wants blocks serving.
									if (flag == false) {
										prevSelected = p;
										return true;
									}
								}

								ArrayList<Food> ffarrayList = mFood;

								// Each dish copy adds to the plate factor, flies to the plate over
								// 500 ms and is re-tagged kind 1 for later removal.
								for (Food food : ffarrayList) {
									if (food.getPosition().getKindIndex() == 5
											&& food.getPosition().getArrayIndex() == dis.getPosition().getArrayIndex()) {

										if (food.isNeedCook()) {
											p.addFactor(true, food.getFactor() * 1.0f / 100);
										} else {
											p.addFactor(false, 1.0f);
										}

										food.setFoodMoving(currTime, p, 500);
										food.setFoodRotating(currTime, 500);
										food.setPosition(1, p.getPosition().getArrayIndex());
									}
								}

								Iterator<Integer> it = plate_food_arr.iterator();
								while (it.hasNext()) {
									Integer a = it.next();
									for (Integer b : dish_food_arr) {
										if (a.intValue() == b.intValue()) {
											it.remove();
										}

									}
								}
								p.setHappyTime(currTime);
								// empty the dish
								dish_food_arr.clear();
								dis.setReady(false);

							}

						}

					}
					prevSelected = p;
					return true;
				}
			}
		}

		return false;
	}

	// select on Dish
	private boolean selectOnDish(float x, float y) {
		// Three cases on a dish hit. If a pan was selected, its eligible food moves onto the dish.
		// If a material was selected and the dish is not full, a copy of a no-cook material is
		// added. Otherwise the dish simply becomes selected, with the dish sound played when it is
		// empty.
		Dish[] dishs = mBoard.getDish();
		for (Dish dish : dishs) {

			if (x > dish.getLeft() && x < dish.getRight() && y > dish.getTop() && y < dish.getBottom()) {

				Log.i(tag, "selected On Dish");

				if (prevSelected instanceof Pan) {

					Log.d(tag, "prevSelected is Pan");

					Pan pan = (Pan) prevSelected;
					ArrayList<Food> food_arr = mFood;

					for (Food food : food_arr) {

						// Fullness and duplicate tiles are checked for each food, so a dish that
						// fills up during the loop accepts no more.
						if (food.getPosition().getKindIndex() == 2
								&& food.getPosition().getArrayIndex() == pan.getPosition().getArrayIndex()
								&& !dish.contain(food.getTile().getNumber()) && !dish.isFull()) {

							// Only pan food whose v_status is 3 moves: the pan is freed, the tile
							// is recorded on the dish, the copy flies there in 500 ms, cooking
							// stops and the dish takes the food's factor.
							if (food.v_status == 3) {

								pan.setFull(false);
								dish.addFood(food.getTile().getNumber());

								food.setVisiable(true);
								food.setPosition(5, dish.getPosition().getArrayIndex());
								food.setFoodMoving(currTime, dish, 500);
								food.setFoodRotating(currTime, 500);

								food.setCooking(false);
								dish.setFactor(food.getFactor());

							} else {

								// Pan food with any other status stays in the pan; the handler
								// returns at once with the dish selected.
								if (!dish.isEmpty()) {
									dish.setClicked(true, currTime);
								} else {
									AudioController.playSound(SoundsConstants.SOUND_DISH, false);
								}
								prevSelected = dish;
								return true;

							}

						}

					}

				} else if (prevSelected instanceof Food && prevSelected.getPosition().getKindIndex() == 4
						&& !dish.isFull()) {

					Log.d(tag, "prevSelected is Food");
					Food prevfood = (Food) prevSelected;

					// food is not need cook and food not in dish
					if (!prevfood.isNeedCook() && !dish.contain(prevfood.getTile().getNumber())) {

						// get food from materials
						Food new_food = new Food();
						new_food.rePosition(prevSelected.getX(), prevSelected.getY(), prevSelected.getWidth(),
								prevSelected.getHeight());
						new_food.setTile(4, prevSelected.getTile().getNumber());
						new_food.setVisiable(true);
						new_food.setPosition(5, dish.getPosition().getArrayIndex());
						new_food.setFoodMoving(currTime, dish, 500);
						new_food.setFoodRotating(currTime, 500);
						new_food.setNeedCook(false);

						mFood.add(new_food);
						dish.addFood(new_food.getTile().getNumber());

						dish.setFactor(100);
						
					}

				} else {

					if (dish.isEmpty()) {
						AudioController.playSound(SoundsConstants.SOUND_DISH, false);
					}
					
				}

				// A dish holding anything is highlighted, whichever case above ran.
				if (!dish.isEmpty()) {
					dish.setClicked(true, currTime);
				}

				prevSelected = dish;
				return true;
			}
		}

		return false;

	}

	// select on Pan
	private boolean selectOnPan(float x, float y) {

		// On a free pan with a material selected, a material that needs cooking is copied into the
		// pan over 1000 ms and the pan is marked full; a no-cook material only shows a toast and
		// selects the pan. On a full pan, the dishes that could take its v_status-3 food are
		// highlighted. In every hit the pan ends up selected.
		ArrayList<Pan> pans = ArcadeBoard.getPans();
		for (Pan pan : pans) {

			if (x > pan.getLeft() && x < pan.getRight() && y > pan.getTop() && y < pan.getBottom()) {

				Log.i(tag, "selected On Pan");
				// if the pan is not full and selected drawable object is
				// a material food, move it into the pan
				if (!(pan.isFull()) && (prevSelected instanceof Food)
						&& (prevSelected.getPosition().getKindIndex() == 4)) {

					Log.i(tag, "Food pan click will moving the food");

					if (((Food) (prevSelected)).isNeedCook()) {

						Food food = new Food();
						food.rePosition(prevSelected.getX(), prevSelected.getY(), prevSelected.getWidth(),
								prevSelected.getHeight());

						food.setTile(4, prevSelected.getTile().getNumber());
						food.setVisiable(true);
						food.setPosition(2, pan.getPosition().getArrayIndex());
						food.setFoodMoving(currTime, pan, 1000);
						food.setFoodRotating(currTime, 1000);

						mFood.add(food);
						pan.setFull(true);
						
					} 
					else {

						Toast.makeText(mView.getArcadeActivity(),
								((Food) prevSelected).getTile().toString() + " can be served directly without cooking.", Toast.LENGTH_SHORT)
								.show();

						pan.setClicked(true);
						prevSelected = pan;
						return true;
					}
				}
				// if the pan is full, will show if the pan can put into the dish
				else if (pan.isFull()) {
					
					ArrayList<Food> food_arr = mFood;
					for (Food food : food_arr) {
						if (food.getPosition().getKindIndex() == 2
								&& food.getPosition().getArrayIndex() == pan.getPosition().getArrayIndex()
								&& (food.v_status == 3)) {
							// Lights only the dishes that are free for this pan's tile, which
							// shows where a follow-up dish touch would place it.
							makeDishClickedTrue(food.getTile().getNumber());
						}
					}
					
				}

				pan.setClicked(true, currTime);
				prevSelected = pan;
				return true;

			}
		}
		return false;
	}

	// select on Moving Food
	private boolean selectOnMovingFood(float x, float y) {
		// Only records the touched copy as the selection. Dishes and pans are tested earlier, so a
		// copy lying inside their bounds is reached through them instead.
		ArrayList<Food> ffArray = mFood;
		for (Food food : ffArray) {

			if (food != null && x > food.getLeft() && x < food.getRight() && y > food.getTop()
					&& y < food.getBottom()) {

				Log.i(tag, "selected On cooking Food");
				prevSelected = food;
				return true;

			}
		}
		return false;
	}

	// select on Tab
	private boolean selectOnTab(float x, float y) {
		// The tab index is kept in the static field; material visibility and tab highlighting
		// change on the next updateFoodState and updateTabState.
		Tab[] tabs = mBoard.getTabs();
		for (int i = 0; i < tabs.length; i++) {
			Tab tab = tabs[i];

			if (tab != null && x > tab.getLeft() && x < tab.getRight() && y > tab.getTop() && y < tab.getBottom()) {

				Log.i(tag, "selected On Tab");
				clickOnTab = i;
				prevSelected = tab;
				return true;

			}
		}
		return false;
	}

	// select on Food
	private boolean selectOnFood(float x, float y) {
		// Only visible materials, meaning those on the current tab, can be hit. The chosen one is
		// highlighted and starts its click animation while the others are unclicked. Targets are
		// lit by need: dishes for a no-cook material, free pans for one that needs cooking.
		ArrayList<Food> foodsTemp = mBoard.getFoods();
		
		for (int i = 0; i < foodsTemp.size(); i++) {
			
			Food food = foodsTemp.get(i);
			if (food != null && food.isVisiable() && x < food.getRight() && x > food.getLeft() && y > food.getTop()
					&& y < food.getBottom()) {
				Log.i(tag, "selected On Food" + food.getTile().toString());
				for (int j = 0; j < foodsTemp.size(); j++) {
					if (j != i) {
						foodsTemp.get(j).setClicked(false);
					}
				}
				food.setClicked(true);
				food.setFoodClick(currTime);
				if (!food.isNeedCook()) {
					// if the material is no need to cook, need a clean dish
					makeDishClickedTrue(food.getTile().getNumber());
				} 
				else {
					// if the material will to be cooked, it need a clean pan
					makePanClickedTrue();
				}
				prevSelected = food;

				return true;

			}
		}
		return false;
	}

	// get cooking's foods
	public ArrayList<Food> getMovingFood() {
		return mFood;
	}

	/**
	 * Per-frame entry point. It rebinds the view and board, then sets currTime before any update
	 * because every step reads it. Plates are spawned before existing plates advance, and the
	 * board is written back to the view at the end.
	 */
	public void updateState(ArcadeView mView, long passedTime) {
		this.mView = mView;
		mBoard = mView.getArcadeBoard();
		currTime = passedTime;
		updateArrow();
		updateGameLevel();
		updatePlateState();
		updateFoodState();
		updateMovingFood();
		updateTabState();
		updateTrashState();
		updateScoreAdd();

		mView.setArcadeBoard(mBoard);
	}

	public void updateArrow() {
	}

	/**
	 * Plate.flag has four customer slots, where -1 marks a free slot and any other value is the
	 * tile index held there. When all slots are free, the first one is filled at once. A free slot
	 * is also filled once more than the level's add time has passed since add_plate_time. After
	 * each addition, add_plate_time moves prepareTime + 700 ms past currTime, which pushes later
	 * slots in the same pass back.
	 */
	public void updateGameLevel() {
		/* add plate */
		boolean flag = true;
		for (int i = 0; i < 4; i++) {
			if (Plate.flag[i] != -1) {
				flag = false;
				break;
			}
		}
		
		for (int i = 0; i < 4; i++) {
			if (flag || ((Plate.flag[i] == -1) && ((currTime - add_plate_time) > (ArcadeLevel.getAddTime(level))))) {
				Log.d(tag, "add a plate");

				Plate plate = new Plate();
				// Draws random tile indexes 0–7 until the new plate reports the index as
				// available.
				int tile_index = mRandom.nextInt(8);
				while (!plate.isTileAvalible(tile_index)) {
					tile_index = mRandom.nextInt(8);
				}
				
				plate.setTile(1, tile_index);
				plate.setLevel(level);
				
				// The plate starts at the right edge of the field. Its y is 143 minus the sprite
				// height divided by scale.
				float x = SurfaceUtil.GAMEFIELD_WIDTH;
				float y = 143 - plate.getDrawable().getHeight() * 1.0f / SurfaceUtil.scale;
				int width = plate.getDrawable().getWidth();
				int height = plate.getDrawable().getHeight();
				plate.initPosition(x, y, width, height);
				
				// add Food for Plate
				ArcadeLevel.plateAddFood(level, plate);
				// The plate waits prepareTime + 700 ms, then moves for 2000 ms toward slot i, and
				// the slot records its tile.
				plate.setMove(currTime + ArcadeView.prepareTime + 700, 2000, i);
				
				plate.setStatus(Plate.MOVING);
				mBoard.getPlates().add(plate);
				add_plate_time = currTime + ArcadeView.prepareTime + 700;
				Plate.flag[i] = tile_index;
				flag = false;
				
			}
		}

	}

	/**
	 * Advances each plate by status. A STAYING plate with no wanted tiles left is served: it gets
	 * a score label and points, turns happy and leaves. A STAYING plate whose time is over adds a
	 * sad count, turns angry and leaves. OUT plates are removed through the iterator.
	 */
	private void updatePlateState() {
		Iterator<Plate> it = mBoard.getPlates().iterator();
		while (it.hasNext()) {
			Plate p = it.next();
			
			// plate is moving
			if (p.getStatus() == Plate.MOVING) {
				p.updateMove(currTime);
			}
			// plate is arrived
			else if (p.getStatus() == Plate.STAYING) {
				// success
				if (p.getFoodList().size() == 0) {
					// success
					p.setStatus(Plate.LEAVING);
					// The slot is freed as soon as the plate starts leaving, so updateGameLevel
					// can schedule a replacement while this one is still on screen.
					Plate.flag[p.getMovePos()] = -1;
					
					ScoreAdd add = new ScoreAdd();
					addScore = p.getScore();
					// The label appears 500 ms later at this plate's slot.
					add.setReady(String.valueOf(addScore), currTime + 500, p.getMovePos());
					score_arr.add(add);
					
					updateGameAdd();
					p.setLeave(currTime, 1000);
					p.setHappy();
					
				} 
				// over time
				else if (p.isTimeOver(currTime)) {
					
					SadCount.addSadCount(currTime);
					
					p.setStatus(Plate.LEAVING);
					Plate.flag[p.getMovePos()] = -1;
					p.setLeave(currTime, 1000);
					p.setAngry();

				}

				p.updateHappyTime(currTime);
				
			} 
			// plate is leaving
			else if (p.getStatus() == Plate.LEAVING) {
				
				p.updateLeave(currTime);
				
			} 
			// plate has left
			else if (p.getStatus() == Plate.OUT) {
				
				// The sad count is checked only when a plate reaches OUT, so game over with code 3
				// comes after the third angry customer has finished leaving.
				if (SadCount.getSadCount() >= 3) {
				
					mView.setGameOver(3, currTime);
				}
				
				it.remove();
			}

		}
	}

	private void updateGameAdd() {
		score += addScore;
	}

	/**
	 * Shows only the materials of the selected tab and animates a material only while it is
	 * clicked.
	 */
	public void updateFoodState() {
		ArrayList<Food> ffArray = mBoard.getFoods();

		for (Food food : ffArray) {
			if (food.getBelongTab() == clickOnTab) {
				food.setVisiable(true);
			} 
			else {
				food.setVisiable(false);
			}
			if (food.isClicked()) {
				food.updateFoodClick(currTime);
			}

		}

	}

	/**
	 * Updates each copy according to its kind index. Pan copies move, and on arrival start frying
	 * and cooking once. Dish copies move, and once still they mark their dish ready and update
	 * their slice. Plate copies move and rotate, and are removed in the second pass once they
	 * stop.
	 */
	public void updateMovingFood() {
		ArrayList<Food> fArray = mFood;

		for (Food food : fArray) {
			
			// A pan copy with v_status 3 has its frying sound stopped on every frame.
			if (food.v_status == 3 && food.getPosition().getKindIndex() == 2) {
				AudioController.stopFryingSound(food.getPosition().getArrayIndex());	
			}

			if (food.isCooking()) {
				food.updateDrawable(currTime);
				food.updateDstRect();
			}

			Position position = food.getPosition();
			if (position.getKindIndex() == 2) {
				if (food.isMoving()) {
					food.updateFoodMoving(currTime);
				}

				if (food.isRotating()) {
					food.updateFoodRotating(currTime);
				}
				if (!food.isMoving()) {

					// start_cooking_time stays -1 until arrival, so the frying sound and cooking
					// start only once for each copy.
					if (food.start_cooking_time == -1) {
						AudioController.playFryingSound(food.getPosition().getArrayIndex());
						food.start_cooking_time = currTime;
						food.setCooking(true);
					}
					
				}
			} 
			else if (position.getKindIndex() == 5) {
				
				if (food.isMoving()) {
					food.updateFoodMoving(currTime);
				}

				if (food.isRotating()) {
					food.updateFoodRotating(currTime);
				}

				if (!food.isMoving()) {
					
					// Marking the dish ready is what allows selectOnPlate and selectOnDialog to
					// serve it.
					mBoard.getDish()[food.getPosition().getArrayIndex()].setReady(true);
					food.updateSlice();
					
				}
			} else if (position.getKindIndex() == 1) {
				if (food.isMoving()) {
					food.updateFoodMoving(currTime);
				}

				if (food.isRotating()) {
					Log.d(tag, "beging to Rotating");
					food.updateFoodRotating(currTime);
				}
				
			}

		}

		// Removal uses a separate Iterator pass, because removing inside the for-each above would
		// make ArrayList throw ConcurrentModificationException.
		Iterator<Food> it = fArray.iterator();
		while (it.hasNext()) {
			Food f = it.next();
			
			if (f.getPosition().getKindIndex() == 1 && !f.isMoving()) {
				it.remove();
			}

		}

	}

	/**
	 * Keeps exactly the tab at index clickOnTab highlighted.
	 */
	public void updateTabState() {
		Tab[] tabs = mBoard.getTabs();
		for (int i = 0; i < tabs.length; i++) {
			Tab tab = tabs[i];
			if (i == clickOnTab) {
				tab.setClicked(true);
			} 
			else {
				tab.setClicked(false);
			}
		}
	}

	public void updateTrashState() {
		Trash trash = mBoard.getTrash();
		trash.updateTime(currTime);

	}

	/**
	 * Advances each label's timer, then drops labels that are null or no longer effective, using
	 * an iterator so removal during the walk is allowed.
	 */
	public void updateScoreAdd() {
		ArrayList<ScoreAdd> sca_arr = score_arr;

		for (ScoreAdd s : sca_arr) {
			if (s != null) {
				s.updateTime(currTime);
				s.isEffective();
			}
		}

		Iterator<ScoreAdd> it = sca_arr.iterator();
		while (it.hasNext()) {
			ScoreAdd s = it.next();
			
			if (s == null || !s.isEffective()) {
				it.remove();
			}

		}

	}

	// start a new game
	public void startNewGame(int level) {

		// Resets shared state before the board is built, then builds the board for the stored
		// level.
		resetStatus(level);

		mBoard = new ArcadeBoard(this.level);

		mView.setArcadeBoard(mBoard);
		// A new game goes to GAME_LOADING and then startGame, while againGame switches straight
		// to GAME_RUNNING.
		mView.setArcadeStatus(ArcadeView.GAME_LOADING);
		mView.startGame();

	}

	/**
	 * Same reset and rebuild as startNewGame, but the status switches straight to GAME_RUNNING
	 * without calling startGame.
	 */
	public void againGame(int level) {

		resetStatus(level);

		mBoard = new ArcadeBoard(level);

		mView.setArcadeBoard(mBoard);
		mView.setArcadeStatus(ArcadeView.GAME_RUNNING);

	}

	public void pauseGame() {
		Log.d(tag, "pauseGame");
		mView.pauseGame();
	}

	/**
	 * Frees all plate slots and resets tab, score, plate timer, labels, the level tables, the sad
	 * count and moving food, then resets the view and hides both feature views.
	 */
	public void resetStatus(int level) {

		for (int i = 0; i < Plate.flag.length; i++) {
			Plate.flag[i] = -1;
		}

		clickOnTab = 0;
		score = 0;
		addScore = 0;
		add_plate_time = 0;
		this.level = level;

		score_arr.clear();
		
		ArcadeLevel.setAddPlateTime();
		ArcadeLevel.setTargetScore();
		ArcadeLevel.setTargetSecond();
		ArcadeLevel.setMeatArr();
		ArcadeLevel.setVegArr();
		ArcadeLevel.setSweetArr();
		ArcadeLevel.setPanArr();
		ArcadeLevel.setDishArr();
		SadCount.resetSadCount();
		mFood.clear();
		mView.resetStatus();
		
		if (ArcadeActivity.FeatureViewDefault != null) {
			
			ArcadeActivity.FeatureViewDefault.setVisibility(View.GONE);
        }

		if (ArcadeActivity.FeatureViewPause != null) {
			
			ArcadeActivity.FeatureViewPause.setVisibility(View.GONE);
        }
		
	}

	public ArcadeBoard getGameBoard() {
		return mBoard;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Static, so the selected tab index can be read without a controller instance.
	 */
	public static int getBelongTab() {
		return clickOnTab;
	}
	/**
	 * Returns the live list, which updateScoreAdd prunes each frame.
	 */
	public ArrayList<ScoreAdd> getScoreAdd(){
		return score_arr;
	}
}
