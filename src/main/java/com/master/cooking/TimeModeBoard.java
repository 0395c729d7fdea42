/*
 * Keeps the timed mode's supply of food kinds 1 to 16. A pool holds each kind twice; 11 foods are
 * drawn from it at random and laid out in two rows. A set tracks kinds not on the board. Callers
 * draw from and return to the pool, and mark lacking kinds, through the public methods and live
 * collection getters.
 */
package com.master.cooking;

import android.util.Log;

import com.master.core.Food;
import com.master.core.Plate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class TimeModeBoard {
	
	private final String tag = "TimeModeBoard";

	private final ArrayList<Plate> mPlate = new ArrayList<Plate>();
	private final ArrayList<Food> mFood = new ArrayList<Food>();
	private final ArrayList<Integer> unUsed = new ArrayList<Integer>();
	
	private final HashSet<Integer> lacked = new HashSet<Integer>();
	
	private Random mRandom = new Random();
	
	public TimeModeBoard(){
		Log.d(tag, "TimeModeBoard");
		mPlate.clear();
		mFood.clear();
		unUsed.clear();
		lacked.clear();
		for(int i = 0; i < 2; i++)
			for(int j = 1; j <= 16; j++) 
				unUsed.add(new Integer(j));
		for(int i = 1; i <= 16; i++) 
			lacked.add(new Integer(i));
	
	}
	
	//随机抽取11种食物并排成两行
	public void initTimeModeBoardLayout(){
		Log.d(tag, "initTimeModeBoardLayout");
		// Draws without replacement, so a kind appears at most twice. Each drawn kind leaves
		// lacked, so afterwards lacked holds only kinds absent from the board.
		while(mFood.size()<11){
			int index = mRandom.nextInt(unUsed.size());
			Integer num = unUsed.remove(index);
			
			Food f = new Food();
			f.setTile(4, num.intValue());
			if(lacked.contains(num)) {
				Log.d(tag, "initTimeModeBoardLayout remove" + num.intValue());
				lacked.remove(num);
			}
			mFood.add(f);
		}
		// Top row x is 100, 224, 348, 472, 596 at y 220; bottom row x runs 41 to 661 in steps of
		// 124 at y 338.
		for(int i = 0; i < 5; i++)
			mFood.get(i).initSrcPosition(100 + 124 * i, 220, 103 * SurfaceUtil.scale, 103 * SurfaceUtil.scale);
		for(int i = 5; i < 11; i++)
			mFood.get(i).initSrcPosition(41 + (i - 5) * 124, 338, 102 * SurfaceUtil.scale, 102 * SurfaceUtil.scale);
		
	}
	
	public int getNextUnused() {
		// nextInt throws IllegalArgumentException when the pool is empty.
		int index = mRandom.nextInt(unUsed.size());
		Integer num = unUsed.remove(index);
		return num.intValue();
	}
	
	public void addNextUnused(int num) {
		unUsed.add(new Integer(num));
	}
	
	public void addNextLacked(int num) {
		lacked.add(new Integer(num));
	}
	
	public boolean isLackedContain(int num) {
		return lacked.contains(new Integer(num));
	}
	
	public HashSet<Integer> getLacked() {
		return lacked;
	}
	
	public ArrayList<Integer> getUnUsed(){
		return unUsed;
	}
	          
	public ArrayList<Plate> getPlates(){
		return mPlate;
	}
	
	public ArrayList<Food> getFoods(){
		return mFood;
	}

}
