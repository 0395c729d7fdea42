/*
 * Supplies per-level tuning for an arcade mode: tables of target score, plate interval and time
 * limit, a time factor that depends on difficulty, random food picks for plates, and a score
 * formula. The tables are static lists that the set methods fill. The getters index them by
 * 1-based level, so each set method must run before its getter; otherwise the fallback get(0) on
 * an empty list throws IndexOutOfBoundsException. plateAddFood draws one or two distinct food ids
 * through getGameNum, whose id ranges come from the per-category max-index methods. Every random
 * draw here shares the one mRandom instance.
 */
package com.master.core;

import com.master.cooking.RestaurantActivity;
import com.master.cooking.SurfaceUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * All members are static, so the filled lists are shared by every caller, and a second call to a
 * set method rebuilds its list rather than appending to it.
 */
public class ArcadeLevel {

	/**
	 * Base time factors for the first ten effective levels, read by getOverTime at index level-1;
	 * entry 9 is also the base for every level past ten.
	 */
	public static float[] over_time = { 2, 1.8f, 1.5f, 1.3f, 1.5f, 1.4f, 1.2f,
			1.f, 1.f, 1.f };
	public static float[] double_food = { 0, 0, 4, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * One shared generator for food picks, the double-food roll and shrink values; a level's
	 * sequence of outcomes depends on every earlier draw.
	 */
	private static Random mRandom = new Random();

	/**
	 * These per-level lists are filled by setMeatArr, setVegArr, setSweetArr, setPanArr and
	 * setDishArr; each holds non-decreasing counts, one entry per level.
	 */
	static ArrayList<Integer> meatArr = new ArrayList<Integer>();
	static ArrayList<Integer> vegArr = new ArrayList<Integer>();
	static ArrayList<Integer> sweetArr = new ArrayList<Integer>();
	static ArrayList<Integer> panArr = new ArrayList<Integer>();
	static ArrayList<Integer> dishArr = new ArrayList<Integer>();

	/**
	 * Holds raw targets; getTargetScore subtracts 500 before returning, so the stored 2000 for
	 * level 1 is reported as 1500.
	 */
	private static ArrayList<Integer> targetScore = new ArrayList<Integer>();
	/**
	 * Plate intervals per level, filled by setAddPlateTime in steps of twenty levels: 4500, 4200,
	 * 4000, 3600, then 3000 for the last four.
	 */
	private static ArrayList<Float> add_plate_time = new ArrayList<Float>();
	/**
	 * Per-level values filled by setTargetSecond; every entry is 60.
	 */
	private static ArrayList<Integer> targetSecond = new ArrayList<Integer>();

	public static int getMaxUnlockLevel(){
		return RestaurantActivity.arcade_unlock_level;
	}
	
	/**
	 * Returns 0 until setTargetScore has run, unlike getComputeMaxIndex, which fills the list
	 * first.
	 */
	public static int getMaxLevelIndex(){
		return targetScore.size();
	}
	
	/**
	 * Rebuilds targetScore before measuring it, so the result is 84 whatever the earlier state.
	 */
	public static int getComputeMaxIndex(){
		setTargetScore();
		return targetScore.size();
	}
	
	/**
	 * The level is 1-based, so level 3 reads index 2: 2050 - 500 = 1550. Any level outside 1..size
	 * falls back to level 1's 1500 instead of throwing, but an unfilled list still throws on
	 * get(0).
	 */
	public static int getTargetScore(int level){
		if((level-1)>=0&&(level-1)<targetScore.size())
			return targetScore.get(level-1)-500;
		else
			return (targetScore.get(0)-500);
	}

	/**
	 * Uses the same 1-based lookup and level-1 fallback as getTargetScore, with no offset. Level
	 * 25 reads index 24, which is 4200.
	 */
	public static float getAddTime(int level){
		if((level-1)>=0&&(level-1)<add_plate_time.size())
			return add_plate_time.get(level-1);
		else
			return (add_plate_time.get(0));
	}
	
	/**
	 * Uses the same 1-based lookup and level-1 fallback; with the table as filled it returns 60
	 * for any level once setTargetSecond has run.
	 */
	public static int getTargetSecond(int level){
		if((level-1)>=0&&(level-1)<targetSecond.size())
			return targetSecond.get(level-1);
		else
			return (targetSecond.get(0));
	}
	
	/**
	 * Difficulty shifts the level before the lookup: MIDDLE adds 5 and HARD adds 10. Level 3 on
	 * normal gives over_time[2] = 1.5, while level 8 on HARD becomes 18, so alpha = 1 - 8/100 =
	 * 0.92 and the result is 1.0 * 0.92 = 0.92. An effective level of 0 or less would index -1 and
	 * throw, so callers must pass level >= 1.
	 */
	public static float getOverTime(int level){
		if(SurfaceUtil.ISCRAZY == SurfaceUtil.MIDDLE){
			level += 5;
		}else if(SurfaceUtil.ISCRAZY == SurfaceUtil.HARD){
			level += 10;
		}
		if(level <=10)
			return over_time[level -1];
		else{
			// Past level 10 the time shrinks by 1% per level, down to a floor of 10%
			float alpha = (float) (1.f - (level - 10) * 1.f / 100);
			// Alpha reaches the 0.1 floor at effective level 100 and stays there, so the factor
			// never drops below over_time[9] * 0.1.
			if(alpha <=0.1f) alpha = 0.1f;
			return over_time[9] * alpha;
		}
	}
	
	/**
	 * Adds two different foods with probability getRandom(level) out of 10, otherwise one. Level 1
	 * gives 0, so one food always; level 20 gives 2, so two foods 20% of the time.
	 */
	public static void plateAddFood(int level,Plate plate){
		if(mRandom.nextInt(10)<getRandom(level)){
			int gameNum = getGameNum(level);
			int gameNum2 = getGameNum(level);
			// Re-rolls until the second pick differs from the first. This ends because getGameNum
			// has 16 possible ids; it would loop forever if the category maxima summed to 1.
			while(gameNum == gameNum2){
				gameNum2 = getGameNum(level);
			}
			plate.addFood(gameNum);
			plate.addFood(gameNum2);
		}else{
			plate.addFood(getGameNum(level));
		}
	}
	
	/**
	 * Maps one uniform roll over all categories to a contiguous id range. With maxima 5, 6 and 5
	 * the sum is 16: rolls 0-4 give meat ids 1-5, rolls 5-10 give 6-11, and rolls 11-15 give
	 * 12-16. For example, roll 7 gives 6 + 7 - 5 = 8. The fixed bases 6 and 12 line up only while
	 * meat has 5 and vegetables have 6, so changing a max-index method moves or overlaps ids.
	 */
	private static int getGameNum(int level){
		int meatMaxIndex = getMeetMaxIndex(level);
		int vegetableMaxIndex = getVegetableMaxIndex(level);
		int sweetFoodMaxIndex = getSweetFoodMaxIndex(level);
		int sum = meatMaxIndex + vegetableMaxIndex + sweetFoodMaxIndex;
		// nextInt throws if sum is 0, so at least one category max must be positive.
		int randomIndex = mRandom.nextInt(sum);
		
		if(randomIndex < meatMaxIndex){
			return 1 + randomIndex;
		}else if(randomIndex < (meatMaxIndex + vegetableMaxIndex)){
			return 6 + randomIndex - meatMaxIndex;
		}else{
			return 12 + randomIndex - meatMaxIndex - vegetableMaxIndex;
		}
	}
	
	/**
	 * Returns 0 up to (int)(8 * scale) - 1; scale 1.5 gives nextInt(12), so 0..11. A scale below
	 * 0.125 truncates to 0, and nextInt(0) throws IllegalArgumentException.
	 */
	public static int getShrink(){
		int percent = (int)(8.f * SurfaceUtil.scale);
		return mRandom.nextInt(percent);
	}
	
	/**
	 * nextInt(100) is at least 50 for 50 of its 100 values, so this is an even coin flip.
	 */
	public static boolean isToShrink(){
		return (mRandom.nextInt(100))>=50;
	}
	
	/**
	 * Fills 84 entries: 14 twos, 6 threes, 9 fours, then fives for the remaining 55 levels.
	 */
	public static void setMeatArr() {
		meatArr.clear();
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(2);
		meatArr.add(3);
		meatArr.add(3);
		meatArr.add(3);
		meatArr.add(3);
		meatArr.add(3);
		meatArr.add(3);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(4);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
		meatArr.add(5);
	}
	
	/**
	 * Fills 84 entries that rise from 0 through 5 in short runs, then hold at 6 for the last 48
	 * levels.
	 */
	public static void setVegArr() {
		vegArr.clear();
		vegArr.add(0);
		vegArr.add(0);
		vegArr.add(0);
		vegArr.add(1);
		vegArr.add(1);
		vegArr.add(1);
		vegArr.add(1);
		vegArr.add(1);
		vegArr.add(2);
		vegArr.add(2);
		vegArr.add(2);
		vegArr.add(2);
		vegArr.add(3);
		vegArr.add(3);
		vegArr.add(3);
		vegArr.add(3);
		vegArr.add(3);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(4);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(5);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
		vegArr.add(6);
	}
	
	/**
	 * Fills entries that rise from 0 through 4 over the first 31 levels, then hold at 5 for the
	 * remaining 54.
	 */
	public static void setSweetArr() {
		sweetArr.clear();
		sweetArr.add(0);
		sweetArr.add(0);
		sweetArr.add(0);
		sweetArr.add(0);
		sweetArr.add(0);
		sweetArr.add(0);
		sweetArr.add(1);
		sweetArr.add(1);
		sweetArr.add(1);
		sweetArr.add(1);
		sweetArr.add(2);
		sweetArr.add(2);
		sweetArr.add(2);
		sweetArr.add(2);
		sweetArr.add(2);
		sweetArr.add(2);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(3);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(4);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
		sweetArr.add(5);
	}
	
	/**
	 * Fills 84 entries: 7 ones, 16 twos, 19 threes, then 42 fours.
	 */
	public static void setPanArr() {
		panArr.clear();
		panArr.add(1);
		panArr.add(1);
		panArr.add(1);
		panArr.add(1);
		panArr.add(1);
		panArr.add(1);
		panArr.add(1);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(2);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(3);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
		panArr.add(4);
	}
	
	/**
	 * Fills 84 entries: 12 ones, 16 twos, then 56 threes.
	 */
	public static void setDishArr() {
		dishArr.clear();
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(1);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(2);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
		dishArr.add(3);
	}
	
	public static void setTargetSecond() {
		targetSecond.clear();
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
		targetSecond.add(60);
	}
	
	/**
	 * Clears first, so calling this again leaves exactly 84 entries instead of doubling the list.
	 */
	public static void setAddPlateTime() {
		add_plate_time.clear();
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4500.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4200.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(4000.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3600.f);
		add_plate_time.add(3000.f);
		add_plate_time.add(3000.f);
		add_plate_time.add(3000.f);
		add_plate_time.add(3000.f);
	}
	
	/**
	 * Targets rise by 25 from 2000 up to 3550 at level 63, then by 50 up to 4600 at level 84. That
	 * gives 84 entries, which sets getComputeMaxIndex's result.
	 */
	public static void setTargetScore() {
		targetScore.clear();
		targetScore.add(2000);
		targetScore.add(2025);
		targetScore.add(2050);
		targetScore.add(2075);
		targetScore.add(2100);
		targetScore.add(2125);
		targetScore.add(2150);
		targetScore.add(2175);
		targetScore.add(2200);
		targetScore.add(2225);
		targetScore.add(2250);
		targetScore.add(2275);
		targetScore.add(2300);
		targetScore.add(2325);
		targetScore.add(2350);
		targetScore.add(2375);
		targetScore.add(2400);
		targetScore.add(2425);
		targetScore.add(2450);
		targetScore.add(2475);
		targetScore.add(2500);
		targetScore.add(2525);
		targetScore.add(2550);
		targetScore.add(2575);
		targetScore.add(2600);
		targetScore.add(2625);
		targetScore.add(2650);
		targetScore.add(2675);
		targetScore.add(2700);
		targetScore.add(2725);
		targetScore.add(2750);
		targetScore.add(2775);
		targetScore.add(2800);
		targetScore.add(2825);
		targetScore.add(2850);
		targetScore.add(2875);
		targetScore.add(2900);
		targetScore.add(2925);
		targetScore.add(2950);
		targetScore.add(2975);
		targetScore.add(3000);
		targetScore.add(3025);
		targetScore.add(3050);
		targetScore.add(3075);
		targetScore.add(3100);
		targetScore.add(3125);
		targetScore.add(3150);
		targetScore.add(3175);
		targetScore.add(3200);
		targetScore.add(3225);
		targetScore.add(3250);
		targetScore.add(3275);
		targetScore.add(3300);
		targetScore.add(3325);
		targetScore.add(3350);
		targetScore.add(3375);
		targetScore.add(3400);
		targetScore.add(3425);
		targetScore.add(3450);
		targetScore.add(3475);
		targetScore.add(3500);
		targetScore.add(3525);
		targetScore.add(3550);
		targetScore.add(3600);
		targetScore.add(3650);
		targetScore.add(3700);
		targetScore.add(3750);
		targetScore.add(3800);
		targetScore.add(3850);
		targetScore.add(3900);
		targetScore.add(3950);
		targetScore.add(4000);
		targetScore.add(4050);
		targetScore.add(4100);
		targetScore.add(4150);
		targetScore.add(4200);
		targetScore.add(4250);
		targetScore.add(4300);
		targetScore.add(4350);
		targetScore.add(4400);
		targetScore.add(4450);
		targetScore.add(4500);
		targetScore.add(4550);
		targetScore.add(4600);
	}

	/**
	 * Ignores the level and always returns 3.
	 */
	public static int getDishMaxIndex(int level) {
		return 3;
	}

	/**
	 * Three food and dish pairings get special formulas, and every other pairing falls to the
	 * general one. Only the first formula counts the combo: ratio 50 and combo 3 give (10000 +
	 * 600) / 100 + 40 = 146. Food 1 on dish 1 at ratio 50 gives 100 + 200 = 300. Food 0 on dish 2
	 * is fixed at 375. The general case with food 2, dish 1 and ratio 50 gives 200 + 160 = 360.
	 * Each float result is truncated toward zero by the int cast.
	 */
	public static int getGameScore(int foodType, int dishType, int dishRatio,
			int arcade_combo_num) {
		int score = 0;
		if (foodType == 2 && dishType == 0) {
			score = (int) ((dishRatio * 200 + 200 * arcade_combo_num) * 1.f / 100) + 40;
		} else if (foodType == 1 && dishType == 1) {
			score = (int) (dishRatio * 200 * 1.f / 100) + 200;
		} else if (foodType == 0 && dishType == 2) {
			score = 375;
		} else {
			score = (int) (foodType * 200 * dishRatio * 1.f / 100 + dishType * 160);
		}
		return score;
	}

	/**
	 * Ignores the level; the 5 fixes the meat id range 1-5 in getGameNum.
	 */
	public static int getMeetMaxIndex(int level) {
		int meetMaxIndex = 5;

		return meetMaxIndex;
	}

	/**
	 * Ignores the level and always returns 4.
	 */
	public static int getPanMaxIndex(int level) {
		int index = 4;
		return index;
	}

	/**
	 * The result is compared with nextInt(10) in plateAddFood, so it works as a chance in tenths.
	 * Levels 2-16 give 10%, then each block of ten levels adds 10%, up to 80% from level 77 on.
	 * Any level of 1 or below gives 0.
	 */
	public static int getRandom(int level) {
		if (level <= 1) {
			return 0;
		} else if (level <= 16) {
			return 1;
		} else if (level <= 26) {
			return 2;
		} else if (level <= 36) {
			return 3;
		} else if (level <= 46) {
			return 4;
		} else if (level <= 56) {
			return 5;
		} else if (level <= 66) {
			return 6;
		} else if (level <= 76) {
			return 7;
		} else {
			return 8;
		}
	}

	/**
	 * Ignores the level; the 5 sets the size of the last id range, 12-16, in getGameNum.
	 */
	public static int getSweetFoodMaxIndex(int level) {
		int sweetFoodNum = 5;
		return sweetFoodNum;
	}

	/**
	 * Ignores the level; the 6 fills ids 6-11 in getGameNum and matches the fixed base 12 used for
	 * the next category.
	 */
	public static int getVegetableMaxIndex(int level) {
		int vegetableNum = 6;
		return vegetableNum;
	}
	
}
