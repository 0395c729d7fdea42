/*
 * Represents a pan with a full flag and a one-way clicked state. Once clicked, onDraw draws
 * Textures.panArray centred on the pan and turned by elapsed time, a full turn every 1440 ms with
 * the angle decreasing.
 */
package com.master.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.master.cooking.Textures;

public class Pan extends DrawableObject {
	
	private boolean full = false;
	private long startClickTime = 0;
	private Matrix mMatrix;
	
	public Pan(){
		super();
		clicked = false;
		mMatrix = new Matrix();
	}
	
	public boolean isFull() {
		return full;
	}
	
	public void setFull(boolean full) {
		this.full = full;
	}
	
	/**
	 * Only moves clicked from false to true and keeps the first click time; passing false does
	 * nothing, and a time of 0 stops onDraw from drawing.
	 */
	public void setClicked( boolean click , long time){
		if( !clicked && click){
			this.startClickTime = time;
			clicked = true;
		}
	}
	
    /**
     * 锅被点击后绘制旋转的箭头
     * 
     * @param canvas
     */
    public void onDraw( Canvas canvas , long now_time ){
    	
    	if( !clicked || now_time<startClickTime || startClickTime ==0 ){
    		return;
    	}
    	// Half the size difference shifts the larger arrow bitmap so that its centre lies on the
    	// pan's centre.
    	float arrayCenterW = ( Textures.panArray.getWidth() - dstRect.width() )*1.0f/2;
    	float arrayCenterH = ( Textures.panArray.getHeight() - dstRect.height() )*1.0f/2;
    	mMatrix.setTranslate(dstRect.left - arrayCenterW, dstRect.top - arrayCenterH );
    	long times = ( now_time - startClickTime )/4 ;
    	long tt = times%360;
    	mMatrix.postRotate( 360-tt , dstRect.left-arrayCenterW+ Textures.panArray.getWidth()*1.0f/2 , dstRect.top-arrayCenterH+ Textures.panArray.getHeight()*1.0f/2 );
    	canvas.drawBitmap( Textures.panArray, mMatrix, null);
    }
	
}
