/*
 * Runs a cooking game on a SurfaceView: it fits a fixed game field into the surface, loads
 * textures on a background thread, then draws the game frame by frame. Two self-reposting
 * Runnables, mDrawLoading and mDrawFrame, run on the handler of the thread that built the view.
 * Each one locks the holder's canvas, draws, and reposts itself about every 10 ms while
 * needDrawFrame is set. The loader thread lays out the board, moves status from loading to
 * running, and swaps the loading loop for the frame loop. Static clock fields freeze and shift
 * game time across pause and resume. onDown forwards touch coordinates to the controller.
 */
package com.master.cooking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.master.core.Arrow;
import com.master.core.Bar;
import com.master.core.Dish;
import com.master.core.Food;
import com.master.core.GameBoard;
import com.master.core.Levelup;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.SadCount;
import com.master.core.ScoreAdd;
import com.master.core.Tab;
import com.master.core.Trash;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener{

	private GameActivity activity;

	/**
	 * drawFrame resets this to the scaled field rectangle, shifted by the offsets, on every frame
	 * and locks only that region, so surfaceChanged must have created it before the first frame.
	 */
	private Rect gameRect;//预先定义的区域

	/**
	 * Both matrices are reset and reused each frame rather than allocated per draw.
	 */
	private Matrix backgroundMatrix = new Matrix();
	private Matrix prepareMatrix;

	private SurfaceHolder holder;

	/**
	 * Values 9 to 12 highlight a button in the pause or game-over screen; the draw code then
	 * queues message 7 after 150 ms, which puts it back to 0.
	 */
	public int pressed = 0;//按钮是否按下的标志
	/**
	 * Set when the last loader thread finishes; drawLoading stops reposting itself once it is
	 * true.
	 */
	private boolean stopLoading = false;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; it gates reposting of both draw loops
	 * and the first-frame start time.
	 */
	private boolean needDrawFrame = false;
	/**
	 * Decides in surfaceChanged whether to start a loader or restart the frame loop.
	 */
	private boolean isBitmapLoaded = false;
	/**
	 * Makes the game-over sound play once per game; resetStatus sets it back.
	 */
	private boolean playOverSound = true;
	private boolean showHelp = false;
	private int frameCount = 0;

	/**
	 * The arrow hint is drawn only while both this flag and arrowHelpVisible are true and the game
	 * is running.
	 */
	public static boolean showArrowHelp = false;
	public static boolean arrowHelpVisible;
	/**线程数量 */
	private int threadCount = 0;

	/**
	 * 初始动画的时间
	 * 单位毫秒
	 */
	private static final int PREPARE_TIME = 1000;

	/**
	 * drawPrepareFrame sets this to 0 once the intro has played, which disables it until
	 * resetStatus restores PREPARE_TIME.
	 */
	public static long prepareTime = PREPARE_TIME;

	
	/**
	 * Counts loading frames; drawLoading takes it modulo 20 to choose how many dots to show.
	 */
	private static long loading_dot_count = 0;

	/**
	 * Wall-clock ms of the first frame after a reset; the intro animation measures elapsed time
	 * from here.
	 */
	private static long startTime = 0;
	private static long pauseTime = 0;
	/**
	 * While running, currTime = now - offsetTime. Pausing at a game time of 5000 stores pauseTime
	 * 5000. Resuming at wall time 8000 sets offsetTime 3000, so a frame at 8010 gets currTime 5010
	 * and the clock continues where it stopped.
	 */
	private static long offsetTime = 0;
	private static long currTime = 0;
	/**
	 * The score currently shown, which catches up with the real score a little each frame.
	 */
	private static long draw_score = 0;
	private int loading_alpha = 220;
	/**游戏结束动画播放时间 */
	public static long overTime = 0;

	/**
	 * Side bars outside the field, filled black after every frame so sprites that overflow the
	 * field are covered.
	 */
	private RectF leftRect;
	private RectF rightRect;
	private Paint matrixPaint;
	private Paint blackPaint;//黑色填充
	private Paint textPaint;

	private String tag = "GameView";

	/**
	 * Messages from the loader thread, the draw code and other callers arrive here, so their state
	 * changes happen on the drawing thread.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The ALPHA_ cases lower loading_alpha during loading. drawLoading draws the logo at alpha
			// 255 - loading_alpha, so it fades in from 35 to 235.
			case SurfaceUtil.ALPHA_HIGH:
				Log.d(tag,"handleMessage: " + 160);
				loading_alpha = 160;
				break;
			case SurfaceUtil.ALPHA_HIGH_MID:
				Log.d(tag,"handleMessage: " + 120);
				loading_alpha = 120;
				break;
			case SurfaceUtil.ALPHA_MID:
				Log.d(tag,"handleMessage: " + 80);
				loading_alpha = 80;
				break;
			case SurfaceUtil.ALPHA_MID_LOW:
				Log.d(tag,"handleMessage: " + 40);
				loading_alpha = 40;
				break;
			case SurfaceUtil.ALPHA_LOW:
				Log.d(tag,"handleMessage: " + 20);
				loading_alpha = 20;
				break;
			case SurfaceUtil.SHOW_HELP:
				Log.d(tag,"handleMessage: " + showHelp);
				showHelp = true;
				break;
			// Sent 150 ms after a pressed button is drawn highlighted, clearing the highlight.
			case 7:
				Log.d(tag,"handleMessage: " + "None");
				pressed = 0;
				break;
			// Restarts through the controller, then lays the board out again for the current
			// scale.
			case SurfaceUtil.AGAIN_GAME:
				controller.againGame();
				controller.getGameBoard().initGameBoardLayout();
				break;
			// The last case, so it needs no break.
			case SurfaceUtil.CLICK_ON_PEOPLE:
				Arrow.clickOnPeopleRunnable();
			}
		}
	};

	private GameBoard board;
	private GameController controller;
	private int status;//游戏状态

	/**
	 * The controller is built here, but the board is not; setGameBoard must supply it before the
	 * loader thread calls board.initGameBoardLayout.
	 */
	public GameView(GameActivity activity) {
		super(activity);
		this.activity = activity;
		controller = new GameController(this);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Textures.font);
		textPaint.setTextSize(20);
		/**
		 * 位图过滤
		 */
		matrixPaint = new Paint();
		matrixPaint.setFilterBitmap(true);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		leftRect = new RectF();
		rightRect = new RectF();
		prepareMatrix = new Matrix();

		// Every view starts in the loading state; only the loader thread moves it on.
		status = GAME_LOADING;//游戏主界面启动则为加载状态

		holder = getHolder();
		// The surface callbacks below are what start and stop both draw loops.
		holder.addCallback(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * 分辨率等参数改变后进行计算
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int format, int width,
			int height) {

		// Computes scale and offsets from the surface size, then either starts loading or resumes
		// drawing.
		Log.d(tag, "surfaceChanged");

		/**保证宽度大于高度，要进行一次宽度高度转换*/
		if(width < height){
			int t = width;
			width = height;
			height = t;
		}

		// The mode is set before any of the size checks below.
		SurfaceUtil.mode = SurfaceUtil.GAME_MODE;

		// IS320 makes drawFrame draw the background through the filtering paint.
		if(width == 320){
			Log.d(tag, "screen's width is 320");
			SurfaceUtil.IS320 = true;
		}

		Log.e(tag, "width: " + width + " height: " + height + " scale: " + SurfaceUtil.scale);

		/*
		 * 如果要严格保证比例，需要进行比例计算
		 * 计算可以使用下面的方向也可用上面的方向
		 */
		boolean checkPassed = true;

		/**最小分辨率*/
		if(width > 150 && height > 100){
			// Scale becomes the smaller of width/GAMEFIELD_WIDTH and height/GAMEFIELD_HEIGHT, and
			// the leftover on the other axis is split evenly as an offset. Here the height ratio
			// is smaller, so the field is centred horizontally. Surfaces of 150×100 or less skip
			// both branches and keep the previous scale.
			float surfaceWidth = width * 1.0f;
			float heightScale = height * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT;
			if(surfaceWidth / SurfaceUtil.GAMEFIELD_WIDTH > heightScale){
				SurfaceUtil.scale = heightScale;
				SurfaceUtil.GAME_X_OFFSET = (int) ((surfaceWidth - SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH) * 1.0f / 2f);
				SurfaceUtil.GAME_Y_OFFSET = 0;
				checkPassed = false;
			}
		}

		// Reached when the width ratio is not larger: scale follows the width and the field is
		// centred vertically.
		if(checkPassed && width > 150 && height > 100){
			SurfaceUtil.scale = width * 1.0f/SurfaceUtil.GAMEFIELD_WIDTH;
			SurfaceUtil.GAME_X_OFFSET = 0;
			SurfaceUtil.GAME_Y_OFFSET = (int) ((height * 1.0f - SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT) * 1.0f / 2f);
		}

		Log.e(tag, "scale: " + SurfaceUtil.scale);

		// A scale under 0.2 stops here, so no rectangles are built and neither loop is started.
		if(SurfaceUtil.scale < 0.2f){
			return;
		}

		// Created with the scaled size; drawFrame replaces its bounds with offset-based ones on
		// each frame.
		gameRect = new Rect(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET, (int) (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH), (int)(SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT));

		// Each bar spans the full surface height. The right bar runs from the field's right edge
		// to 5 px past the mirrored offset. When the X offset is 0, both bars have zero width.
		leftRect.set(0, 0, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET * 2 + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT);
		rightRect.set(SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH, 0, SurfaceUtil.GAME_X_OFFSET * 2 + SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + 5, SurfaceUtil.GAME_Y_OFFSET * 2 + SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale);

		if(status == GAME_LOADING && !isBitmapLoaded){

			// Restarts the fade at 220, so the logo is drawn at alpha 35 again, and lets the
			// loading loop repost itself.
			loading_alpha = 220;
			stopLoading = false;
			handler.post(mDrawLoading);

			Log.d(tag, "threadCount: " + threadCount);

			// threadCount counts this view's loader threads still running, so a second surface
			// change during loading does not start another loader.
			if(threadCount == 0){

				// Building the thread queues it with Textures and raises threadCount on this
				// thread; the loader lowers the count when it finishes.
				handler_thread = new MyThread("handler_thread");
				handler_thread.start();

			}

		}else if((status == GAME_RUNNING || status == GAME_OVER || status == GAME_PAUSE) && isBitmapLoaded){
			// A surface that comes back after loading only needs the frame loop restarted; the
			// textures are still loaded.
			handler.post(mDrawFrame);
		}else{
			Log.d(tag, "onsurfaceChanged -1 " + status);
		}
	}

	private MyThread handler_thread;
	/**
	 * run is overridden without calling the HandlerThread version, so no looper is prepared; the
	 * thread runs the load once and ends.
	 */
	private class MyThread extends HandlerThread{

		/**
		 * The value returned at construction is passed to Textures.waitForLoader at the start of
		 * run and then dropped.
		 */
		private Thread previous = Textures.queueLoader(this);

		public MyThread(String name) {
			super(name);

			//记录创建的线程数量
			threadCount++;

		}

		/**
		 * Order matters here. The background is loaded at the scaled field size, then all scaled
		 * textures, then the board layout and plate scale. isBitmapLoaded is set only after all of
		 * these, so surfaceChanged never restarts frames without textures. Any exception closes
		 * the activity.
		 */
		public void run(){
			Textures.waitForLoader(previous);
			previous = null;
			Log.d(tag,"handler_thread start." + "threadCount: " + threadCount);
			try{
				Textures.loadBackground(activity, (int)(SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH), (int)(SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT));
				handler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH);
				Textures.LoadAllScale(activity,SurfaceUtil.scale,handler);
				handler.sendEmptyMessage(SurfaceUtil.ALPHA_LOW);
				board.initGameBoardLayout();
				Plate.setScale();
				isBitmapLoaded = true;
				threadCount--;
				// Only the last running loader switches loops, sets the status and starts the
				// music.
				if(threadCount == 0){

					stopLoading = true;

					// If pauseGame ran during loading, status is already GAME_PAUSE and stays that
					// way.
					if(status == GAME_LOADING){
						status = GAME_RUNNING;
					}

					// Music starts only when sound is on and the first-run help is not about to
					// show; an existing player is resumed rather than recreated.
					if (RestaurantActivity.isplaysound&&!activity.first_help) {
						if (RokonMusic.getMediaPlayer() == null) {

							try{
								RokonMusic.play(activity, "sound/game_view_music.ogg", true);
							}catch(Exception e){
								e.printStackTrace();
							}

						} else {
							try{
								RokonMusic.onResume();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}

					// On the first run the game opens paused, with both help overlays showing.
					// Clearing first_help makes this happen once.
					if(activity.first_help){
						Log.d(tag, "GameView first Help");
						status = GAME_PAUSE;
						showArrowHelp = true;
						showHelp = true;
						activity.first_help = false;
					}

					// The loading loop is dropped and the first frame is posted 16 ms later;
					// Handler posting from this thread is allowed.
					handler.removeCallbacks(mDrawLoading);
					handler.postDelayed(mDrawFrame, 16);
				}
				Log.d(tag,"handler_thread end." + "threadCount: " + threadCount);
			}catch(Exception e){
				e.printStackTrace();
				/**如果加载失败则直接关闭程序*/
				activity.finish();
			}
		}

	};

	/**
	 * 加载动画的绘制任务
	 */
	private final Runnable mDrawLoading = new Runnable(){

		@Override
		public void run() {
			// drawLoading reposts this same object, so removeCallbacks on it always finds the one
			// pending copy.
			drawLoading();
		}

	};

	/**
	 * drawFrame reposts this object every 10 ms, so removing it before each repost keeps one
	 * pending copy.
	 */
	private final Runnable mDrawFrame = new Runnable() {

		@Override
		public void run() {

			drawFrame();
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Neither loop starts here; SurfaceHolder.Callback always calls surfaceChanged after
		// surfaceCreated, and that call posts the right loop.
		Log.d(tag, "surfaceCreated");

		needDrawFrame = true;
		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d(tag, "surfaceDestroyded");

		// Clearing the flag stops both loops from reposting, and the removals drop any task
		// already queued.
		needDrawFrame = false;
		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);
	}

	/**
	 * 加载动画
	 */
	private void drawLoading(){
		// Decodes, scales, draws and recycles all three bitmaps on every call, so nothing is held
		// between loading frames.
		Log.d(tag,"drawLoading");
		Bitmap loadingBM = null;
		Bitmap dot_bm = null;
		Paint loadingPaint = new Paint();
		loadingPaint.setFilterBitmap(true);
		Matrix loadingMatrix = new Matrix();

		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inScaled false decodes at raw pixel size, whatever the screen density, so
				// multiplying by scale maps field units to screen pixels.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inScaled = false;
				options.inDither = true;

				loadingBM = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_bg,options);
				loadingMatrix.reset();
				// The translate followed by a scale about the shifted centre nets out to scaling
				// by scale and then offsetting by the game offsets. A point at x = 0 lands on
				// GAME_X_OFFSET, and x = w lands on GAME_X_OFFSET + scale × w.
				loadingMatrix.postTranslate(SurfaceUtil.GAME_X_OFFSET + loadingBM.getWidth()*(SurfaceUtil.scale-1)/2, SurfaceUtil.GAME_Y_OFFSET + loadingBM.getHeight()*(SurfaceUtil.scale-1)/2);
				loadingMatrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale, SurfaceUtil.GAME_X_OFFSET + loadingBM.getWidth()*SurfaceUtil.scale*1.0f/2, SurfaceUtil.GAME_Y_OFFSET + loadingBM.getHeight()*SurfaceUtil.scale*1.0f/2);
				c.drawBitmap(loadingBM, loadingMatrix, loadingPaint);

				if(loadingBM != null && !loadingBM.isRecycled()){
					loadingBM.recycle();
					loadingBM = null;
				}

				dot_bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_dot,options);
				// The scaled width gets one extra pixel. createScaledBitmap can return the source
				// unchanged when sizes match, which is why the source is recycled only if it
				// differs.
				Bitmap resize_dotBM = Bitmap.createScaledBitmap(dot_bm, (int)(dot_bm.getWidth()*SurfaceUtil.scale)+1, (int)(dot_bm.getHeight()*SurfaceUtil.scale), true);

				if(dot_bm != null && !dot_bm.isRecycled() && dot_bm != resize_dotBM){
					dot_bm.recycle();
					dot_bm = null;
				}

				// Count modulo 20 gives no dot for 0 to 4, one for 5 to 9, two for 10 to 14 and
				// three for 15 to 19. A count of 37 gives 17, so three dots.
				if((loading_dot_count % 20) >= 5)
					c.drawBitmap(resize_dotBM, SurfaceUtil.GAME_X_OFFSET + 564*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 246*SurfaceUtil.scale,null);
				if((loading_dot_count % 20) >= 10)
					c.drawBitmap(resize_dotBM, SurfaceUtil.GAME_X_OFFSET + 580*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 246*SurfaceUtil.scale,null);
				if((loading_dot_count % 20) >= 15)
					c.drawBitmap(resize_dotBM, SurfaceUtil.GAME_X_OFFSET + 596*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 246*SurfaceUtil.scale,null);

				if(resize_dotBM != null && !resize_dotBM.isRecycled()){
					resize_dotBM.recycle();
					resize_dotBM = null;
				}

				Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pork1,options);
				Bitmap resize_logo = Bitmap.createScaledBitmap(logo, (int)(logo.getWidth()*SurfaceUtil.scale), (int)(logo.getHeight()*SurfaceUtil.scale), true);
				if(logo != null && !logo.isRecycled() && logo != resize_logo){
					logo.recycle();
					logo = null;
				}
				// textPaint is borrowed as the bitmap paint for its alpha; drawScore resets it
				// before drawing text.
				textPaint.setAlpha(255 - loading_alpha);
				c.drawBitmap(resize_logo, SurfaceUtil.GAME_X_OFFSET + 180*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 210*SurfaceUtil.scale, textPaint);
				if(resize_logo != null && !resize_logo.isRecycled()){
					resize_logo.recycle();
					resize_logo = null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				Log.d(tag,"drawFinish");
				holder.unlockCanvasAndPost(c);
			}
		}
		// Advances even when no canvas was available, so the dot pattern keeps cycling.
		loading_dot_count ++;
		Log.d(tag,"c != null "+loading_dot_count);
		handler.removeCallbacks(mDrawLoading);
		if (needDrawFrame && !stopLoading) {
			handler.postDelayed(mDrawLoading, 10);
		}
	}

	/**
	 * 绘制一帧并安排下一帧
	 */
	private void drawFrame(){

		// startTime is 0 after construction or resetStatus, so the first frame of a game fixes the
		// intro's start.
		if (startTime == 0 && needDrawFrame) {
			startTime = System.currentTimeMillis();
			pauseTime = startTime;
		}
		Canvas c = null;
		try {
			gameRect.set(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET,SurfaceUtil.GAME_X_OFFSET + (int)(SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale),SurfaceUtil.GAME_Y_OFFSET + (int)(SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale));
			c = holder.lockCanvas(gameRect);
			if (c != null) {
				// In GAME_OVER neither branch runs, so currTime stays frozen at its last running
				// value.
				if(status == GAME_RUNNING){
					currTime = System.currentTimeMillis() - offsetTime;
				}else if(status == GAME_PAUSE){
					currTime = pauseTime;
				}
				// updateState always returns true, so a frame is drawn whenever a canvas is
				// available.
				if (updateState(currTime)) {
					drawFrame(c);
					frameCount ++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
		// Reposted even if drawing threw, so one failed frame does not stop the loop.
		handler.removeCallbacks(mDrawFrame);
		if (needDrawFrame) {
			handler.postDelayed(mDrawFrame, 10);
		}
	}

	public void startGame() {
		Log.d(tag,"startGame");
	}

	/**
	 * 游戏暂停
	 */
	public void pauseGame() {
		Log.d(tag,"pauseGame");

		// Only a running game freezes its clock and sound. The pause overlay view is not shown
		// while help is on screen.
		if(status == GAME_RUNNING){
			if(GameActivity.FeatureViewPause != null && showHelp == false){
				GameActivity.FeatureViewPause.setVisibility(View.VISIBLE);
				GameActivity.FeatureViewPause.postInvalidate();
			}

			RokonMusic.onPause();
			AudioController.pauseAllFryingSound();
			pauseTime = currTime;
			offsetTime = pauseTime;
		}
		// A finished game keeps GAME_OVER; any other status, loading included, becomes GAME_PAUSE.
		if (status == GAME_OVER) {
			status = GAME_OVER;
		} else {
			status = GAME_PAUSE;
		}
	}

	/**
	 * 游戏暂停后回复
	 */
	public void resumeGame() {
		Log.d(tag,"resumeGame");
		// Only a paused game resumes; calls in any other state are ignored.
		if(status == GAME_PAUSE){

			if(GameActivity.FeatureViewPause != null){
				GameActivity.FeatureViewPause.setVisibility(View.GONE);
			}
			if(GameActivity.FeatureViewDefault != null){
				GameActivity.FeatureViewDefault.setVisibility(View.GONE);
			}

			/**恢复音乐*/
			if (RestaurantActivity.isplaysound) {
				if (RokonMusic.getMediaPlayer() == null) {
					RokonMusic.play(activity, "sound/game_view_music.ogg", true);
				} else {
					RokonMusic.onResume();
				}
			}
			AudioController.resumeAllFryingSound();
			showHelp = false;
			status = GAME_RUNNING;
			// Moves offsetTime forward by the time spent paused, so currTime continues from
			// pauseTime.
			offsetTime = System.currentTimeMillis() - pauseTime;

		}
	}

	/**
	 * 状态控制类更新状态
	 * @param time 当前时间
	 */
	private boolean updateState(long time) {
		// The controller advances only while running; paused and finished games are drawn without
		// updates.
		if(status == GAME_RUNNING){
			controller.updateState(this, time);
		}
		return true;
	}

	/**
	 * 绘制帧动画
	 */
	private void drawFrame(Canvas c) {

		backgroundMatrix.reset();
		// The same translate-then-scale pairing as in drawLoading places the background's top-left
		// at the game offsets at full scale.
		backgroundMatrix.postTranslate(SurfaceUtil.GAME_X_OFFSET + Textures.background.getWidth()*(SurfaceUtil.scale-1)/2, SurfaceUtil.GAME_Y_OFFSET + Textures.background.getHeight()*(SurfaceUtil.scale-1)/2);
		backgroundMatrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale, SurfaceUtil.GAME_X_OFFSET + Textures.background.getWidth()*SurfaceUtil.scale*1.0f/2, SurfaceUtil.GAME_Y_OFFSET + Textures.background.getHeight()*SurfaceUtil.scale*1.0f/2);
		if(SurfaceUtil.IS320){
			c.drawBitmap(Textures.background, backgroundMatrix, matrixPaint);
		}else{
			c.drawBitmap(Textures.background, backgroundMatrix,null);
		}

		// Layer order is fixed: static layer, then moving layer, then the state's overlay. The
		// side bars go last so they mask any overflow.
		if(status == GAME_RUNNING){
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawPrepareFrame(c);
			if(showArrowHelp)
				drawArrowFrame(c);
		}else if(status == GAME_PAUSE){
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawPauseFrame(c);
			if(showHelp){
				drawHelpFrame(c);
			}
		}else if(status == GAME_OVER){
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawGameOverFrame(c);
		}

		/**黑色填充*/
		c.drawRect(leftRect, blackPaint);
		c.drawRect(rightRect, blackPaint);
	}

	private void drawArrowFrame(Canvas c) {
		// getArrow is reached through GameBoard statically, not through the board field.
		if (showArrowHelp && arrowHelpVisible) {
			GameBoard.getArrow().onDraw(getGameActivity(),c);
		}
	}

	private void drawHelpFrame(Canvas c) {


		// The help bitmap is loaded the first time it is needed, then reused.
		if(Textures.game_help == null){
			Textures.loadGameHelp(getGameActivity(), SurfaceUtil.scale);
		}

		c.drawBitmap(Textures.game_help, SurfaceUtil.GAME_X_OFFSET,SurfaceUtil.GAME_Y_OFFSET, null);
	}

	private void drawPauseFrame(Canvas c) {
		Paint gray_pt = new Paint();
		// Alpha 150 black dims the whole field under the pause buttons.
		gray_pt.setARGB(150, 0, 0, 0);
		c.drawRect(SurfaceUtil.GAME_X_OFFSET,SurfaceUtil.GAME_Y_OFFSET,SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale,SurfaceUtil.GAME_Y_OFFSET + SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale, gray_pt);
		c.drawBitmap(Textures.pause_bg, SurfaceUtil.GAME_X_OFFSET,SurfaceUtil.GAME_Y_OFFSET,null);
		c.drawBitmap(Textures.pause_begin, SurfaceUtil.GAME_X_OFFSET + 225*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 200*SurfaceUtil.scale,null);
		c.drawBitmap(Textures.pause_again, SurfaceUtil.GAME_X_OFFSET + 89*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 125*SurfaceUtil.scale,null);
		c.drawBitmap(Textures.pause_menu, SurfaceUtil.GAME_X_OFFSET + 89*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 250*SurfaceUtil.scale,null);
		if(RestaurantActivity.isplaysound){
			c.drawBitmap(Textures.pause_sound1, SurfaceUtil.GAME_X_OFFSET + 30*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370*SurfaceUtil.scale,null);
		}else{
			c.drawBitmap(Textures.pause_sound, SurfaceUtil.GAME_X_OFFSET + 30*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370*SurfaceUtil.scale,null);
		}
		c.drawBitmap(Textures.pause_question, SurfaceUtil.GAME_X_OFFSET + 149*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370*SurfaceUtil.scale,null);
		// Codes map to button positions: 9 again (89,125), 10 menu (89,250), 11 sound (30,370), 12
		// help (149,370). Message 7 is queued on every frame while a code is set; the first one to
		// arrive clears it.
		switch(pressed){
		case 9:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 89*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 125*SurfaceUtil.scale,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 10:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 89*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 250*SurfaceUtil.scale,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 11:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 30*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370*SurfaceUtil.scale,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 12:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 149*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370*SurfaceUtil.scale,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		}
	}

	/**
	 * 绘制静止图层
	 */
	private void drawStaticFrame(Canvas c) {

		// Drawn in this order: score, pause button, tabs, visible foods, bar, then SadCount, so
		// later items cover earlier ones.
		drawScore(c);

		c.drawBitmap(Textures.pause_btn, SurfaceUtil.GAME_X_OFFSET + 745*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 10*SurfaceUtil.scale, null);

		for(Tab tab : board.getTabs()){
			if(tab != null){
				tab.onDraw(c);
			}
		}

		for (Food food : board.getFoods()) {
			if (food != null) {
				if(food.isVisiable()){
					food.onDraw(c, currTime);
				}
			}
		}

		Bar bar = board.getBar();
		if(bar != null){
			bar.onDraw(c);
		}

		SadCount.onDraw(c, currTime);

	}

	/**
	 * 绘制动态图层
	 */
	private void drawMovingFrame(Canvas c) {
		// Order sets overlap: plates, the table, foods at rest, dishes, foods in motion above the
		// dishes, then pans, trash, score pop-ups and the level-up banner.
		for (Plate plate : board.getPlates()) {
			if (plate != null) {
				plate.onDraw(c);
			}
		}

		c.drawBitmap(Textures.table, SurfaceUtil.GAME_X_OFFSET,SurfaceUtil.GAME_Y_OFFSET + 142*SurfaceUtil.scale,null);

		for (Food f : controller.getMovingFood()) {
			if (f != null) {
				if (!f.isMoving()) {
					f.onDraw(c, currTime);
				}
			}
		}

		for (Dish dish : board.getDish()) {
			if (dish != null) {
				dish.onDraw(c, currTime);
			}
		}

		for (Food f : controller.getMovingFood()) {
			if (f != null) {
				if (f.isMoving()) {
					f.onDraw(c, currTime);
				}
			}
		}

		for (Pan pan : GameBoard.getPans()) {
			if (pan != null) {
				pan.onDraw(c, currTime);
			}
		}

		Trash trash = board.getTrash();
		if(trash != null){
			trash.onDraw(c);
		}


		for(ScoreAdd add : controller.getScoreAdd()){
			if(add!=null && add.isEffective()){
				add.onDraw(c,currTime);
			}
		}

		Levelup levelup = controller.getLevelup();

		if(levelup != null){
			levelup.onDraw(c);
		}

	}






	/**
	 * 绘制游戏开始时的动画
	 * @param c
	 */
	private void drawPrepareFrame(Canvas c){

		// Once the intro has finished, prepareTime is 0 and every later call returns here.
		if(prepareTime == 0)
			return;
		// Skips a clock earlier than startTime, keeping the elapsed time non-negative in every
		// phase below.
		if(currTime < startTime){
			return;
		}
		prepareMatrix.reset();
		// Phase one covers the first 30%: the bitmap slides in from the field's right edge.
		// duration holds a speed in pixels per ms, so at 300 of 1000 ms the left edge reaches
		// GAME_X_OFFSET + (fieldWidth − bitmapWidth)/2, centring it.
		if((currTime - startTime) < 0.3f * prepareTime){
			float leftDestination = (SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale+Textures.prepare.getWidth())*1.0f/2;
			float duration = leftDestination*1.0f/(0.3f*prepareTime);
			float leftPosition = duration*(currTime - startTime);
			float top = (SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale-Textures.prepare.getHeight())*1.0f/2 + SurfaceUtil.GAME_Y_OFFSET;
			prepareMatrix.postTranslate(SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale - leftPosition, top);
		}else if((currTime - startTime) < 0.7f * prepareTime){
			float left = (SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale-Textures.prepare.getWidth())*1.0f/2 + SurfaceUtil.GAME_X_OFFSET;
			float top = (SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale-Textures.prepare.getHeight())*1.0f/2 + SurfaceUtil.GAME_Y_OFFSET;
			prepareMatrix.postTranslate(left, top);
			// Between 30% and 70%, duration is progress from 0 to 1 and drives a wobble: 0° to 10°
			// over the first quarter, 10° down to 350° (−10°) over the middle half, then back to
			// 360°, which is 0°. At 0.5 progress it gives 370 − 10 = 360, which is 0°.
			float duration = (currTime - startTime - 0.3f*prepareTime)/(0.4f*prepareTime);
			float rotate = 0;
			if(duration < 0.25f){
				rotate = 10 * duration / 0.25f;
			}else if(duration < 0.75f){
				rotate = (360 - (duration - 0.25f)/0.5f*20 + 10)%360 ;
			}else{
				rotate = (350 + 10 * (duration - 0.75f) / 0.25f)%360;
			}
			prepareMatrix.postRotate(rotate, left + Textures.prepare.getWidth()*1.0f/2, top + Textures.prepare.getHeight()*1.0f/2);
		}else if((currTime - startTime) <= 0.8f * prepareTime){

			float left = (SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale-Textures.prepare.getWidth())*1.0f/2 + SurfaceUtil.GAME_X_OFFSET;
			float top = (SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale-Textures.prepare.getHeight())*1.0f/2 + SurfaceUtil.GAME_Y_OFFSET;
			prepareMatrix.postTranslate(left,top);
		}else if((currTime - startTime) <= prepareTime){
			// In the final 20% it slides left from the centre at this speed. It ends with its left
			// edge at −bitmapWidth, just off the canvas's left side.
			float startPosition = (SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale - Textures.prepare.getWidth())*1.0f/2 + SurfaceUtil.GAME_X_OFFSET;
			float rightDestination = (SurfaceUtil.GAMEFIELD_WIDTH*SurfaceUtil.scale+Textures.prepare.getWidth())*1.0f/2 + SurfaceUtil.GAME_X_OFFSET;
			float duration = rightDestination*1.0f/(0.2f*prepareTime);
			float rightPosition = duration*(currTime - startTime - 0.8f*prepareTime);
			float top = (SurfaceUtil.GAMEFIELD_HEIGHT*SurfaceUtil.scale-Textures.prepare.getHeight())*1.0f/2 + SurfaceUtil.GAME_Y_OFFSET;
			prepareMatrix.postTranslate(startPosition - rightPosition , top);
		}
		// The frame after the intro ends draws nothing and turns the intro off.
		if((currTime - startTime) > prepareTime){
			prepareTime = 0;
			return;
		}

		c.drawBitmap(Textures.prepare, prepareMatrix, matrixPaint);
	}

	/**
	 * 绘制分数文本
	 * @param c
	 */
	private void drawScore(Canvas c) {
		int score = controller.getScore();

		// The shown score never moves down. A gap over 1000 jumps to 300 below the score, a gap
		// over 10 climbs by 7 per frame, and a smaller gap climbs by 1. Going from 0 to a score of
		// 2000 jumps to 1700, then climbs by 7.
		if(score > draw_score + 1000)
			draw_score = score - 300;
		else if(score > draw_score + 10)
			draw_score += 7;
		else if (score > draw_score)
			draw_score ++;

		String s_score = String.valueOf(draw_score);
		float x = SurfaceUtil.GAME_X_OFFSET + 73*SurfaceUtil.scale;

		// reset also drops the typeface set in the constructor, so both scores use the default
		// typeface.
		textPaint.reset();
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize(27*SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		c.drawText(s_score, x, SurfaceUtil.GAME_Y_OFFSET + 26*SurfaceUtil.scale, textPaint);

		// A beaten best score shows the live score instead.
		int bestscore = activity.getBestScore();
		String s_bestscore = String.valueOf(bestscore);
		if(score > bestscore){
			s_bestscore = String.valueOf(score);
		}
		x = SurfaceUtil.GAME_X_OFFSET + 62*SurfaceUtil.scale;

		textPaint.reset();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(24*SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		c.drawText(s_bestscore, x, SurfaceUtil.GAME_Y_OFFSET + 50*SurfaceUtil.scale, textPaint);
	}

	/**
	 * 绘制游戏失败动画
	 * @param c
	 */
	private void drawGameOverFrame(Canvas c) {
		// Runs on the first game-over frame only: music is released and the game-over sound plays
		// once.
		if(playOverSound){
			RokonMusic.releasePlayer();
			AudioController.playSound(SoundsConstants.SOUND_GAME_OVER, false);
			playOverSound = false;
		}

		float game_over_y = 0f;

		long totalTime = System.currentTimeMillis() - offsetTime;

		// For 1000 ms after overTime the panel slides up. It starts at 430 × scale + GAME_Y_OFFSET
		// below its place and ends at 0. At 250 ms the offset is 0.75 of that. Before overTime, or
		// after overTime is cleared, the panel sits in place.
		if (overTime != 0 && totalTime >= overTime) {

			if (totalTime - overTime < 1000) {
				long duration = 1000 - (totalTime - overTime);
				game_over_y = (430*SurfaceUtil.scale+SurfaceUtil.GAME_Y_OFFSET) * 1.0f / 1000 * duration;
			} else {
				overTime = 0;
			}

		}

		c.drawBitmap(Textures.game_over, SurfaceUtil.GAME_X_OFFSET + 142*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 122*SurfaceUtil.scale + game_over_y,null);

		c.drawBitmap(Textures.pause_menu, SurfaceUtil.GAME_X_OFFSET + 302*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310*SurfaceUtil.scale + game_over_y,null);
		c.drawBitmap(Textures.pause_again, SurfaceUtil.GAME_X_OFFSET + 414*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310*SurfaceUtil.scale + game_over_y,null);

		int score = controller.getScore();
		String s_score = String.valueOf(score);

		textPaint.reset();
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize(40*SurfaceUtil.scale);
		textPaint.setAntiAlias(true);

		// The glyph widths are summed to centre each number in a 215-unit box, starting at 172 for
		// the score and 409 for the best score.
		float[] width = new float[s_score.length()];
		textPaint.getTextWidths(s_score, width);
		float total_width = 0;
		for(float temp: width){
			total_width += temp;
		}
		float x = SurfaceUtil.GAME_X_OFFSET + 172*SurfaceUtil.scale + (215*SurfaceUtil.scale-total_width)*1.0f/2;
		c.drawText(s_score, x, SurfaceUtil.GAME_Y_OFFSET + 295*SurfaceUtil.scale + game_over_y, textPaint);

		int bestscore = activity.getBestScore();
		String s_bestscore = String.valueOf(bestscore);
		if(score > bestscore){
			s_bestscore = String.valueOf(score);
		}

		textPaint.reset();
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(40*SurfaceUtil.scale);
		textPaint.setAntiAlias(true);

		width = new float[s_bestscore.length()];
		textPaint.getTextWidths(s_bestscore, width);
		total_width = 0;
		for(float temp: width){
			total_width += temp;
		}
		x = SurfaceUtil.GAME_X_OFFSET + 409*SurfaceUtil.scale + (215*SurfaceUtil.scale-total_width)*1.0f/2;
		c.drawText(s_bestscore, x, SurfaceUtil.GAME_Y_OFFSET + 295*SurfaceUtil.scale + game_over_y, textPaint);

		// Here 9 highlights the again button at 414 and 10 the menu button at 302.
		switch(pressed){
		case 9:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 414*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310*SurfaceUtil.scale + game_over_y,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 10:
			c.drawBitmap(Textures.pause_board, SurfaceUtil.GAME_X_OFFSET + 302*SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310*SurfaceUtil.scale + game_over_y,null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		}

	}

	/**
	 * 游戏结束的时候调用
	 * @param status 游戏结束时的状态
	 * @param overTime 失败时的动画播放时间
	 */
	public void setGameOver(int status,long overTime){
		// The status passed in is stored unchecked; overTime is read against the same offset clock
		// that drawGameOverFrame uses.
		this.status = status;
		GameView.overTime = overTime;
	}

	/**
	 * 游戏重新开始
	 */
	public void resetStatus(){
		// Restores the clocks, intro, shown score, sound and help flags for a new game; status and
		// board are left unchanged.
		startTime = 0;
		pauseTime = 0;
		offsetTime = 0;
		overTime = 0;
		draw_score = 0;
		prepareTime = PREPARE_TIME;
		playOverSound = true;
		showHelp = false;
		showArrowHelp = false;
	}

	private void dispatchClick(float eventX, float eventY) {
		// Raw view coordinates are passed on, with the offsets and scale still included.
		controller.selectItemByArea(eventX, eventY);
	}

	public GameBoard getGameBoard(){
		return this.board;
	}

	public GameController getGameController(){
		return this.controller;
	}

	public int getGameStatus(){
		return this.status;
	}

	public GameActivity getGameActivity(){
		return this.activity;
	}


	public void setGameBoard(GameBoard board){
		this.board = board;
	}

	public void setGameStatus(int status){
		this.status = status;
	}

	public void setShowHelp(boolean showHelp1){
		showHelp = showHelp1;
	}

	public boolean getShowHelp(){
		return showHelp;
	}

	@Override
	public Handler getHandler(){
		return handler;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Every touch-down is forwarded at once; returning false reports the event as not
		// consumed.
		synchronized (holder) {
			dispatchClick(event.getX(), event.getY());
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	private static final boolean DEBUG = true;

	/**
	 * Values for status; GAME_LOADING is set at construction and replaced only by the loader
	 * thread or pauseGame.
	 */
	public static final int GAME_PAUSE = 1;
	public static final int GAME_RUNNING = 2;
	public static final int GAME_OVER = 3;
	public static final int GAME_LOADING = 4;

}
