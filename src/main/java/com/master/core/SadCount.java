/*
 * Keeps a global count of sad events and draws up to three X marks at fixed spots near the top of
 * the field. Each mark animates from its event time: it shrinks from double size over 150 ms, then
 * is offset with a one-time error sound until 350 ms, then rests in place. All state is static,
 * and resetSadCount clears the count, times and sound flags together.
 */
package com.master.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.master.cooking.AudioController;
import com.master.cooking.SoundsConstants;
import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class SadCount {
	
	private static int sad_count=0;
	private static Matrix mMatrix = new Matrix();
	private static boolean playsound1=false, playsound2=false, playsound3=false;
	
	private static long time1,time2,time3;
	
	/**
	 * Only the first three events get a time; later ones still raise the count but add no marks.
	 */
	public static void addSadCount(long playtime){
		sad_count++;
		if(sad_count==1)
			time1=playtime;
		else if(sad_count==2)
			time2=playtime;
		else if(sad_count==3)
			time3=playtime;
	}

	public static int getSadCount(){
		return sad_count;
	}
	
	/**
	 * Sets the count without times, so marks it makes visible skip the animation and sound and are
	 * drawn in place.
	 */
	public static void setSadCount(int i){
		sad_count=i;
	}
	
	public static void resetSadCount(){
		sad_count=0;
		time1=0;
		time2=0;
		time3=0;
		playsound1=false;
		playsound2=false;
		playsound3=false;
	}
	
	
	public static void onDraw(Canvas canvas, long playtime) {
		if (sad_count >= 1) {
			float x = 0;
			float y = 0;
			mMatrix.reset();

			if (time1 != 0 && playtime >= time1 + 350) {
				// animation finished, drawn in place
			} else if (time1 != 0 && playtime >= time1 + 150) {
				// Between 150 and 350 ms the mark is offset by GameLevel.getShrink() - 4*scale on
				// both axes, and the flag lets the sound play only once per reset.
				x = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				y = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				if(!playsound1){
					AudioController.playSound(SoundsConstants.SOUND_ERROR_FORK, false);
					playsound1=true;
				}
			} else if (time1 != 0 && playtime >= time1) {
				// Scale falls from 2 to 1 over 150 ms; at 75 ms it is 1.5. Scaling before the
				// translate keeps the top-left corner fixed.
				float scale = 2 - (playtime - time1) * 1.f / 150;
				mMatrix.setScale(scale, scale);
			}
			// The three marks sit 45 scaled pixels apart: 582, 627 and 672.
			mMatrix.postTranslate(
					x + 582 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, y
							+ 8 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET);
			canvas.drawBitmap(Textures.x, mMatrix, null);
		}

		if (sad_count >= 2) {
			float x = 0;
			float y = 0;
			mMatrix.reset();

			if (time2 != 0 && playtime >= time2 + 350) {
				// animation finished, drawn in place
			} else if (time2 != 0 && playtime >= time2 + 150) {
				x = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				y = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				if(!playsound2){
					AudioController.playSound(SoundsConstants.SOUND_ERROR_FORK, false);
					playsound2=true;
				}
			} else if (time2 != 0 && playtime >= time2) {
				float scale = 2 - (playtime - time2) * 1.f / 150;
				mMatrix.setScale(scale, scale);
			}
			mMatrix.postTranslate(
					x + (627) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, y
							+ 8 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET);
			canvas.drawBitmap(Textures.x, mMatrix, null);
		}


		if (sad_count >= 3) {
			float x = 0;
			float y = 0;
			mMatrix.reset();

			if (time3 != 0 && playtime >= time3 + 350) {
				// animation finished, drawn in place
			} else if (time3 != 0 && playtime >= time3 + 150) {
				x = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				y = GameLevel.getShrink() - 4 * SurfaceUtil.scale;
				if(!playsound3){
					AudioController.playSound(SoundsConstants.SOUND_ERROR_FORK, false);
					playsound3=true;
				}
			} else if (time3 != 0 && playtime >= time3) {
				float scale = 2 - (playtime - time3) * 1.f / 150;
				mMatrix.setScale(scale, scale);
			}
			mMatrix.postTranslate(
					x + (672) * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, y
							+ 8 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET);
			canvas.drawBitmap(Textures.x, mMatrix, null);
		}
	}
}
