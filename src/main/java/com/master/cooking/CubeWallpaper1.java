/*
 * Live wallpaper that draws a background stretched to the screen, with food images drifting across
 * it either rightward from the left edge or downward from the top. Once the surface has a size,
 * onSurfaceChanged picks a scale, loads the bitmaps and posts mDrawCube. Each run updates
 * positions, draws a frame and reposts itself 40 ms later while visible. Visibility changes and
 * surface destruction cancel the pending run, and every frame runs through the service's one
 * Handler.
 */
package com.master.cooking;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class CubeWallpaper1 extends WallpaperService {

    private static final int[] BRICK_IDS = {
        R.drawable.beef,R.drawable.bread,R.drawable.cabbage,
        R.drawable.carrot,R.drawable.chicken,R.drawable.cookies,
        R.drawable.donut,R.drawable.waffle,R.drawable.sushi,
        R.drawable.fish,R.drawable.liver,R.drawable.mushroom,
        R.drawable.onion,R.drawable.pork,R.drawable.potato, R.drawable.tomato
    };

    private final Handler mHandler = new Handler();
    
    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }
    
    public class CubeEngine extends Engine{
    
    	private static final int BACKGROUND_WIDTH = 800;
    	private static final int BACKGROUND_HEIGHT = 480;
    	
        private long lastUpdateTime;
        private Random mRandom = new Random();
        private float scale;
        private Bitmap[] bricks;
        private Bitmap background;
        /**
         * Items currently drifting, bounded by the fixed 800x480 size in update; it holds four
         * items after each update call.
         */
        private ArrayList<MoveObj> dst = new ArrayList<MoveObj>();
        /**
         * One drifting item. dx and dy are its top-left corner, direction true moves it right and
         * false moves it down, and index picks its bitmap in bricks.
         */
        public class MoveObj{
        	public int dx;
        	public int dy;
        	public boolean direction;
        	public int index;
        	
        	public MoveObj(int dx,int dy, boolean direction, int index){
        		this.dx = dx;
        		this.dy = dy;
        		this.direction = direction;
        		this.index = index;
        		
        	}
        	
        }
        
        
        public void update(){
        	
        	long currentTime = SystemClock.uptimeMillis();
        	long elapsedTime = currentTime - lastUpdateTime;
        	// Clamping to 50 ms keeps items from jumping after a long gap between frames, such as
        	// while the wallpaper was hidden.
        	if (elapsedTime > 50) elapsedTime=50;
        	lastUpdateTime = currentTime;
        	
        	// drop items that have left the screen, keeping at least a few
        	for(Iterator<MoveObj> iter = dst.iterator(); iter.hasNext();){
        		MoveObj obj = iter.next();
        		// Removal is checked per item against the current size, so the list is never cut
        		// below two. With four items all off screen, two are removed and two stay.
        		if(dst.size()>2){
        			if(obj.dx>BACKGROUND_WIDTH||obj.dy>BACKGROUND_HEIGHT){
                		iter.remove();
                	}
        		}
        	}
        	
        	// Refills to four items. Half the time an item enters just off the left edge at a
        	// random height, otherwise just off the top at a random x, each with a random food
        	// picture.
        	while(dst.size()<=3){
        		if(mRandom.nextInt(10)<5){
        			int dy0 = mRandom.nextInt(BACKGROUND_HEIGHT);
        			int pickIndex0 = mRandom.nextInt(bricks.length);
        			dst.add(new MoveObj(-40, dy0, true, pickIndex0));
        		}else{
        			int dx0 = mRandom.nextInt(BACKGROUND_WIDTH);
        			int pickIndex0 = mRandom.nextInt(bricks.length);
        			dst.add(new MoveObj(dx0, -40, false, pickIndex0));
        		}
        	}
        	
        	for(MoveObj obj : dst){
        		if(obj.direction){
        			// Speed is one unit per 5 ms, so a clamped 50 ms step moves 10. The int cast
        			// truncates, so a 4 ms step (0.8) moves nothing.
        			obj.dx = (int)(obj.dx + elapsedTime*1.0f/5.0f);
        		}else{
        			obj.dy = (int)(obj.dy + elapsedTime*1.0f/5.0f);
        		}
        	}
        }

        private final Runnable mDrawCube = new Runnable() {
            public void run() {
            	update();
            	drawFrame();
            }
        };
        private boolean mVisible = true;
    
        CubeEngine() {
        	dst.clear();
        	bricks = new Bitmap[BRICK_IDS.length];
        }
        
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                	c.drawBitmap(background, 0, 0, null);
                	drawGame(c);
                }
            } finally {
                if (c != null) {
                	holder.unlockCanvasAndPost(c);
                }
            }

            // Removing before posting keeps at most one pending frame, even when onSurfaceChanged
            // or onVisibilityChanged has also posted one.
            mHandler.removeCallbacks(mDrawCube);
            if (mVisible) {
                mHandler.postDelayed(mDrawCube, 40);
            }
        }
        
        public void drawGame(Canvas g){
        	for(MoveObj obj : dst){
        		g.drawBitmap(bricks[obj.index], obj.dx, obj.dy, null);
        	}
        }
        
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                int width, int height) {
        	// Integer ratios choose the axis. At 1280x720 both ratios are 1, so scale comes from
        	// the width: 1280/800 = 1.6.
        	if((width/BACKGROUND_WIDTH) > (height/BACKGROUND_HEIGHT)){
        		scale =1.0f* height/BACKGROUND_HEIGHT;
        	}else{
        		scale =1.0f* width/BACKGROUND_WIDTH;
        	}
        	
        	loadBackground(width,height);
        	loadFood(scale);
            mHandler.postDelayed(mDrawCube,40);
            mVisible = true; 
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                mHandler.postDelayed(mDrawCube, 16);
            } else {
                mHandler.removeCallbacks(mDrawCube);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDrawCube);
        }
        
        private void loadBackground(int screenW, int screenH){
        	// The previous background is recycled on each size change, before a new one is decoded
        	// and stretched to the exact surface size.
        	if(background != null&&!background.isRecycled()) background.recycle();
    		final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = true;
            opt.inScaled = true;
            final Bitmap origBmp = BitmapFactory.decodeResource(CubeWallpaper1.this.getResources(), R.drawable.choose_game_bg, opt);
            background = Bitmap.createScaledBitmap(origBmp, screenW, screenH, true);
            // createScaledBitmap hands back the same bitmap when the size already fits.
            if (origBmp != background) origBmp.recycle();
        }
        
        private void loadFood(float scale){
        	final Resources r = CubeWallpaper1.this.getResources();
    		final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = true;
            opt.inScaled = true;
            for (int i = 0; i < bricks.length; i++) {
            	if(bricks[i] != null&&!bricks[i].isRecycled()) bricks[i].recycle();
            	final Bitmap origBmp = BitmapFactory.decodeResource(r, BRICK_IDS[i], opt);
                // Each food bitmap is scaled by the same factor; for example, a picture 40 pixels
                // wide becomes 64 at scale 1.6.
                bricks[i] = Bitmap.createScaledBitmap(origBmp,(int)(origBmp.getWidth()*scale), (int)(origBmp.getHeight()*scale), true);
                if (origBmp != bricks[i]) origBmp.recycle();
            }
        }
    
    }

}
