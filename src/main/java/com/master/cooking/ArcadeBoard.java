/*
 * Holds the pieces of one arcade level's kitchen: tabs, pans, dishes, plates, a trash bin and the
 * food buttons. The constructor sizes the tab and dish arrays and creates the pans from the
 * ArcadeLevel limits. initGameBoardLayout, called afterwards with the same level, fills those
 * arrays, sets screen rectangles from texture sizes and SurfaceUtil.scale, and builds the food
 * list. The pan list is static and shared by every board.
 */
package com.master.cooking;

import com.master.core.ArcadeLevel;
import com.master.core.Dish;
import com.master.core.Food;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.Tab;
import com.master.core.Trash;

import java.io.Serializable;
import java.util.ArrayList;

public class ArcadeBoard implements Serializable{
	
	private static final long serialVersionUID = -1669854459861962105L;

	private final Trash mTrash;
	private Tab[] mTab; 
	/**
	 * Static: each construction clears it, so it holds only the pans of the most recently built
	 * board, and getPans needs no instance.
	 */
	private static ArrayList<Pan> mPan = new ArrayList<Pan>();
	private final ArrayList<Plate> mPlate= new ArrayList<Plate>();
	private Dish[] mDish;
	private ArrayList<Food> mFood = new ArrayList<Food>();
	
		public ArcadeBoard(int level) {
			// Tab count follows the food kinds: 3 when the level has sweet food, else 2 with
			// vegetables, else 1. With sweets but no vegetables there are three slots, and slot 1
			// stays null after layout.
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>0) {
				mTab = new Tab[3];
			}
			else if (ArcadeLevel.getVegetableMaxIndex(level)>0) {
				mTab = new Tab[2];
			}
			else {
				mTab = new Tab[1];
			}
			
		    // Dish slots: a max index above 2 gives 3, exactly 2 gives 2, anything lower,
		    // including 0, gives 1.
		    if (ArcadeLevel.getDishMaxIndex(level)>2) {
		    	mDish = new Dish[3];
			}
		    else if (ArcadeLevel.getDishMaxIndex(level)>1) {
		    	mDish = new Dish[2];
			}
		    else {
		    	mDish = new Dish[1];
			}
		    
			// Clearing runs before pans are added, so the static list never keeps pans from an
			// earlier board.
			mPlate.clear();
			mPan.clear();
			mFood.clear();
			mTrash = new Trash();
			// The first pan is always created at grid (2,0); pans at (2,1) to (2,3) are added when
			// the pan max index exceeds 1, 2 and 3, so at most four exist.
			Pan p = new Pan();
			p.setPosition(2, 0);
			mPan.add(p);

