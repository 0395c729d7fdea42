/*
 * Turns touch coordinates into time-mode game actions and advances that game's state once per
 * frame. selectItemByArea picks hit tests by the view's game status; each test compares the point
 * against a rectangle in design units, scaled by SurfaceUtil.scale and shifted by the game
 * offsets. A tapped Food is kept in prevSelected, and a later tap on a plate or its dialog removes
 * one matching number from that plate's food list. updateState refreshes mBoard and the static
 * currTime, then spawns plates into free slots of the static Plate.timeModeFlag array, swaps
 * flagged foods, moves plates through their states and expires score popups.
 */
package com.master.cooking;

import android.util.Log;
import android.view.View;

import com.master.core.DrawableObject;
import com.master.core.Food;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.ScoreAdd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TimeModeController {
	private TimeModeBoard mBoard;
	private TimeModeView mView;
	private final String tag = "TimeModeController";
	/**
	 * Starts as a placeholder Pan so the setClicked(false) call in selectItemByArea has a target
	 * before anything is tapped; afterwards it holds the last tapped Food or Plate.
	 */
	private DrawableObject prevSelected;
	private int score = 0;
	private int addScore = 0;
	private Random mRandom = new Random();

	/**
	 * Static, so it is shared by every instance; updateState sets it each frame, and selectOnFood
	 * uses it as the click timestamp.
	 */
	private static long currTime;
	/**
	 * Reference time for spawning; a new plate needs currTime to exceed this by more than 500.
	 */
	private long add_plate_time = 0;

	/**
	 * Entries are appended when a plate is finished, pruned in updateScoreAdd and exposed through
	 * getScoreAdd.
	 */
	private ArrayList<ScoreAdd> score_arr = new ArrayList<ScoreAdd>(); // 分数添加效果

	public TimeModeController(TimeModeView view) {
		mView = view;
		prevSelected = new Pan();
	}

	/**
	 * The first test that hits wins, so the pause button beats plate dialogs, dialogs beat foods,
	 * and foods beat plates; selectOnDialog and the later tests read mBoard, so a board must
	 * already be set.
	 */
	public void selectItemByArea(float x, float y) {
		if (mView.getGameStatus() == TimeModeView.GAME_RUNNING) {
			// Only the highlight is cleared; prevSelected itself is kept so a food tap followed by
			// a plate tap still pairs them.
			prevSelected.setClicked(false);
			if (selectOnPause(x, y))
				return;
			if (selectOnDialog(x, y))
				return;
			if (selectOnFood(x, y))
				return;
			if (selectOnPlate(x, y))
				return;
		} else if (mView.getGameStatus() == TimeModeView.GAME_PAUSE) {
			// While help is shown during pause, any tap resumes the game before the pause buttons
			// are checked.
			if(mView.getShowHelp()){
				mView.resumeGame();
				return;
			}
			if (selectOnResume(x, y))
				return;
			if (selectOnAgain(x, y))
				return;
			if (selectOnMenu(x, y))
				return;
			if (selectOnSound(x, y))
				return;
			if (selectOnHelp(x, y))
				return;
		} else if (mView.getGameStatus() == TimeModeView.GAME_OVER) {
			if (selectOnGameOverMenu(x, y))
				return;
			if (selectOnGameOverAgain(x, y))
				return;
		}
	}

	/**
	 * Button rectangle: origin (302, 310) in design units, sized by the pause_menu bitmap; with
	 * scale 1.5 and zero offsets, x runs from 453 to 453 plus the bitmap width.
	 */
	private boolean selectOnGameOverMenu(float x, float y) {
		if (x >= 302*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET 
				&& x <= 302*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_menu.getWidth()
				&& y >= 310*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 310*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_menu.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pressed = 10;
			// Bitmaps and sounds are released and the static RestaurantActivity.cleanBitmap flag
			// is set before the activity finishes.
			Textures.cleanBitmap();
			RestaurantActivity.cleanBitmap = true;
			AudioController.destorySounds();
			mView.getTimeModeActivity().finish();
			return true;
		}
		return false;
	}

	private boolean selectOnGameOverAgain(float x, float y) {
		if (x >= 414*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 414*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_again.getWidth()
				&& y >= 310*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET
				&& y <= 310*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_again.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
	
	        // Music is restarted only when sound is on: a new looping player if none exists,
	        // otherwise the existing one resumes.
	        if (RestaurantActivity.isplaysound)
	        {
	            if(RokonMusic.getMediaPlayer()==null)
	            { 
	                RokonMusic.play(mView.getTimeModeActivity(), "sound/game_view_music.ogg", true);
	            }else {
	            	RokonMusic.onResume();
	            }
	        }
	        // 记录最高分
	        mView.getTimeModeActivity().saveBestScore(score);
			mView.pressed = 9;
			// The 150 ms delay shows the pressed button first; AGAIN_GAME then restarts.
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150L);
			return true;
		}

		return false;
	}

	private boolean selectOnPause(float x, float y) {
		// The area reaches past the icon: x runs from 735 to 755 scaled plus the bitmap width, and
		// y from 0 to 20 scaled plus its height, so there are 20 extra design units to the right
		// and below.
		if (x >= 735*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 755*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_btn.getWidth()
				&& y >= 0*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 20*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_btn.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pauseGame();
			return true;
		}
		return false;
	}

	private boolean selectOnResume(float x, float y) {
		// 点击暂停面板右侧区域或继续按钮都恢复游戏
		if (x >= Textures.pause_bg.getWidth()+SurfaceUtil.GAME_X_OFFSET
				|| (x >= 225*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 225*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_begin.getWidth()
				&& y >= 200*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 200*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_begin.getHeight())) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.resumeGame();
			return true;
		}
		return false;
	}

	private boolean selectOnAgain(float x, float y) {
		// Same steps as the game-over restart: music, best score, pressed state 9, then AGAIN_GAME
		// after 150 ms.
		if (x >= 89*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 89*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_again.getWidth()
				&& y >= 125*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 125*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_again.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			if (RestaurantActivity.isplaysound)
	        {
				if(RokonMusic.getMediaPlayer()==null)
	            {
					RokonMusic.play(mView.getTimeModeActivity(), "sound/game_view_music.ogg", true);
	            }else {
	            	RokonMusic.onResume();
	            }
	         
	        }
			//记录最高分
	        mView.getTimeModeActivity().saveBestScore(score);
			mView.pressed = 9;
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.AGAIN_GAME, 150L);
			return true;
		}
		return false;
	}

	private boolean selectOnMenu(float x, float y) {
		if (x >= 89*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 89*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_menu.getWidth()
				&& y >= 250*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 250*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_menu.getHeight()) {
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mView.pressed = 10;
			Textures.cleanBitmap();
			RestaurantActivity.cleanBitmap = true;
			AudioController.destorySounds();
			mView.getTimeModeActivity().finish();
			return true;
		}
		return false;
	}

	private boolean selectOnSound(float x, float y) {
		if (x >= 30*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 30*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.pause_sound.getWidth()
				&& y >= 370*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 370*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.pause_sound.getHeight()) {
			// The click sound plays only after sound is switched on, so switching it off is
			// silent.
			if(RestaurantActivity.isplaysound)
				RestaurantActivity.isplaysound = false;
			else{
				RestaurantActivity.isplaysound = true;
				AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			}
			mView.pressed = 11;
			return true;
		}
		return false;
	}
	/**
	 * 点击帮助图标
	 * */
	private boolean selectOnHelp(float x, float y) {
		// The button size comes from Textures.getTimeHelpWidth/Height; the help bitmap is loaded
		// only when still null.
		if (x >= 148*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET
				&& x <= 148*SurfaceUtil.scale+SurfaceUtil.GAME_X_OFFSET + Textures.getTimeHelpWidth()
				&& y >= 370*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET 
				&& y <= 370*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET + Textures.getTimeHelpHeight()) {
			if (Textures.time_help==null) {
				Textures.loadTimeHelp(mView.getTimeModeActivity(), SurfaceUtil.scale);
			}
			mView.pressed = 12;
			
			// Both feature views are hidden before SHOW_HELP is posted 150 ms later.
			if(TimeModeActivity.FeatureViewDefault!=null)
				TimeModeActivity.FeatureViewDefault.setVisibility(View.GONE);
			if(TimeModeActivity.FeatureViewPause!=null)
				TimeModeActivity.FeatureViewPause.setVisibility(View.GONE);
			
			mView.getHandler().sendEmptyMessageDelayed(SurfaceUtil.SHOW_HELP, 150L);
			
			return true;
		}
		return false;
	}

	private boolean selectOnDialog(float x, float y) {
		ArrayList<Plate> plates = mBoard.getPlates();
		int width = Textures.dialog.getWidth();
		int height = Textures.dialog.getHeight();
		for (Plate plate : plates) {
			// The dialog bitmap is drawn left of the plate, overlapping it by 20 scaled units:
			// with plate left 400, dialog width 120 and scale 1, left is 300 and the area spans
			// 300 to 420.
			int left = (int) (plate.getLeft() - width + 20*SurfaceUtil.scale);
			int top = (int) (plate.getBottom() - height);
			if (x >= left && x <= left + width && y >= top && y <= top + height) {
				Log.d(tag, "select On Dialog");
				if (prevSelected != null && prevSelected instanceof Food) {
					Food food = (Food) prevSelected;
					boolean isRemove = false;
					for (Iterator<Integer> it = plate.getFoodList().iterator(); it
							.hasNext();) {
						int number = it.next();
						// Only the first match is removed, so one tap fills one entry of the
						// plate's list.
						if (food.getTile().getNumber() == number) {
							it.remove();
							isRemove = true;
							break;
						}
					}
					if (isRemove == true) { // 判断这个plate中被点击的食谱在其他plate中有无相同的
						boolean sameFlag = false;
						// This runs after the removal, so the plate just served counts only if it
						// still holds another copy.
						for (Plate platea : plates) {
							ArrayList<Integer> platefoods = platea
									.getFoodList();
							for (int i : platefoods) {
								if (food.getTile().getNumber() == i) {
									sameFlag = true;
									break;
								}
							}
						}
						// count is how many foods on the board currently show this number.
						ArrayList<Food> foods = mBoard.getFoods();
						int count = 0;
						for (Food foood : foods) {
							if (foood.getTile().getNumber() == food.getTile()
									.getNumber()) {
								++count;
							}
						}
						// With count 1 and no plate still wanting the number, it goes on the
						// lacked list and the food is swapped; with count 2 the food is swapped
						// without marking it lacked; any other count leaves it unchanged.
						if (count == 1 && sameFlag == false) { // 判断菜谱中该食物暂时没数了
							Log.d(tag, "make lacked add this number"); // add to lack
							mBoard.addNextLacked(food.getTile().getNumber());
							food.setNeedChange(true);
						} else if (count == 2) {
							food.setNeedChange(true);
						}
					}
				}
				// The plate becomes the selection even if nothing matched, so tapping a second
				// plate needs a new food tap first.
				prevSelected = plate;
				return true;
			}
		}
		return false;
	}

	private boolean selectOnFood(float x, float y) {
		ArrayList<Food> foods = mBoard.getFoods();
		for (Food food : foods) {
			if (x >= food.getSrcLeft() && x <= food.getSrcRight()
					&& y >= food.getSrcTop() && y <= food.getSrcBottom()) {
				Log.d(tag, "select On Food");
				for (Food fooda : foods)
					fooda.setClicked(false);
				food.setClicked(true);
				food.setFoodClick(currTime);
				prevSelected = food;
				return true;
			}
		}
		return false;
	}

	private boolean selectOnPlate(float x, float y) {
		ArrayList<Plate> plates = mBoard.getPlates();
		for (Plate plate : plates) {
			// Same food-to-plate logic as selectOnDialog, hit-tested against the plate's own
			// bounds.
			if (x >= plate.getLeft() && x <= plate.getRight()
					&& y >= plate.getTop() && y <= plate.getBottom()) {
				Log.d(tag, "select On Plate");
				if (prevSelected != null && prevSelected instanceof Food) {
					Food food = (Food) prevSelected;
					boolean isRemove = false;
					for (Iterator<Integer> it = plate.getFoodList().iterator(); it
							.hasNext();) {
						int number = it.next();
						if (food.getTile().getNumber() == number) {
							it.remove();
							isRemove = true;
							break;
						}
					}
					if (isRemove == true) { // 判断这个plate中被点击的食谱在其他plate中有无相同的
						boolean sameFlag = false;
						for (Plate platea : plates) {
							ArrayList<Integer> platefoods = platea
									.getFoodList();
							for (int i : platefoods) {
								if (food.getTile().getNumber() == i) {
									sameFlag = true;
									break;
								}
							}
						}
						ArrayList<Food> foods = mBoard.getFoods();
						int count = 0;
						for (Food foood : foods) {
							if (foood.getTile().getNumber() == food.getTile()
									.getNumber()) {
								++count;
							}
						}
						if (count == 1 && sameFlag == false) { // 判断菜谱中该食物暂时没数了
							Log.d(tag, "make lacked add this number"); // add to lack
							mBoard.addNextLacked(food.getTile().getNumber());
							food.setNeedChange(true);
						} else if (count == 2) {
							food.setNeedChange(true);
						}
					}
				}
				prevSelected = plate;
				return true;
			}
		}
		return false;
	}

	public void updateState(TimeModeView view, long curr) {
		mView = view;
		mBoard = view.getGameBoard();
		currTime = curr;

		// Spawning runs first so new plates exist before food and plate updates; score popups are
		// aged last.
		updateGameLevel();
		updateFoodState();
		updatePlateState();
		updateScoreAdd();
	}

	private void updateGameLevel() {
		// Four slots; a slot is free when its flag is -1.
		for (int i = 0; i < 4; ++i) {
			if (Plate.timeModeFlag[i] == -1
					&& currTime - add_plate_time > 500) {
				Plate plate = new Plate();
				// Tiles are 0 to 7, redrawn until the plate accepts one.
				int tile = mRandom.nextInt(8);
				while (!plate.isTileAvalible(tile)) {
					tile = mRandom.nextInt(8);
				}
				plate.setTile(1, tile);
				// The plate starts at the right edge of the game field, with its bottom 143 design
				// units down.
				plate.initSrcPosition(SurfaceUtil.GAMEFIELD_WIDTH,
						143.0f - plate.getDrawable().getHeight() * 1.0f/SurfaceUtil.scale,
						plate.getDrawable().getWidth(),
						plate.getDrawable().getHeight());
				plateAddFood(plate);
				// Movement starts after prepareTime and lasts 1500 toward slot i.
				plate.setMove(currTime + TimeModeView.prepareTime, 1500, i);
				plate.setStatus(Plate.MOVING);
				mBoard.getPlates().add(plate);

				add_plate_time = currTime + TimeModeView.prepareTime;
				Plate.timeModeFlag[i] = tile; // tile下标
			}
		}
	}

	/**
	 * Foods marked during a tap get their new tile here; clicked foods advance their click effect
	 * with currTime.
	 */
	private void updateFoodState() {
		ArrayList<Food> foods = mBoard.getFoods();
		for (Food food : foods) {
			if (food.isNeedChange()) {
				makeFoodChange(food);
			}
			if (food.isClicked())
				food.updateFoodClick(currTime);
		}
	}

	private void updatePlateState() {
		ArrayList<Plate> plates = mBoard.getPlates();
		Iterator<Plate> it = plates.iterator();
		while (it.hasNext()) {
			Plate plate = it.next();
			// MOVING moves in, STAYING waits for food, LEAVING leaves, OUT is dropped from the list.
			if (plate.getStatus() == Plate.MOVING) {
				plate.updateMove(currTime);
			} else if (plate.getStatus() == Plate.STAYING) {
				// 查看当前划区的食物是否为空
				if (plate.getFoodList().size() == 0) {// 把区域的食物已经完全放好了
					plate.setStatus(Plate.LEAVING);
					// Clearing the slot flag lets updateGameLevel spawn a new plate there.
					Plate.timeModeFlag[plate.getMovePos()] = -1;
					
					ScoreAdd scoreAdd = new ScoreAdd();
					// A finished plate is worth 200 points; the popup is tied to the plate's slot,
					// and updateGameAdd adds the points.
					addScore = 200;
					scoreAdd.setReady(String.valueOf(addScore),currTime,plate.getMovePos());
					score_arr.add(scoreAdd);
					updateGameAdd();
					plate.setLeave(currTime, 1000);
					plate.setHappy();
				} else {
					boolean isOver = plate.isTimeOver(currTime);
					// A plate that runs out of time leaves without points.
					if (isOver) {
						plate.setStatus(Plate.LEAVING);
						Plate.timeModeFlag[plate.getMovePos()] = -1;
						plate.setLeave(currTime, 1000);
					}
				}
			} else if (plate.getStatus() == Plate.LEAVING) {
				plate.updateLeave(currTime);
			} else if (plate.getStatus() == Plate.OUT) {
				// Removing through the iterator keeps the loop valid while the list shrinks.
				it.remove();
			}
		}
	}

	private void updateScoreAdd() {
		for (ScoreAdd sc : score_arr) {
			if (sc != null){
				sc.updateTime(currTime);
				// The return value is not used here; the loop below removes spent entries.
				sc.isEffective();
			}
		}

		// The second pass drops null entries and those no longer effective.
		Iterator<ScoreAdd> iterator = score_arr.iterator();
		while (iterator.hasNext()) {
			ScoreAdd sca = iterator.next();
			if (sca == null || !sca.isEffective()) {
				iterator.remove();
			}
		}
	}

	private void updateGameAdd() {
		score += addScore;
	}

	private void makeFoodChange(Food food) {
		// The old number is saved so it can return to the unused pool after the swap.
		int number = food.getTile().getNumber();
		int nextUnused = mBoard.getNextUnused();
		if (mBoard.isLackedContain(nextUnused)) {

			// Boxing selects remove(Object), so the number is removed by value, not treated as an
			// index.
			mBoard.getLacked().remove(new Integer(nextUnused));
		}
		// The food takes the board's next unused number, which comes off the lacked list first if
		// it was there.
		food.setTileChange(4, nextUnused);
		food.setNeedChange(false);
		mBoard.addNextUnused(number);
	}

	// 初始化plate时附加两个不同的食物
	private void plateAddFood(Plate plate) {
		// Two numbers from getGameNum, redrawn until they differ.
		int number1 = getGameNum();
		int number2 = getGameNum();
		while (number1 == number2) {
			number2 = getGameNum();
		}
		plate.addFood(number1);
		plate.addFood(number2);
	}

	private int getGameNum() {
		// Numbers 1 to 16, redrawn while the number is on the board's lacked list.
		int num = mRandom.nextInt(16) + 1;
		while (mBoard.getLacked().contains(new Integer(num))) { // 缺少数的食物不弹出
			num = mRandom.nextInt(16) + 1;
		}
		return num;
	}

	public void startNewGame() {
		// State is reset before the fresh board is created and handed to the view.
		resetStatus();
		mBoard = new TimeModeBoard();
		mView.setTimeModeBoard(mBoard);
		// GAME_LOADING is the starting state; againGame goes straight to GAME_RUNNING.
		mView.setGameStatus(TimeModeView.GAME_LOADING); // 先设置成正在开始状态
	}

	public void againGame() {
		resetStatus();
		mBoard = new TimeModeBoard();
		mView.setTimeModeBoard(mBoard);
		mView.setGameStatus(TimeModeView.GAME_RUNNING); // 重新开始的话直接进入游戏状态
	}

	public void pauseGame() {
		mView.pauseGame();
	}

	public void endGame() {
		mView.endGame();
	}

	public int getScore() {
		return score;
	}

	public TimeModeBoard getGameBoard() {
		return mBoard;
	}

	public ArrayList<ScoreAdd> getScoreAdd() {
		return score_arr;
	}

	public void resetStatus() {
		score = 0;
		// Every slot flag is cleared so spawning starts over; the spawn gap and popups reset with
		// it.
		for (int i = 0; i < Plate.timeModeFlag.length; ++i) {
			Plate.timeModeFlag[i] = -1;
		}
		add_plate_time = 0;
		addScore = 0;
		score_arr.clear();
		mView.resetStatus();
		if(TimeModeActivity.FeatureViewDefault!=null)
			TimeModeActivity.FeatureViewDefault.setVisibility(View.GONE);
		if(TimeModeActivity.FeatureViewPause!=null)
			TimeModeActivity.FeatureViewPause.setVisibility(View.GONE);
	}
}
