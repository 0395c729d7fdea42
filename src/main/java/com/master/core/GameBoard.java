/*
 * Holds the kitchen board's plates, pans, foods, three tabs, three dishes, a trash and a bar, and
 * builds their layout. The constructor creates four pans in a static list that every board shares,
 * and clears that list first, so a new board replaces the pans of any earlier one.
 * initGameBoardLayout must run after construction and only once Textures can return tile and food
 * bitmaps, because it sizes the trash, bar, tabs and foods from those bitmaps. Each food is
 * assigned to tab 0, 1 or 2, and the foods of the tab GameController reports as current are made
 * visible.
 */
package com.master.core;

import com.master.cooking.GameController;
import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

import java.io.Serializable;
import java.util.ArrayList;

public class GameBoard implements Serializable {
	
	private static final long serialVersionUID = -1669854459861962105L;
	private final ArrayList<Plate> mPlate;
	/**
	 * Static, so one pan list is shared by every GameBoard and is not part of the serialized
	 * state; the constructor clears and refills it with exactly four pans.
	 */
	private static ArrayList<Pan> mPan = new ArrayList<Pan>();
	/**
	 * Static like the pans, so the same arrow is returned for every board and is not serialized.
	 */
	private static Arrow arrow = new Arrow();
	private ArrayList<Food> mFood = new ArrayList<Food>();
	/**
	 * Fixed three slots for tabs and dishes; they stay null until initGameBoardLayout fills them.
	 */
	private Tab[] mTab = new Tab[3];
	private Dish[] mDish = new Dish[3];
	private final Trash mTrash;
	private Bar mBar;
	
	public GameBoard() {
		mPlate = new ArrayList<Plate>();
		mPlate.clear();
		// Clearing the shared list keeps it at four pans when boards are built again;
		// initGameBoardLayout reads indexes 0 to 3 and would fail with fewer.
		mPan.clear();
		mFood.clear();
		mTrash = new Trash();
		mBar = new Bar();
		Pan pan = new Pan();
		// Every pan gets first value 2, and the second value numbers the pans 0 to 3, following
		// the same pattern as dishes (5, i) and foods (4, i).
		pan.setPosition(2, 0);
		mPan.add(pan);
		pan = new Pan();
		pan.setPosition(2, 1);
		mPan.add(pan);
		pan = new Pan();
		pan.setPosition(2, 2);
		mPan.add(pan);
		pan = new Pan();
		pan.setPosition(2, 3);
		mPan.add(pan);
	}

