/*
 * Before drawing, swaps the tile number between an odd value and the next even one (1-2, 3-4, 5-6)
 * to match the clicked state.
 */
package com.master.core;

import android.graphics.Canvas;

public class Tab extends DrawableObject {

	public void onDraw(Canvas canvas) {
		int number=this.tile.getNumber();
		if(this.clicked){
			if(number==1 || number==3 || number==5)
				this.setTile(this.tile.getKind(),number+1);
		}else{
			if(number==2 || number==4 || number==6)
				this.setTile(this.tile.getKind(),number-1);	
		}
		super.onDraw(canvas);
	}
}
