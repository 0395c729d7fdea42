/*
 * Static difficulty tables and helpers that turn a 1-based level into plate timings, plate
 * contents and score thresholds. For timings and plate contents, MIDDLE and HARD modes raise the
 * level by 5 or 10 first. Past level 10, times shrink by 1% per level from the level-10 value, and
 * never fall below 10% of it. plateAddFood first gives out the fixed tutorial foods while arrow
 * help is shown, then random food numbers from 1 to 16.
 */
package com.master.core;

import com.master.cooking.GameView;
import com.master.cooking.SurfaceUtil;

import java.util.ArrayList;
import java.util.Random;

public class GameLevel {
	// 保存每个关卡的分数下限
	public static int[] score = { 0, 600, 1400, 2300, 3200, 4200, 5500, 6800,
			8300, 10000, 12000 };

	// 保存每个关卡的过渡时间(加菜)
	public static int[] add_plate_time = { 30000, 9000, 8500, 8000, 9000, 7000,
			5000, 5000, 5000, 5000 };

	// 保存每个关卡的碟子消失上限
	public static float[] over_time = { 2, 1.8f, 1.5f, 1.3f, 1.5f, 1.4f, 1.2f,
			1, 1, 1 };

	public static ArrayList<Integer> score_arr = new ArrayList<Integer>();

	/**
	 * Read at index level-1 and compared with nextInt(10), which gives 0 to 9; level 3 has 4, so
	 * two foods come out 40% of the time.
	 */
	public static float[] double_food = { 0, 0, 4, 3, 4, 5, 6, 7, 8, 9 };
	
	/**
	 * Counts the tutorial foods handed out; isNeedToFinishHelp becomes true once it reaches the
	 * array length, 2.
	 */
	public static int first_index;
	
	private static Random mRandom = new Random();

	public static final int[] first_help_plate_arr = {1,8};

	/**
	 * Level must be at least 1 or the index becomes -1; in normal mode level 12 gives per 0.98 and
	 * 5000*0.98 = 4900, and HARD level 1 becomes 11, giving 4950.
	 */
	public static int getAddTime( int level ){
		if( SurfaceUtil.ISCRAZY == SurfaceUtil.MIDDLE ){
			level += 5;
		}else if ( SurfaceUtil.ISCRAZY == SurfaceUtil.HARD ){
			level += 10 ;
		}
		if( level <= 10 ){
			return add_plate_time[level-1];
		}else{
			float per = 1-(1.0f*( level - 10 )/100);
			// The 0.1 floor is reached at level 100, where 1 - 90/100 = 0.1.
			if( per <= 0.1f){
				per = 0.1f;
			}
			return (int)(add_plate_time[9]*per);
		}
	}

	/**
	 * Uses the same shift and decay as getAddTime; normal level 15 gives 1 * 0.95 = 0.95.
	 */
	public static float getOverTime( int level ){

		if( SurfaceUtil.ISCRAZY == SurfaceUtil.MIDDLE ){
			level += 5;
		}else if ( SurfaceUtil.ISCRAZY == SurfaceUtil.HARD ){
			level += 10 ;
		}

		if( level <= 10 ){
			return over_time[level-1];
		}else{

			float per = 1-(1.0f*( level - 10 )/100);
			if( per <= 0.1f){
				per = 0.1f;
			}
			return over_time[9]*per;
		}
	}
	
	public static boolean isNeedToFinishHelp() {
		return first_index >= first_help_plate_arr.length;
	}
	
	public static void plateAddFood( int level , Plate plate ){
		
		if( SurfaceUtil.ISCRAZY == SurfaceUtil.MIDDLE ){
			level += 5;
		}else if ( SurfaceUtil.ISCRAZY == SurfaceUtil.HARD ){
			level += 10 ;
		}
		// Tutorial foods ignore the level, and each call uses one entry.
		if( GameView.showArrowHelp && first_index < first_help_plate_arr.length){
			plate.addFood( first_help_plate_arr[ first_index ]);
			first_index++;
		}else if( level <= 10 ){
			// 随机数小于double_food时给餐碟两种食物
			float temp = mRandom.nextInt(10);
			if( temp < double_food[level-1]){
				int first_foodNum = getGameNum();
				int second_foodNum = getGameNum();
				// Redraws until the two foods differ; with 16 values the loop ends almost at once.
				while ( first_foodNum == second_foodNum ) {
					second_foodNum = getGameNum();
				}
				plate.addFood(first_foodNum);
				plate.addFood(second_foodNum);
			}else{
				plate.addFood( getGameNum() );
			}
		}else{
			int first_foodNum = getGameNum();
			int second_foodNum = getGameNum();
			while ( first_foodNum == second_foodNum ) {
				second_foodNum = getGameNum();
			}
			plate.addFood(first_foodNum);
			plate.addFood(second_foodNum);
		}
	}

	/**
	 * Level 1 gives 0 and level 12 gives 10000 + 4000 = 14000; the low bound of level n+1 equals
	 * the high bound of level n, so level 11 starts at 12000.
	 */
	public static int getGameBaseScore( int level ){
		if( level <= 10 ){
			return score[level-1];
		}else{
			return score[9]+2000*(level-10);
		}
	}
	
	public static int getGameHighScore( int level ){
		if( level <= 10 ){
			return score[level];
		}else{
			return score[10]+2000*(level-10);
		}
	}
	
	private static int getGameNum() {
		return mRandom.nextInt(16)+1;
	}
	
	/**
	 * Returns 0 up to (int)(8*scale) - 1, and needs 8*scale of at least 1, or nextInt throws.
	 */
	public static int getShrink() {
		return mRandom.nextInt((int) (8*SurfaceUtil.scale));
	}
	
	public static boolean isToShrink() {
		return mRandom.nextInt(100)>=50?true:false;
	}
	
	/**
	 * Three pairs get special scores; otherwise x=1, y=0 at level 5 gives 200*5/100 = 10, and the
	 * (2, 0) case at level 3 with time 10 gives (600+2000)/100 + 40 = 66.
	 */
	public static int getGameScore( int x , int y , int gameLevel , int time  ){
		if( x == 2 && y == 0){ // DOUB
			return (int)((200*gameLevel+200*time)*1.0f/100)+40;
		}else if( x == 1 && y == 1){ // MAX
			return (int)(200*gameLevel*1.0f/100)+200;
		}else if( x ==0 && y == 2 ){ // EXP
			return 375;
		}
    	return (int)(200*x*gameLevel*1.0f/100)+160*y;
	}

}