	/**
	 * 设置界面各元素大小以及初始位置。
	 */
	public void initGameBoardLayout() {
		// Dish width and height are 120 and 123 times SurfaceUtil.scale, while x and y are passed
		// as fixed numbers.
		mDish[0] = new Dish();
		mDish[0].initPosition(305, 200, 120 * SurfaceUtil.scale, 123 * SurfaceUtil.scale);
		mDish[0].setPosition(5, 0);
		mDish[1] = new Dish();
		mDish[1].initPosition(244, 311, 120 * SurfaceUtil.scale, 123 * SurfaceUtil.scale);
		mDish[1].setPosition(5, 1);
		mDish[2] = new Dish();
		mDish[2].initPosition(367, 311, 120 * SurfaceUtil.scale, 123 * SurfaceUtil.scale);
		mDish[2].setPosition(5, 2);
		
		// The trash takes its size from tile bitmap (6, 0), and the same pair is used for its
		// position and tile.
		mTrash.initPosition(740, 53, Textures.getTileBitmap(6, 0).getWidth(), Textures.getTileBitmap(6, 0).getHeight());
		mTrash.setPosition(6, 0);
		mTrash.setTile(6, 0);
		
		// The bar is only sized and placed here, with no position or tile pair set.
		mBar.initPosition(257, 2, Textures.getTileBitmap(7, 2).getWidth(), Textures.getTileBitmap(7, 2).getHeight());

		mTab[0] = new Tab();
		mTab[0].initPosition(500, 412, Textures.getTileBitmap(3, 1).getWidth(), Textures.getTileBitmap(3, 1).getHeight());
		mTab[0].setTile(3, 1);
		mTab[1] = new Tab();
		mTab[1].initPosition(600, 412, Textures.getTileBitmap(3, 3).getWidth(), Textures.getTileBitmap(3, 3).getHeight());
		mTab[1].setTile(3, 3);
		mTab[2] = new Tab();
		mTab[2].initPosition(700, 412, Textures.getTileBitmap(3, 5).getWidth(), Textures.getTileBitmap(3, 5).getHeight());
		mTab[2].setTile(3, 5);
		// Marks the current tab as clicked; GameController.getBelongTab() must return 0, 1 or 2,
		// or the array access throws.
		mTab[GameController.getBelongTab()].setClicked(true);
		// pan
		mPan.get(0).initPosition( 36 , 208 , SurfaceUtil.scale*100 ,  SurfaceUtil.scale*90 );
		mPan.get(1).initPosition( 158 , 208 , SurfaceUtil.scale*100 ,  SurfaceUtil.scale*90 );
		mPan.get(2).initPosition( 16 , 346 , SurfaceUtil.scale*100 , SurfaceUtil.scale*90 );
		mPan.get(3).initPosition( 135 , 346 , 100*SurfaceUtil.scale , 90*SurfaceUtil.scale );
		// food
		mFood.clear();
		// Food i (counting from 0) is sized by food bitmap (i+1, 0), uses tile (4, i+1) and
		// position (4, i); the first food uses bitmap (1, 0), tile (4, 1) and position (4, 0).
		Food food = new Food();
		food.initPosition(480, 227, Textures.getFoodBitmap(1, 0).getWidth(), Textures.getFoodBitmap(1, 0).getHeight());
		food.setTile(4, 1);
		food.setBelongTab(0);
		food.setPosition(4, 0);
		mFood.add(food);
		food = new Food();
		food.initPosition(560, 227, Textures.getFoodBitmap(2, 0).getWidth(), Textures.getFoodBitmap(2, 0).getHeight());
		food.setTile(4, 2);
		food.setBelongTab(0);
		food.setPosition(4, 1);
		mFood.add(food);
		food = new Food();
		food.initPosition(660, 227, Textures.getFoodBitmap(3, 0).getWidth(), Textures.getFoodBitmap(3, 0).getHeight());
		food.setTile(4, 3);
		food.setBelongTab(0);
		food.setPosition(4, 2);
		mFood.add(food);
		food = new Food();
		food.initPosition(500, 332, Textures.getFoodBitmap(4, 0).getWidth(), Textures.getFoodBitmap(4, 0).getHeight());
		food.setTile(4, 4);
		food.setBelongTab(0);
		food.setPosition(4, 3);
		mFood.add(food);
		food = new Food();
		food.initPosition(595, 332, Textures.getFoodBitmap(5, 0).getWidth(), Textures.getFoodBitmap(5, 0).getHeight());
		food.setTile(4, 5);
		food.setBelongTab(0);
		food.setPosition(4, 4);
		mFood.add(food);
		
		// Tab 1 holds six foods with positions 5 to 10, and two of them are marked as needing no
		// cooking.
		food = new Food();
		food.initPosition(480, 227, Textures.getFoodBitmap(6, 0).getWidth(), Textures.getFoodBitmap(6, 0).getHeight());
		food.setTile(4, 6);
		food.setBelongTab(1);
		food.setPosition(4, 5);
		mFood.add(food);
		food = new Food();
		food.initPosition(570, 227, Textures.getFoodBitmap(7, 0).getWidth(), Textures.getFoodBitmap(7, 0).getHeight());
		food.setTile(4, 7);
		food.setBelongTab(1);
		food.setPosition(4, 6);
		mFood.add(food);
		food = new Food();
		food.initPosition(660, 227, Textures.getFoodBitmap(8, 0).getWidth(), Textures.getFoodBitmap(8, 0).getHeight());
		food.setTile(4, 8);
		food.setBelongTab(1);
		food.setNeedCook(false);
		food.setPosition(4, 7);
		mFood.add(food);
		food = new Food();
		food.initPosition(500, 332, Textures.getFoodBitmap(9, 0).getWidth(), Textures.getFoodBitmap(9, 0).getHeight());
		food.setTile(4, 9);
		food.setBelongTab(1);
		food.setPosition(4, 8);
		mFood.add(food);
		food = new Food();
		food.initPosition(595, 332, Textures.getFoodBitmap(10, 0).getWidth(), Textures.getFoodBitmap(10, 0).getHeight());
		food.setTile(4, 10);
		food.setBelongTab(1);
		food.setPosition(4, 9);
		mFood.add(food);
		food = new Food();
		food.initPosition(690, 332, Textures.getFoodBitmap(11, 0).getWidth(), Textures.getFoodBitmap(11, 0).getHeight());
		food.setTile(4, 11);
		food.setBelongTab(1);
		food.setNeedCook(false);
		food.setPosition(4, 10);
		mFood.add(food);
		
		// Tab 2 holds five foods with positions 11 to 15, and all of them are marked as needing no
		// cooking.
		food = new Food();
		food.initPosition(480, 227, Textures.getFoodBitmap(12, 0).getWidth(), Textures.getFoodBitmap(12, 0).getHeight());
		food.setTile(4, 12);
		food.setBelongTab(2);
		food.setPosition(4, 11);
		food.setNeedCook(false);
		mFood.add(food);
		food = new Food();
		food.initPosition(570, 227, Textures.getFoodBitmap(13, 0).getWidth(), Textures.getFoodBitmap(13, 0).getHeight());
		food.setTile(4, 13);
		food.setBelongTab(2);
		food.setPosition(4, 12);
		food.setNeedCook(false);
		mFood.add(food);
		food = new Food();
		food.initPosition(655, 227, Textures.getFoodBitmap(14, 0).getWidth(), Textures.getFoodBitmap(14, 0).getHeight());
		food.setTile(4, 14);
		food.setBelongTab(2);
		food.setPosition(4, 13);
		food.setNeedCook(false);
		mFood.add(food);
		food = new Food();
		food.initPosition(500, 332, Textures.getFoodBitmap(15, 0).getWidth(), Textures.getFoodBitmap(15, 0).getHeight());
		food.setTile(4, 15);
		food.setBelongTab(2);
		food.setPosition(4, 14);
		food.setNeedCook(false);
		mFood.add(food);
		food = new Food();
		food.initPosition(610, 332, Textures.getFoodBitmap(16, 0).getWidth(), Textures.getFoodBitmap(16, 0).getHeight());
		food.setTile(4, 16);
		food.setBelongTab(2);
		food.setPosition(4, 15);
		food.setNeedCook(false);
		mFood.add(food);
		// Only foods of the current tab are switched to visible; foods of other tabs are left as
		// they are.
		for (Food fd : mFood) {
			if (fd.getBelongTab() == GameController.getBelongTab()) {
				fd.setVisiable(true);
			}
		}
		
	}
	
	public static Arrow getArrow() {
		return arrow;
	}
	
	/**
	 * Returns the board's own list, so a caller that adds or removes plates changes the board
	 * directly.
	 */
	public ArrayList<Plate> getPlates() {
		return mPlate;
	}
	
	public static ArrayList<Pan> getPans() {
		return mPan;
	}
	
	public Tab[] getTabs() {
		return mTab;
	}
	
	public Dish[] getDish() {
		return mDish;
	}
	
	public Trash getTrash() {
		return mTrash;
	}
	
	public Bar getBar() {
		return mBar;
	}
	
	public ArrayList<Food> getFoods() {
		return mFood;
	}
	
}