			if (ArcadeLevel.getPanMaxIndex(level)>1) {
				p = new Pan();
				p.setPosition(2, 1);
				mPan.add(p);				
			}       
			if (ArcadeLevel.getPanMaxIndex(level)>2){
				p = new Pan();
				p.setPosition(2, 2);
				mPan.add(p);
			}  
			if (ArcadeLevel.getPanMaxIndex(level)>3){
				p = new Pan();
				p.setPosition(2, 3);
				mPan.add(p);
			}  
			
		}
		
		/**
		 * Must follow the constructor with the same level: it writes into arrays sized there and
		 * indexes pans by the same thresholds. It also reads bitmap sizes from Textures, which
		 * must already be loaded.
		 */
		public void initGameBoardLayout(int level) {
			mDish[0] = new Dish();
			// The first two arguments are passed unscaled, while the last two are multiplied by
			// SurfaceUtil.scale.
			mDish[0].initPosition(305f, 200f, 120f*SurfaceUtil.scale, 123f*SurfaceUtil.scale);
			mDish[0].setPosition(5, 0);
		    if (ArcadeLevel.getDishMaxIndex(level)>1) {
		    	mDish[1] = new Dish();
				mDish[1].initPosition(244f, 311f, 120f*SurfaceUtil.scale, 123f*SurfaceUtil.scale);
				mDish[1].setPosition(5, 1);
			}
		    if (ArcadeLevel.getDishMaxIndex(level)>2) {
		    	mDish[2] = new Dish();
				mDish[2].initPosition(367f, 311f, 120f*SurfaceUtil.scale, 123f*SurfaceUtil.scale);
				mDish[2].setPosition(5, 2);
			}
			mTrash.initPosition(740f, 53f, Textures.getTileBitmap(6,0).getWidth(), 
					                       Textures.getTileBitmap(6,0).getHeight());
			mTrash.setPosition(6, 0);
			mTrash.setTile(6, 0);
			
			mTab[0]=new Tab();
			mTab[0].initPosition(500f, 412f, Textures.getTileBitmap(3,1).getWidth(), 
                    Textures.getTileBitmap(3,1).getHeight());
			mTab[0].setTile(3,1);
			if (ArcadeLevel.getVegetableMaxIndex(level)>0) {
				mTab[1]=new Tab();
				mTab[1].initPosition(600f, 412f, Textures.getTileBitmap(3,3).getWidth(), 
	                    Textures.getTileBitmap(3,3).getHeight());
				mTab[1].setTile(3,3);
			}
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>0) {
				mTab[2]=new Tab();
				mTab[2].initPosition(700f, 412f, Textures.getTileBitmap(3,5).getWidth(), 
	                    Textures.getTileBitmap(3,5).getHeight());
				mTab[2].setTile(3,5);
			}
					
		    // The tab chosen by ArcadeController is marked clicked; its index has to name a tab
		    // created above.
		    mTab[ArcadeController.getBelongTab()].setClicked(true);
			
			mPan.get(0).initPosition(36f, 208f, 100f*SurfaceUtil.scale, 90f*SurfaceUtil.scale);
			if (ArcadeLevel.getPanMaxIndex(level)>1) {
				mPan.get(1).initPosition(158f, 208f, 100f*SurfaceUtil.scale, 90f*SurfaceUtil.scale);
			}
			if (ArcadeLevel.getPanMaxIndex(level)>2) {
				mPan.get(2).initPosition(16f, 346f, 100f*SurfaceUtil.scale, 90f*SurfaceUtil.scale);
			}
			if (ArcadeLevel.getPanMaxIndex(level)>3) {
				mPan.get(3).initPosition(135f, 346f, 100f*SurfaceUtil.scale, 90f*SurfaceUtil.scale);
			}
			
			// Food buttons sit in two rows from (480,227), with the second row dy = 105 lower at y
			// 332. Offsets are dx times a fraction over 80, so with dx = 80 they equal the
			// numerator: dx*180/80 gives x 660 and dx*20/80 gives x 500.
			final int x = 480;
			final int dx = 80;
			final int y = 227;
			final int dy = 105;
						
			mFood.clear();
			
			// Each food gets tile (4, n), grid position (4, n-1) and a tab index: 0 for the
			// getMeetMaxIndex foods, 1 for vegetables, 2 for sweets. The tab index decides which
			// tab shows it.
			Food f = new Food();
			f.initPosition(x, y, Textures.getFoodBitmap(1,0).getWidth(), Textures.getFoodBitmap(1,0).getHeight());
			f.setTile(4, 1);
			f.setBelongTab(0);
			f.setPosition(4, 0);
			mFood.add(f);
			
			if (ArcadeLevel.getMeetMaxIndex(level)>1) {
				f = new Food();
				f.initPosition(x+dx, y, Textures.getFoodBitmap(2,0).getWidth(), Textures.getFoodBitmap(2,0).getHeight());
				f.setTile(4, 2);
				f.setBelongTab(0);
				f.setPosition(4, 1);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getMeetMaxIndex(level)>2) {
				f = new Food();
				f.initPosition(x+dx*180/80, y, Textures.getFoodBitmap(3,0).getWidth(), Textures.getFoodBitmap(3,0).getHeight());
				f.setTile(4, 3);
				f.setBelongTab(0);
				f.setPosition(4, 2);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getMeetMaxIndex(level)>3) {
				f = new Food();
				f.initPosition(x+dx*20/80, y+dy, Textures.getFoodBitmap(4,0).getWidth(), Textures.getFoodBitmap(4,0).getHeight());
				f.setTile(4, 4);
				f.setBelongTab(0);
				f.setPosition(4, 3);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getMeetMaxIndex(level)>4) {
				f = new Food();
				f.initPosition(x+dx*115/80, y+dy, Textures.getFoodBitmap(5,0).getWidth(), Textures.getFoodBitmap(5,0).getHeight());
				f.setTile(4, 5);
				f.setBelongTab(0);
				f.setPosition(4, 4);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>0) {
				f = new Food();
				// Each tab restarts at the same base point, so foods of different tabs share
				// screen spots and only the visibility loop keeps them apart.
				f.initPosition(x, y, Textures.getFoodBitmap(6,0).getWidth(), Textures.getFoodBitmap(6,0).getHeight());
				f.setTile(4, 6);
				f.setBelongTab(1);
				f.setPosition(4, 5);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>1) {
				f = new Food();
				f.initPosition(x+dx*90/80, y, Textures.getFoodBitmap(7,0).getWidth(), Textures.getFoodBitmap(7,0).getHeight());
				f.setTile(4, 7);
				f.setBelongTab(1);
				f.setPosition(4, 6);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>2) {
				f = new Food();
				f.initPosition(x+dx*180/80, y, Textures.getFoodBitmap(8,0).getWidth(), Textures.getFoodBitmap(8,0).getHeight());
				f.setTile(4, 8);
				f.setBelongTab(1);
				// The need-cook flag is cleared for vegetable tiles 8 and 11 only, but for every
				// sweet food.
				f.setNeedCook(false);
				f.setPosition(4, 7);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>3) {
				f = new Food();
				f.initPosition(x+dx*20/80, y+dy, Textures.getFoodBitmap(9,0).getWidth(), Textures.getFoodBitmap(9,0).getHeight());
				f.setTile(4, 9);
				f.setBelongTab(1);
				f.setPosition(4, 8);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>4) {
				f = new Food();
				f.initPosition(x+dx*115/80, y+dy, Textures.getFoodBitmap(10,0).getWidth(), Textures.getFoodBitmap(10,0).getHeight());
				f.setTile(4, 10);
				f.setBelongTab(1);
				f.setPosition(4, 9);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getVegetableMaxIndex(level)>5) {
				f = new Food();
				f.initPosition(x+dx*210/80, y+dy, Textures.getFoodBitmap(11,0).getWidth(), Textures.getFoodBitmap(11,0).getHeight());
				f.setTile(4, 11);
				f.setBelongTab(1);
				f.setNeedCook(false);
				f.setPosition(4, 10);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>0) {
				f = new Food();
				f.initPosition(x, y, Textures.getFoodBitmap(12,0).getWidth(), Textures.getFoodBitmap(12,0).getHeight());
				f.setTile(4, 12);
				f.setBelongTab(2);
				f.setPosition(4, 11);
				f.setNeedCook(false);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>1) {
				f = new Food();
				f.initPosition(x+dx*90/80, y, Textures.getFoodBitmap(13,0).getWidth(), Textures.getFoodBitmap(13,0).getHeight());
				f.setTile(4, 13);
				f.setBelongTab(2);
				f.setPosition(4, 12);
				f.setNeedCook(false);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>2) {
				f = new Food();
				f.initPosition(x+dx*175/80, y, Textures.getFoodBitmap(14,0).getWidth(), Textures.getFoodBitmap(14,0).getHeight());
				f.setTile(4, 14);
				f.setBelongTab(2);
				f.setPosition(4, 13);
				f.setNeedCook(false);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>3) {
				f = new Food();
				f.initPosition(x+dx*20/80, y+dy, Textures.getFoodBitmap(15,0).getWidth(), Textures.getFoodBitmap(15,0).getHeight());
				f.setTile(4, 15);
				f.setBelongTab(2);
				f.setPosition(4, 14);
				f.setNeedCook(false);
				mFood.add(f);
			}
			
			if (ArcadeLevel.getSweetFoodMaxIndex(level)>4) {
				f = new Food();
				f.initPosition(x+dx*130/80, y+dy, Textures.getFoodBitmap(16,0).getWidth(), Textures.getFoodBitmap(16,0).getHeight());
				f.setTile(4, 16);
				f.setBelongTab(2);
				f.setPosition(4, 15);
				f.setNeedCook(false);
				mFood.add(f);
			}
			
			// Only foods whose tab equals the current tab are set visible here; the others are
			// left as Food created them.
			for (Food i:mFood) {
				if (i.getBelongTab()==ArcadeController.getBelongTab()) {
					i.setVisiable(true);
				}
			}
			
		}
		
		/**
		 * The getters hand out the live fields, so changes made by callers alter the board itself.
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
		
		public ArrayList<Food> getFoods() {
			return mFood;
		}			
		
}
