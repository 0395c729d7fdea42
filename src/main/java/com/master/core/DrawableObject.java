/*
 * Serves as the base for on-screen objects: it holds a bitmap, a tile, a grid position and two
 * rectangles. dstRect is where the bitmap is drawn and where it moves. srcRect is a reference area
 * and is created only on first placement, so it keeps the first placement unless initSrcPosition
 * sets it again. Design coordinates are scaled and offset into screen space, but widths and
 * heights are taken in screen pixels as given.
 */
package com.master.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.master.cooking.SurfaceUtil;
import com.master.cooking.Textures;

public class DrawableObject {
	
	protected Bitmap drawable;
	protected RectF srcRect; 
	protected RectF dstRect; 
	public Tile tile;
	protected Position position;
	/**
	 * A white stroke paint; onDraw here draws with a null paint.
	 */
	protected Paint paint;
	private final String tag = "DrawableObject";
	protected boolean clicked;
	protected int frameCount = 0;

	public DrawableObject() {
		dstRect = new RectF();
		srcRect = null;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	public boolean isClicked() {
		return clicked;
	}
	
	public void setClicked(boolean status) {
		clicked = status;
	}
	
	/**
	 * Takes screen coordinates directly, unlike initPosition.
	 */
	public void rePosition(float dstLeft, float dstTop, float width, float height) {
		this.dstRect.left = dstLeft;
		this.dstRect.top = dstTop;
		this.dstRect.right = dstRect.left + width;
		this.dstRect.bottom = dstRect.top + height;
		if (srcRect == null) {
			srcRect = new RectF(dstRect);
		}
	}
	
	public void initPosition(float dstLeft, float dstTop, float width, float height) {
		// Only left and top are scaled; width and height must already be in screen pixels.
		this.dstRect.left = SurfaceUtil.GAME_X_OFFSET + dstLeft * SurfaceUtil.scale;
		this.dstRect.top = SurfaceUtil.GAME_Y_OFFSET + dstTop * SurfaceUtil.scale;
		this.dstRect.right = dstRect.left + width;
		this.dstRect.bottom = dstRect.top + height;
		if (srcRect == null) {
			srcRect = new RectF(dstRect);
		}
	}
	
	/**
	 * Needs a non-null tile, because its kind is read below. The srcRect origin is scaled, and its
	 * size is taken as given.
	 */
	public void initSrcPosition(float left, float top, float width, float height) {
		if (srcRect == null) {
			srcRect = new RectF();
		}
		srcRect.left = SurfaceUtil.GAME_X_OFFSET + left * SurfaceUtil.scale;
		srcRect.top = SurfaceUtil.GAME_Y_OFFSET + top * SurfaceUtil.scale;
		srcRect.right = srcRect.left + width;
		srcRect.bottom = srcRect.top + height;
		
		// food tiles are centred inside the source area
		if (tile.getKind() == 4) {
			// For example, a 100-wide area with a 60-wide food bitmap gives a left inset of 20.
			dstRect.left = srcRect.left + (width - Textures.getFoodBitmap(tile.getNumber(), 0).getWidth()) * 1f / 2;
			dstRect.top = srcRect.top + (height - Textures.getFoodBitmap(tile.getNumber(), 0).getHeight()) * 1f / 2;
			dstRect.right = dstRect.left + Textures.getFoodBitmap(tile.getNumber(), 0).getWidth();
			dstRect.bottom = dstRect.top + Textures.getFoodBitmap(tile.getNumber(), 0).getHeight();
		} else {
			dstRect.left = srcRect.left;
			dstRect.top = srcRect.top;
			dstRect.right = srcRect.right;
			dstRect.bottom = srcRect.bottom;
		}
	}
	
	public float getSrcX() {
		return srcRect.left;
	}
	
	public float getSrcY() {
		return srcRect.top;
	}
	
	public float getSrcLeft() {
		return srcRect.left;
	}
	
	public float getSrcRight() {
		return srcRect.right;
	}
	
	public float getSrcTop() {
		return srcRect.top;
	}
	
	public float getSrcBottom() {
		return srcRect.bottom;
	}
	
	public float getX() {
		return dstRect.left;
	}
	
	public float getY() {
		return dstRect.top;
	}

	
	public float getLeft() {
		return dstRect.left;
	}
	
	public float getRight() {
		return dstRect.right;
	}
	
	public float getTop() {
		return dstRect.top;
	}
	
	public float getBottom() {
		return dstRect.bottom;
	}
	
	public RectF getRect() {
		return dstRect;
	}
	
	public Bitmap getDrawable() {
		return drawable;
	}
	
	public void move(float deltaX, float deltaY) {
		this.dstRect.offset(deltaX, deltaY);
	}
	
	public float getWidth() {
		return dstRect.right - dstRect.left;
	}
	
	public float getHeight() {
		return dstRect.bottom - dstRect.top;
	}
	
	public void setTile(Tile tile) {
		this.tile = tile;
		if (tile != null) {
			drawable = Textures.getTileBitmap(tile);
		}
	}
	
	/**
	 * Reuses the existing tile when present, updating its kind and number, and always reloads the
	 * bitmap for the pair given.
	 */
	public void setTile(int status, int number) {
		if (this.tile == null) {
			this.tile = new Tile(status, number);
		}
		
		if (this.tile.getKind() != status) {
			this.tile.setKind(status);
		}
		if (this.tile.getNumber() != number) {
			this.tile.setNumber(number);
		}
		
		drawable = Textures.getTileBitmap(status, number);
	}
	
	public Tile getTile() {
		return tile;
	}
	
	public void setPosition(Position p) {
		this.position = p;
	}
	
	public void setPosition(int row, int col) {
		if (this.position == null) {
			// Creates the position only once, then updates it in place, so anyone holding the
			// Position object sees the change.
			this.position = new Position(row, col);
		} else {
			this.position.set(row, col);
		}
	}
	
	public Position getPosition() {
		return position;
	}
	
	public boolean isActive() {
		return tile != null;
	}
	
	public void onDraw(Canvas canvas) {
		if (tile == null) return;
		
		// Reloads the bitmap when it is missing or recycled so drawing can go on.
		if (drawable == null || drawable.isRecycled()) {
			Log.d(tag, "tile has been recycled: " + tile.getKind() + " " + tile.getNumber());
			drawable = Textures.getTileBitmap(tile);
		}
		frameCount++;
		// A null source draws the whole bitmap, stretched to fill dstRect.
		canvas.drawBitmap(drawable, null, dstRect, null);
	}
	
}
