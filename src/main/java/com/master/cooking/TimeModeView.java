/*
 * Runs the timed cooking mode on a SurfaceView. It fits a fixed-size game field into the surface
 * with one uniform scale and black side bars. While a background thread loads scaled textures and
 * lays out the board, it shows an animated loading screen, then redraws the field about every 10
 * ms through self-reposting Runnables on the view's handler. Game time lives in static fields as
 * system time minus an offset, so pausing freezes it and resuming shifts the offset; the clock
 * gives two minutes after a one-second intro and then switches to game over. surfaceChanged must
 * run before any drawing, since it sets the scale and offsets that every draw method reads.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.master.core.Food;
import com.master.core.Plate;
import com.master.core.ScoreAdd;

public class TimeModeView extends SurfaceView implements SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	private final String tag = "TimeModeView";
	/**
	 * When true, lifecycle and loading steps are logged at debug level; the Log.e size lines in
	 * surfaceChanged are logged regardless.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Screen area of the game field; drawFrame recomputes it as offset plus scaled size before
	 * each lockCanvas, so only that region is locked.
	 */
	private Rect gameRect;

	/**
	 * Loader thread, started from surfaceChanged when the textures are not yet loaded.
	 */
	private MyThread handler_thread;

	/**
	 * Builds the paints, rects and matrix once so frame drawing can reuse them, creates the
	 * controller with this view and registers for surface callbacks. Nothing is drawn until the
	 * surface reports its size.
	 */
	public TimeModeView(TimeModeActivity context) {
		super(context);
		this.activity = context;
		controller = new TimeModeController(this);

		this.mPaint = new Paint();
		this.mPaint.setTypeface(Textures.font);

		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);

		leftRect = new RectF();
		rightRect = new RectF();

		prepareMatrix = new Matrix();
		matrixPaint = new Paint();
		// Filtered paint, used for the background only on 320-wide screens where IS320 is set.
		matrixPaint.setFilterBitmap(true);

		status = GAME_LOADING;

		holder = this.getHolder(); // 此句是得到父类SurfaceView的surfaceholder，
		holder.addCallback(this);
		// Focus lets onKeyDown receive the power key.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	/*************************************************************************
	 * 函数 ： surfaceChanged 功能 ： 当surface的大小（width和height）或者格式（format）发生变化时，就会调用这个函数
	 *************************************************************************/
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (DEBUG)
			Log.d(tag, "onsurfaceChanged");

		// Sizes are treated as landscape: when width is smaller than height the two are swapped.
		int screen_w = width;
		int screen_h = height;

		if (screen_w < screen_h) {
			screen_w = height;
			screen_h = width;
		}

		SurfaceUtil.mode = SurfaceUtil.TIME_MODE;

		if (screen_w == 320) {
			Log.d(tag, "screen's width is 320");
			SurfaceUtil.IS320 = true;
		}

		Log.e(tag, "width: " + screen_w + " height: " + screen_h + " scale: "
				+ SurfaceUtil.scale);

		// Fits the field with one uniform scale. If the screen is relatively wider than the field,
		// height limits the scale and the field is centred horizontally; otherwise width limits it
		// and it is centred vertically. Example: a screen 2 times the field's width and 1.5 times
		// its height gives scale 1.5 and an X offset of (2W - 1.5W) / 2 = 0.25W. Screens of 150 by
		// 100 or smaller leave scale and offsets unchanged.
		if (screen_w > 150 && screen_h > 100
				&& (screen_w * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH) > (screen_h * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT)) {
			SurfaceUtil.scale = (screen_h * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT);
			SurfaceUtil.GAME_X_OFFSET = (int) ((screen_w * 1.0f - SurfaceUtil.scale
					* SurfaceUtil.GAMEFIELD_WIDTH) * 1.0f / 2);
			SurfaceUtil.GAME_Y_OFFSET = 0;

		} else if (screen_w > 150 && screen_h > 100)
		{
			SurfaceUtil.scale = (screen_w * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH);
			SurfaceUtil.GAME_X_OFFSET = 0;
			SurfaceUtil.GAME_Y_OFFSET = (int) ((screen_h * 1.0f - SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT) * 1.0f / 2);
		}

		Log.e(tag, "scale: " + SurfaceUtil.scale);

		// Returning here skips the rects, the loader and all drawing until a later surfaceChanged
		// gives a usable size.
		if (SurfaceUtil.scale < 0.2f) // 防止获取长宽不正常（或则为0）引起的错误
		{
			return;
		}

		// Restarts the loading dot cycle for the new surface.
		loading_dot_count = 0;

		// drawFrame overwrites these bounds with offset plus scaled size before the rect is used.
		gameRect = new Rect(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET,
				(int) (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH), (int) (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT));

		// Black bars left and right of the field, painted last on each frame. The right bar
		// reaches 5 pixels beyond the width implied by twice the offset plus the scaled field.
		leftRect.set(0, 0, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET * 2
				+ SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT);
		rightRect.set(SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH, 0,
				SurfaceUtil.GAME_X_OFFSET * 2 + SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + 5,
				SurfaceUtil.GAME_Y_OFFSET * 2 + SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale);

		// First usable sizing while loading: restart the loading screen at its starting fade and
		// start the loader thread.
		if (status == GAME_LOADING && !isBitmapLoaded) {
			if (DEBUG)
				Log.d(tag, "onsurfaceChanged GAME_LOADING");

			loading_alpha = 220;
			stopLoading = false;
			handler.post(mDrawLoading);

			if (DEBUG)
				Log.d(tag, "threadCount: " + threadCount);
			// threadCount is this view's and is raised in the MyThread constructor, so a repeated
			// surfaceChanged during loading does not start a second loader.
			if (threadCount == 0) {
				handler_thread = new MyThread("handler_thread");
				handler_thread.start();
			}
		} else if (((status == GAME_RUNNING)
				|| (status == GAME_OVER) || (status == GAME_PAUSE))
				&& isBitmapLoaded)
		{
			if (DEBUG)
				Log.d(tag, "onsurfaceChanged " + status);
			handler.post(mDrawFrame);
		} else {
			if (DEBUG)
				Log.d(tag, "onsurfaceChanged -1 " + status);
		}
	}

	/*************************************************************************
	 * 函数 ： surfaceCreated 功能 ： 当创建Surface时被调用
	 *************************************************************************/

	public void surfaceCreated(SurfaceHolder holder) {
		if (DEBUG)
			Log.d(tag, "surfaceCreated");
		// Re-enables both redraw loops and drops draws queued for an earlier surface;
		// surfaceChanged, which follows creation, posts the right one.
		needDrawFrame = true;

		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);

	}

	/*************************************************************************
	 * 函数 ： surfaceDestroyed 功能 ： 当Surface被摧毁前会被调用，这里停止绘图线程
	 *************************************************************************/

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (DEBUG)
			Log.d(tag, "surfaceDestroyded");
		// Clearing the flag stops drawLoading and drawFrame from reposting themselves, and
		// removing callbacks cancels the one already queued.
		needDrawFrame = false;

		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);
	}

	/**
	 * Draws one loading frame and schedules the next in 10 ms until the surface is destroyed or
	 * the loader sets stopLoading. Each frame decodes its three bitmaps from resources, draws them
	 * and recycles them before returning.
	 */
	private void drawLoading() // 加载界面画布
	{
		if (DEBUG)
			Log.d(tag, "drawLoading");
		Canvas c = null;
		Paint p1 = new Paint();
		p1.setFilterBitmap(true);
		Matrix matrix = new Matrix();

		try {
			c = holder.lockCanvas();
			if (c != null) {
				Bitmap bitmap_loading = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inScaled = false;
				opts.inDither = true;
				bitmap_loading = BitmapFactory.decodeResource(
						this.activity.getResources(), R.drawable.loading_bg,
						opts);

				// Translating, then scaling about the scaled centre, puts the image's top-left at
				// the field offset at scale times its size. With an 800-pixel-wide image, scale
				// 1.5 and offset 0: x 0 moves to 200, then (200 - 600) * 1.5 + 600 = 0.
				matrix.reset();
				matrix.postTranslate(
						SurfaceUtil.GAME_X_OFFSET + (bitmap_loading.getWidth()) * (SurfaceUtil.scale - 1) / 2,
						SurfaceUtil.GAME_Y_OFFSET + (bitmap_loading.getHeight()) * (SurfaceUtil.scale - 1) / 2);
				matrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale,
						SurfaceUtil.GAME_X_OFFSET + bitmap_loading.getWidth() * SurfaceUtil.scale * 1.0f / 2,
						SurfaceUtil.GAME_Y_OFFSET + bitmap_loading.getHeight() * SurfaceUtil.scale * 1.0f / 2);
				c.drawBitmap(bitmap_loading, matrix, p1);
				if (bitmap_loading != null && !bitmap_loading.isRecycled()) {
					bitmap_loading.recycle();
				}

				bitmap_loading = BitmapFactory.decodeResource(
						this.activity.getResources(), R.drawable.loading_dot,
						opts);

				Bitmap bitmap_dot1 = Bitmap.createScaledBitmap(
						bitmap_loading,
						(int) (bitmap_loading.getWidth() * SurfaceUtil.scale) + 1,
						(int) (bitmap_loading.getHeight() * SurfaceUtil.scale),
						true);

				// createScaledBitmap can return the source itself when the size is unchanged, so
				// the source is recycled only when it is a different object.
				if (bitmap_loading != null
						&& !bitmap_loading.isRecycled()
						&& bitmap_loading != bitmap_dot1) {
					bitmap_loading.recycle();
				}

				// Dots cycle every 20 frames: counts 0-4 show none, 5-9 one, 10-14 two and 15-19
				// three. For example, count 47 gives 7, which is one dot.
				if (loading_dot_count % 20 >= 5)
					c.drawBitmap(bitmap_dot1,
							SurfaceUtil.GAME_X_OFFSET + (564) * SurfaceUtil.scale,
							SurfaceUtil.GAME_Y_OFFSET + (246) * SurfaceUtil.scale, null);
				if (loading_dot_count % 20 >= 10)
					c.drawBitmap(bitmap_dot1,
							SurfaceUtil.GAME_X_OFFSET + (580) * SurfaceUtil.scale,
							SurfaceUtil.GAME_Y_OFFSET + (246) * SurfaceUtil.scale, null);
				if (loading_dot_count % 20 >= 15)
					c.drawBitmap(bitmap_dot1,
							SurfaceUtil.GAME_X_OFFSET + (596) * SurfaceUtil.scale,
							SurfaceUtil.GAME_Y_OFFSET + (246) * SurfaceUtil.scale, null);

				if (bitmap_dot1 != null && !bitmap_dot1.isRecycled()) {
					bitmap_dot1.recycle();
				}

				bitmap_loading = BitmapFactory.decodeResource(
						this.activity.getResources(), R.drawable.pork1, opts);

				Bitmap bitmap_pork_loading = Bitmap.createScaledBitmap(
						bitmap_loading,
						(int) (bitmap_loading.getWidth() * SurfaceUtil.scale),
						(int) (bitmap_loading.getHeight() * SurfaceUtil.scale),
						true);

				if (bitmap_loading != null
						&& !bitmap_loading.isRecycled()
						&& bitmap_pork_loading != bitmap_loading) {
					bitmap_loading.recycle();
				}

				// mPaint is shared with the score text, which resets it before drawing.
				mPaint.setAlpha(255 - loading_alpha);
				c.drawBitmap(bitmap_pork_loading,
						SurfaceUtil.GAME_X_OFFSET + (180) * SurfaceUtil.scale,
						SurfaceUtil.GAME_Y_OFFSET + (210) * SurfaceUtil.scale, mPaint);

				if (bitmap_pork_loading != null
						&& !bitmap_pork_loading.isRecycled()) {
					bitmap_pork_loading.recycle();
				}

			} // 画界面底层

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally { // 保证百分百执行，所以要加此处，进行释放屏幕锁
			if (c != null) {
				if (DEBUG)
					Log.d(tag, "drawFinish");
				holder.unlockCanvasAndPost(c);
			}
		}

		// 不断做图
		loading_dot_count++; // 每次循环完毕将计数器自增1

		if (DEBUG)
			Log.d(tag, "c != null " + loading_dot_count);
		// Removing first keeps at most one pending loading draw, even if surfaceChanged also
		// posted one.
		handler.removeCallbacks(mDrawLoading);
		if (needDrawFrame && !stopLoading) {
			handler.postDelayed(mDrawLoading, 10);
		}
	}

	private void drawFrame() // 游戏画布
	{
		// startTime of 0 marks a fresh game (set by endGame or resetStatus), so the first drawn
		// frame stamps both the start time and the pause time.
		if (startTime == 0 && needDrawFrame) // 重新开始游戏
		{
			startTime = System.currentTimeMillis();
			pauseTime = startTime;
		}

		Canvas c = null;
		try {
			gameRect.set(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET,
					SurfaceUtil.GAME_X_OFFSET + (int) (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale),
					SurfaceUtil.GAME_Y_OFFSET + (int) (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale));

			// Null when the surface cannot be locked; the frame is then skipped but still
			// rescheduled.
			c = this.holder.lockCanvas(gameRect);
			if (c != null) {
				// While running, game time is system time minus offsetTime; while paused it stays
				// at pauseTime; in other states currTime keeps its last value.
				if (status == GAME_RUNNING) {
					currTime = System.currentTimeMillis() - offsetTime;
				} else if (status == GAME_PAUSE) {
					currTime = pauseTime;
				}

				if (updateState(currTime)) {
					drawFrame(c);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				this.holder.unlockCanvasAndPost(c); // 结束锁定显示，并提交改变
			}
		}

		// MyThread, surfaceChanged and this method all post mDrawFrame; removing first keeps a
		// single loop.
		handler.removeCallbacks(mDrawFrame);
		if (needDrawFrame) {
			handler.postDelayed(mDrawFrame, 10);
		}
	}

	/**
	 * Acts only when paused. It restarts or resumes music if sound is on, hides both overlay
	 * views, resumes the countdown sound and hides help. offsetTime is then set so game time
	 * continues from pauseTime: paused at game time 50000 and resumed at system time 1000000 gives
	 * offset 950000, so 20 ms later currTime is 50020.
	 */
	public void resumeGame() {
		if (DEBUG)
			Log.d(tag, "resumeGame");
		if (status == GAME_PAUSE) // 如果游戏当前为暂停
		{
			if (RestaurantActivity.isplaysound) {
				if (RokonMusic.getMediaPlayer() == null) {
					RokonMusic
							.play(this.activity, "sound/game_view_music.ogg", true);
				} else {
					RokonMusic.onResume();
				}
			}

			if (TimeModeActivity.FeatureViewPause != null) {
				TimeModeActivity.FeatureViewPause.setVisibility(View.GONE);
			}
			if (TimeModeActivity.FeatureViewDefault != null) {
				TimeModeActivity.FeatureViewDefault.setVisibility(View.GONE);
			}

			AudioController.resumeDownCountingSound();

			showHelp = false;

			this.status = GAME_RUNNING; // 设置状态为游戏中...
			offsetTime = System.currentTimeMillis() - pauseTime;
		}
	}

	/**
	 * When running, it pauses audio and freezes game time at the last drawn currTime, and shows
	 * the pause view only if help is not showing. Afterwards game over stays game over, and any
	 * other status, loading included, becomes pause.
	 */
	public void pauseGame() {
		if (DEBUG)
			Log.d(tag, "pauseGame");
		if (status == GAME_RUNNING) // 如果游戏当前为游戏中
		{
			RokonMusic.onPause();
			AudioController.pauseDownCountingSound();
			pauseTime = currTime;
			offsetTime = pauseTime;

			if (TimeModeActivity.FeatureViewPause != null && !showHelp) {
				TimeModeActivity.FeatureViewPause.setVisibility(View.VISIBLE);
				TimeModeActivity.FeatureViewPause.postInvalidate();
			}
		}
		if (status == GAME_OVER) // 如果游戏已结束
		{
			this.status = GAME_OVER;
		}else{
			this.status = GAME_PAUSE;
		}
	}

	// game over state
	public void endGame() {
		status = GAME_OVER;
		startTime = 0;
		pauseTime = 0;
		offsetTime = 0;

	}

	/*************************************************************************
	 * 函数 ： updateState 功能 ： 更新游戏状态
	 * 参数 ： selfTime——当前游戏内时间
	 *************************************************************************/

	private boolean updateState(long selfTime) {
		if (status == GAME_RUNNING) {
			controller.updateState(this, selfTime);
		} else if (status == GAME_PAUSE) {

		} else if (status == GAME_OVER) {

		}
		return true;
	}

	/*************************************************************************
	 * 函数 ： drawFrame 功能 ： 画内容到Canvas上 输入 ： canvas——画布
	 *************************************************************************/

	private void drawFrame(Canvas canvas) {
		// Same translate-then-scale placement as the loading background.
		backgroundMatrix.reset();
		backgroundMatrix.postTranslate(
				SurfaceUtil.GAME_X_OFFSET + Textures.timeBg.getWidth() * (SurfaceUtil.scale - 1) / 2,
				SurfaceUtil.GAME_Y_OFFSET + Textures.timeBg.getHeight() * (SurfaceUtil.scale - 1) / 2);
		backgroundMatrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale,
				SurfaceUtil.GAME_X_OFFSET + Textures.timeBg.getWidth() * SurfaceUtil.scale * 1.0f
						/ 2,
				SurfaceUtil.GAME_Y_OFFSET + Textures.timeBg.getHeight() * SurfaceUtil.scale * 1.0f
						/ 2);

		// On 320-wide screens the filtered paint smooths the scaled background.
		if (SurfaceUtil.IS320) {
			canvas.drawBitmap(Textures.timeBg, backgroundMatrix, matrixPaint);
		} else {
			canvas.drawBitmap(Textures.timeBg, backgroundMatrix, null);
		}

		// Running frames also draw the intro animation. Paused frames add the pause panel and, if
		// requested, help. Game-over frames add the result panel.
		if (status == GAME_RUNNING) {
			drawStaticFrame(canvas); // 如果游戏状态为游戏中，画静态内容
			drawMovingFrame(canvas); // 如果游戏状态为游戏中，画动态内容
			drawPrepareFrame(canvas); // 如果游戏准备开始，画提示信息
		} else if (status == GAME_PAUSE) {// 如果游戏状态为游戏暂停，画暂停窗口
			drawStaticFrame(canvas);
			drawMovingFrame(canvas);
			drawPauseFrame(canvas);
			if (showHelp) {
				drawHelpFrame(canvas);
			}
		} else if (status == GAME_OVER) {// 如果游戏状态为游戏结束，画gameover窗口
			drawStaticFrame(canvas);
			drawMovingFrame(canvas);
			drawGameOverFrame(canvas);
		}

		canvas.drawRect(leftRect, blackPaint);
		canvas.drawRect(rightRect, blackPaint);
	}

	// 画游戏帮助信息
	private void drawHelpFrame(Canvas canvas) {
		// The help image is loaded at the current scale on first use and drawn at the field's
		// top-left.
		if (Textures.time_help == null) {
			Textures.loadTimeHelp(getTimeModeActivity(), SurfaceUtil.scale);
		}

		canvas.drawBitmap(Textures.time_help, SurfaceUtil.GAME_X_OFFSET,
				SurfaceUtil.GAME_Y_OFFSET, null);
	}

	/**
	 * Animates the intro image over prepareTime ms of game time. It flies in from the right edge
	 * to the centre during the first 30%, wobbles from 30 to 70%, rests centred until 80%, then
	 * flies out to the left. Once elapsed time passes prepareTime, prepareTime becomes 0 and the
	 * intro is skipped until resetStatus restores it.
	 */
	private void drawPrepareFrame(Canvas canvas) {
		if (prepareTime != 0 && currTime > startTime) {
			prepareMatrix.reset();

			if ((currTime - startTime) < prepareTime * 0.3f) // 前30%时间 , 直线飞入
			{
				// dis is the travel from the field's right edge to the centred position, half of
				// field width plus image width. At 150 ms of a 1000 ms intro, half of that travel
				// is covered.
				float dis = (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH + Textures.prepare.getWidth()) * 1.0f
						/ 2;
				float dis_x = dis * 1.0f / (prepareTime * 0.3f) * (currTime - startTime);
				float dis_y = ((SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare
						.getHeight())
						* 1.0f / 2 + SurfaceUtil.GAME_Y_OFFSET);

				prepareMatrix.postTranslate(
						SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH - dis_x, dis_y);
			} else if ((currTime - startTime) < prepareTime * 0.7f) // 30%-70%时间
																	// ,
																	// 旋转
			{
				float dis_x0 = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale - Textures.prepare
						.getWidth())
						* 1.0f
						/ 2 + SurfaceUtil.GAME_X_OFFSET;
				float dis_y0 = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare
						.getHeight())
						* 1.0f / 2 + SurfaceUtil.GAME_Y_OFFSET;

				prepareMatrix.postTranslate(dis_x0, dis_y0);

				// 先转到10°，再转到-10°，最后回到0°
				float anglePercent = (currTime - startTime - prepareTime * 0.3f)
						/ (prepareTime * 0.4f);
				float angle = 0;
				if (anglePercent < 0.25f) {
					angle = 10 * (anglePercent) / 0.25f;
				} else if (anglePercent < 0.75f) {
					angle = (360 - ((anglePercent - 0.25f) / 0.5f * 20) + 10) % 360;
				} else {
					angle = (350 + (10 * (anglePercent - 0.75f) / 0.25f)) % 360;
				}

				// The rotation pivots on the image's centre.
				prepareMatrix.postRotate(angle, dis_x0
						+ Textures.prepare.getWidth() * 1.0f / 2, dis_y0
						+ Textures.prepare.getHeight() * 1.0f / 2);

			} else if ((currTime - startTime) <= prepareTime * 0.8f) {
				// 正常放置
				float dis_x = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale - Textures.prepare.getWidth())
						* 1.0f
						/ 2 + SurfaceUtil.GAME_X_OFFSET;
				float dis_y = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare.getHeight())
						* 1.0f
						/ 2 + SurfaceUtil.GAME_Y_OFFSET;
				prepareMatrix.postTranslate(dis_x, dis_y);
			} else if ((currTime - startTime) <= prepareTime) {
				// 最后20%
				// 直线飞出，
				float distance_x = (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH - Textures.prepare.getWidth())
						* 1.0f
						/ 2 + SurfaceUtil.GAME_X_OFFSET;
				// Starting centred, the image moves left by dis over the last 20%. It ends at x =
				// offset + (W - w) / 2 - ((W + w) / 2 + offset) = -w, just past the left edge.
				float dis = (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH + Textures.prepare.getWidth()) * 1.0f
						/ 2 + SurfaceUtil.GAME_X_OFFSET;
				float dis_x = dis * 1.0f / (prepareTime * 0.2f)
						* (currTime - startTime - prepareTime * 0.8f);
				float dis_y = ((SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare
						.getHeight())
						* 1.0f / 2 + SurfaceUtil.GAME_Y_OFFSET);
				prepareMatrix.postTranslate(distance_x - dis_x, dis_y);
			}

			if (currTime - startTime > prepareTime) {
				prepareTime = 0;
			} else {
				canvas.drawBitmap(Textures.prepare, prepareMatrix, null);
			}
		}
	}

	/*************************************************************************
	 * 函数 ： drawStaticFrame 功能 ： 画游戏静态内容到Canvas上,如不停变化的元素，主要是食物
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawStaticFrame(Canvas canvas) {
		// Foods get game time rather than system time, so anything they draw from it stands still
		// while paused.
		for (Food meat : this.board.getFoods()) {
			if (meat != null) {
				meat.onDraw(canvas, currTime); // 调用Food.onDraw()方法画每一块肉
			}
		}

		drawTime(canvas);// 画出游戏剩余的时间
		drawScore(canvas);// 画出游戏的当前分数

		// Field positions throughout are design units times scale plus the offset; the pause
		// button sits at (745, 10).
		canvas.drawBitmap(Textures.pause_btn, SurfaceUtil.GAME_X_OFFSET + 745
				* (SurfaceUtil.scale), SurfaceUtil.GAME_Y_OFFSET + 10 * (SurfaceUtil.scale),
				null);
	}

	/*************************************************************************
	 * 函数 ： drawMovingFrame 功能 ： 画游戏动态内容到Canvas上,如盘子等移动的元素
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawMovingFrame(Canvas canvas) {
		// Plates are drawn before the table, so the table is painted over them where they overlap.
		for (Plate plate : this.board.getPlates()) {
			if (plate != null) {
				plate.onDraw(canvas); // 调用Plate.onDraw()方法重画当前屏幕的所有盘子
			}
		}

		canvas.drawBitmap(Textures.table, SurfaceUtil.GAME_X_OFFSET,
				SurfaceUtil.GAME_Y_OFFSET + 142 * (SurfaceUtil.scale), null); // 画桌子

		// Only score pop-ups that are still effective are drawn, timed by currTime.
		for (ScoreAdd score : controller.getScoreAdd()) {
			if (score != null && score.isEffective()) {
				score.onDraw(canvas, currTime);
			}
		}
	}

	/*************************************************************************
	 * 函数 ： drawPauseFrame 功能 ： 画暂停窗口
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawPauseFrame(Canvas canvas) {
		Paint p = new Paint();
		// Alpha 150 of 255 darkens the whole field under the panel.
		p.setARGB(150, 0, 0, 0); // 暂停时，画半透明的背景

		canvas.drawRect(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET,
				SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + SurfaceUtil.GAMEFIELD_HEIGHT
						* SurfaceUtil.scale, p);

		canvas.drawBitmap(Textures.pause_bg, SurfaceUtil.GAME_X_OFFSET,
				SurfaceUtil.GAME_Y_OFFSET, null);

		canvas.drawBitmap(Textures.pause_begin, SurfaceUtil.GAME_X_OFFSET + 225
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 200 * SurfaceUtil.scale, null);

		canvas.drawBitmap(Textures.pause_again, SurfaceUtil.GAME_X_OFFSET + 89
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 125 * SurfaceUtil.scale, null);

		canvas.drawBitmap(Textures.pause_menu, SurfaceUtil.GAME_X_OFFSET + 89
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 250 * SurfaceUtil.scale, null);

		if (RestaurantActivity.isplaysound) {
			canvas.drawBitmap(Textures.pause_sound1, SurfaceUtil.GAME_X_OFFSET + 30
					* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370 * SurfaceUtil.scale, null);
		} else {
			canvas.drawBitmap(Textures.pause_sound, SurfaceUtil.GAME_X_OFFSET + 30 * SurfaceUtil.scale,
					SurfaceUtil.GAME_Y_OFFSET + 370 * SurfaceUtil.scale, null);
		}

		canvas.drawBitmap(Textures.pause_question, SurfaceUtil.GAME_X_OFFSET
				+ 149 * SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 370 * SurfaceUtil.scale, null);

		// pressed codes 9 to 12 draw pause_board over one button. Message 7, sent 150 ms later,
		// sets pressed back to 0; each frame while pressed queues another message, and the first
		// to arrive clears it.
		switch (pressed) {
		case 9: // 重新开始
			canvas.drawBitmap(Textures.pause_board, 89 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 125 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET,
					null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 10: // 菜单
			canvas.drawBitmap(Textures.pause_board, 89 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 250 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET,
					null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 11: // 声音
			canvas.drawBitmap(Textures.pause_board, 30 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 370 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET,
					null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 12: // 帮助
			canvas.drawBitmap(Textures.pause_board, 149 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 370 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET,
					null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		default:
			break;
		}
	}

	/*************************************************************************
	 * 函数 ： drawGameOverFrame 功能 ： 画游戏结束窗口
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawGameOverFrame(Canvas canvas) {

		// Runs once per game through playOverSound: it stops music and the countdown, plays the
		// game-over sound and shows the default feature view. resetStatus re-arms it.
		if (playOverSound) {
			RokonMusic.releasePlayer();
			AudioController.stopDownCountingSound();
			AudioController.playSound(SoundsConstants.SOUND_GAME_OVER, false);
			playOverSound = false;

			if (TimeModeActivity.FeatureViewDefault != null) {
				TimeModeActivity.FeatureViewDefault.setVisibility(View.VISIBLE);
				TimeModeActivity.FeatureViewDefault.postInvalidate();
			}
		}

		// The panel slides up over one second from overTime: y_alpha starts at 430 * scale + Y
		// offset and falls linearly to 0. At 250 ms after overTime, 750 ms remain, so the panel
		// sits 0.75 of that distance below its place. After a second overTime becomes 0 and the
		// panel stays put.
		long cur = System.currentTimeMillis() - offsetTime;
		float y_alpha = 0;
		if (overTime != 0 && cur >= overTime) {
			if ((cur - overTime) < 1000) {
				long dis_to_go = 1000 - (cur - overTime);

				y_alpha = (430 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET) * 1.0f
						/ 1000 * (dis_to_go);
			} else {
				overTime = 0;
			}
		}

		canvas.drawBitmap(Textures.game_over, SurfaceUtil.GAME_X_OFFSET + 142
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 122 * SurfaceUtil.scale
				+ y_alpha, null);
		canvas.drawBitmap(Textures.pause_menu, SurfaceUtil.GAME_X_OFFSET + 302
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310 * SurfaceUtil.scale
				+ y_alpha, null);

		canvas.drawBitmap(Textures.pause_again, SurfaceUtil.GAME_X_OFFSET + 414
				* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 310 * SurfaceUtil.scale
				+ y_alpha, null);

		int score = controller.getScore();
		String scoretext_temp = String.valueOf(score);

		mPaint.reset();
		mPaint.setColor(Color.YELLOW); // 选黄色文字
		mPaint.setTextSize(40 * SurfaceUtil.scale); // 设置文字字号
		mPaint.setAntiAlias(true); // 去除锯齿

		// Width is summed from per-character widths to centre the score in a 215-unit slot
		// starting at 172: x = 172 * scale + (215 * scale - width) / 2. With scale 1 and width 45,
		// x = 172 + 85 = 257.
		float[] widths = new float[scoretext_temp.length()];
		mPaint.getTextWidths(scoretext_temp, widths); // 获取字符所占宽度
		float y = 0;

		for (float f : widths) {
			y += f;
		}

		canvas.drawText(scoretext_temp, SurfaceUtil.GAME_X_OFFSET + 172 * SurfaceUtil.scale
				+ (215 * SurfaceUtil.scale - y) * 1.0f / 2, SurfaceUtil.GAME_Y_OFFSET + 295
				* SurfaceUtil.scale + y_alpha, mPaint);

		// 最高分
		int best_score = activity.getBestScore();
		String scoretext = String.valueOf(best_score);
		// The best shown is the higher of the stored best and the current score.
		if (score > best_score) {
			scoretext = String.valueOf(score);
		}
		mPaint.reset();
		mPaint.setColor(Color.RED); // 选红色文字

		mPaint.setTextSize(40 * SurfaceUtil.scale); // 设置文字字号
		mPaint.setAntiAlias(true); // 去除锯齿

		widths = new float[scoretext.length()];
		mPaint.getTextWidths(scoretext, widths); // 获取字符所占宽度
		y = 0;
		for (float f : widths) {
			y += f;
		}

		canvas.drawText(scoretext, SurfaceUtil.GAME_X_OFFSET + 409 * SurfaceUtil.scale
				+ (215 * SurfaceUtil.scale - y) * 1.0f / 2, SurfaceUtil.GAME_Y_OFFSET + 295
				* SurfaceUtil.scale + y_alpha, mPaint);

		// Only codes 9 and 10 highlight here, placed with the same slide offset as the panel.
		switch (pressed) {
		case 9: // 重新开始
			canvas.drawBitmap(Textures.pause_board, 414 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 310 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET
					+ y_alpha, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 10: // 菜单
			canvas.drawBitmap(Textures.pause_board, 302 * (SurfaceUtil.scale)
					+ SurfaceUtil.GAME_X_OFFSET, 310 * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET
					+ y_alpha, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		default:
			break;
		}
	}

	/*************************************************************************
	 * 函数 ： drawTime 功能 ： 画出游戏所剩时间
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawTime(Canvas canvas) {
		// 已经过的秒数（除去准备时间）
		int time = (int) ((currTime - startTime - PREPARE_TIME) / TO_SECOND);
		// Negative while the intro plays, so it is clamped to 0 and the clock shows the full time.
		// At 31500 ms after start: (31500 - 1000) / 1000 = 30, left = 90, shown as 1:30.
		if (time < 0) {
			time = 0;
		}
		int left = 0;

		// Past GAME_TIME the status becomes game over here, during drawing, and overTime takes
		// currTime for the panel slide; left stays 0.
		if (time <= GAME_TIME) {
			left = GAME_TIME - time;
		} else {
			status = GAME_OVER;
			overTime = currTime;
		}

		// The countdown sound starts once when 5 or fewer seconds remain; resetStatus re-arms it.
		if (left <= 5 && playFiveCount) {
			AudioController.playDownCountingSound();
			playFiveCount = false;
		}

		// With left = 90, t_hour is 0, t_min is 1 and t_sec is 30.
		int t_hour = left / HOUR;
		int t_min = (left - t_hour * HOUR) / MINUTE;
		int t_sec = left % MINUTE;

		int past = 0;

		// A tens-of-minutes digit appears only from 10 minutes up, and past shifts the following
		// digits by its width.
		if (t_min >= 10) {
			float text_x = (644) * (SurfaceUtil.scale) + SurfaceUtil.GAME_X_OFFSET;
			float text_y = (7) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;
			canvas.drawBitmap(Textures.timeArray[t_min / 10], text_x, text_y, null);
			past = Textures.timeArray[t_min / 10].getWidth();
		}

		if (t_sec >= 0) {
			// Each image is placed right after the previous one's width, starting at design x 644;
			// the colon sits 2 units higher than the digits.
			float text_x = (644) * (SurfaceUtil.scale) + past + SurfaceUtil.GAME_X_OFFSET;
			float text_y = (7) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;
			canvas.drawBitmap(Textures.timeArray[t_min % 10], text_x, text_y, null);

			text_x = (644) * (SurfaceUtil.scale) + past + Textures.timeArray[t_min % 10].getWidth()
					+ SurfaceUtil.GAME_X_OFFSET;
			text_y = (5) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;
			canvas.drawBitmap(Textures.colon, text_x, text_y, null);

			text_x = (646) * (SurfaceUtil.scale) + past + Textures.timeArray[t_min % 10].getWidth()
					+ Textures.colon.getWidth() + SurfaceUtil.GAME_X_OFFSET;
			text_y = (7) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;
			canvas.drawBitmap(Textures.timeArray[t_sec / 10], text_x, text_y, null);

			text_x = (646) * (SurfaceUtil.scale) + past + Textures.timeArray[t_min % 10].getWidth()
					+ Textures.colon.getWidth() + Textures.timeArray[t_sec / 10].getWidth()
					+ SurfaceUtil.GAME_X_OFFSET;
			text_y = (7) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;
			canvas.drawBitmap(Textures.timeArray[t_sec % 10], text_x, text_y, null);
		}
	}

	/*************************************************************************
	 * 函数 ： drawScore 功能 ： 画出游戏当前分数
	 * 输入 ： canvas——画布
	 *************************************************************************/
	private void drawScore(Canvas canvas) {
		// 游戏分数
		int score = controller.getScore();
		// The current score is drawn in yellow at (73, 26). The best score, or the current one
		// when higher, is drawn in red at (62, 50).
		String scoretext = String.valueOf(score);

		float text_x = (float) (73) * (SurfaceUtil.scale) + SurfaceUtil.GAME_X_OFFSET;
		float text_y = (26) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;

		mPaint.reset();
		mPaint.setColor(Color.YELLOW); // 选黄色文字
		mPaint.setTextSize(27 * SurfaceUtil.scale); // 设置文字字号
		mPaint.setAntiAlias(true); // 去除锯齿

		canvas.drawText(scoretext, text_x, text_y, mPaint);

		// 最高分
		int best_score = activity.getBestScore();
		String scoretext_temp = String.valueOf(best_score);

		if (score > best_score) {
			scoretext_temp = String.valueOf(score);
		}

		text_x = (float) (62) * (SurfaceUtil.scale) + SurfaceUtil.GAME_X_OFFSET;
		text_y = (50) * (SurfaceUtil.scale) + SurfaceUtil.GAME_Y_OFFSET;

		mPaint.reset();
		mPaint.setColor(Color.RED); // 选红色文字
		mPaint.setTextSize(24 * SurfaceUtil.scale); // 设置文字字号
		mPaint.setAntiAlias(true); // 去除锯齿

		canvas.drawText(scoretext_temp, text_x, text_y, mPaint);
	}

	/**
	 * Passes raw view coordinates, side-bar offset included, to the controller.
	 */
	private void dispatchClick(float x, float y) {
		controller.selectItemByArea(x, y);
	}

	/*
	 * 按下电源键时暂停游戏
	 * 
	 * @see android.view.KeyEvent.Callback#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_POWER == keyCode) {
			if (DEBUG)
				Log.d(tag, "KEYCODE_POWER");

			pauseGame();
		}

		// Every key, power included, goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 是否停止loading
	private boolean stopLoading = false;

	/**
	 * When true while paused, the help image is drawn and pauseGame leaves the pause view hidden.
	 * It is set by SHOW_HELP, the first-help path and setShowHelp, and cleared by resume and
	 * resetStatus.
	 */
	private boolean showHelp = false;

	// 双缓冲技术
	private SurfaceHolder holder;
	private TimeModeActivity activity;

	/**
	 * Set by the loader thread; surfaceChanged reads it to choose between starting a load and
	 * restarting frames.
	 */
	private boolean isBitmapLoaded = false;

	// 音效
	private boolean playOverSound = true;
	private boolean playFiveCount = true;

	/**
	 * Button code read by the pause and game-over panels: 9 restart, 10 menu, 11 sound, 12 help, 0
	 * none. Message 7 resets it.
	 */
	public int pressed = 0; // 被按下的按钮

	// 游戏元素面板
	private TimeModeBoard board;
	/**
	 * Reused on each frame to place the background.
	 */
	private Matrix backgroundMatrix = new Matrix();

	private Paint blackPaint;

	/**
	 * Gate for both self-reposting loops; true from surfaceCreated until surfaceDestroyed.
	 */
	private boolean needDrawFrame = false;

	/**
	 * Carries the typeface set in the constructor, but the text methods call reset, which returns
	 * it to the default typeface.
	 */
	private Paint mPaint;

	private RectF leftRect;
	private RectF rightRect;

	private Matrix prepareMatrix;

	private Paint matrixPaint;

	// 游戏控制器
	private TimeModeController controller;

	/**
	 * The board must be set before the loader thread runs and before frames draw, since both use
	 * it.
	 */
	public TimeModeBoard getGameBoard() {
		return board;
	}

	/*************************************************************************
	 * 函数 ： getStartTime 功能 ： 得到游戏开始时的系统时间
	 * 返回值 ： 游戏开始时间
	 *************************************************************************/
	public static long getStartTime() {
		// Static, so all instances share the system time at which the current game started.
		return startTime;
	}

	/*************************************************************************
	 * 函数 ： getGameController 功能 ： 得到游戏的中央控制器
	 * 返回值 ： 游戏中央控制器
	 *************************************************************************/
	public TimeModeController getGameController() {
		return controller;
	}

	/*************************************************************************
	 * 函数 ： getGameStatus 功能 ： 得到当前游戏状态
	 * 返回值 ： 当前游戏状态，见本类中GAME_XXX
	 *************************************************************************/
	public int getGameStatus() {
		return status;
	}

	public TimeModeActivity getTimeModeActivity() {
		return activity;
	}

	/*************************************************************************
	 * 函数 ： setTimeModeBoard 功能 ： 设置游戏元素面板
	 * 输入 ： board——游戏元素面板
	 *************************************************************************/
	public void setTimeModeBoard(TimeModeBoard board) {
		this.board = board;
	}

	/*************************************************************************
	 * 函数 ： setGameStatus 功能 ： 设置游戏状态
	 * 输入 ： status——游戏状态，见本类中GAME_XXX
	 *************************************************************************/
	public void setGameStatus(int status) {
		this.status = status;
	}

	/**
	 * Prepares a new round. Zeroed startTime makes drawFrame stamp a fresh start, prepareTime
	 * brings back the intro, and the one-shot sound flags are re-armed. Status is left unchanged.
	 */
	public void resetStatus() {
		startTime = 0;
		pauseTime = 0;
		offsetTime = 0;
		overTime = 0;

		prepareTime = PREPARE_TIME;

		playOverSound = true;
		playFiveCount = true;
		showHelp = false;
	}

	public void setShowHelp(boolean isShow) {
		showHelp = isShow;
	}

	public boolean getShowHelp() {
		return showHelp;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Clicks are dispatched on touch down while holding the holder's lock.
		synchronized (holder) {
			dispatchClick(e.getX(), e.getY());
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public Handler getHandler() {
		// Returns this view's message handler instead of the View's, so messages sent through
		// getHandler reach the handleMessage below.
		return this.handler;
	}

	/**
	 * Static, so the dot phase is shared across instances; surfaceChanged resets it.
	 */
	private static int loading_dot_count = 0;
	private int loading_alpha = 220;
	/**
	 * Created with no Looper, so it is bound to the thread that constructs the view; all drawing
	 * and these messages run there.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The ALPHA_ messages step the loading fade. The pork image is drawn with alpha 255 -
			// loading_alpha, rising from 35 to 235. MyThread sends ALPHA_HIGH and ALPHA_LOW, and
			// the handler is also passed to Textures.LoadTimeModeAllScale.
			case SurfaceUtil.ALPHA_HIGH:
				if (DEBUG)
					Log.d(tag, "handleMessage: 160");
				loading_alpha = 160;
				break;

			case SurfaceUtil.ALPHA_HIGH_MID:

				if (DEBUG)
					Log.d(tag, "handleMessage: 120");
				loading_alpha = 120;
				break;

			case SurfaceUtil.ALPHA_MID:

				if (DEBUG)
					Log.d(tag, "handleMessage: 80");
				loading_alpha = 80;

				break;

			case SurfaceUtil.ALPHA_MID_LOW:

				if (DEBUG)
					Log.d(tag, "handleMessage: 40");
				loading_alpha = 40;
				break;

			case SurfaceUtil.ALPHA_LOW:

				if (DEBUG)
					Log.d(tag, "handleMessage: 20");
				loading_alpha = 20;
				break;
			case SurfaceUtil.SHOW_HELP:

				if (DEBUG)
					Log.d(tag, "handleMessage: " + showHelp);
				showHelp = true;

				break;

			// Ends a button highlight.
			case 7:

				if (DEBUG)
					Log.d(tag, "handleMessage: None");
				pressed = 0;

				break;

			// Restarts the round through the controller, then lays out the board again.
			case SurfaceUtil.AGAIN_GAME:
				controller.againGame();
				controller.getGameBoard().initTimeModeBoardLayout();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Loads the time-mode textures off the drawing thread. The last loader still running then
	 * hands over to the frame loop.
	 */
	private class MyThread extends HandlerThread {

		/**
		 * Registered with Textures as the instance is created, before the constructor body. run
		 * passes the returned thread to Textures.waitForLoader before loading, then drops the
		 * reference.
		 */
		private Thread previous = Textures.queueLoader(this);

		public MyThread(String name) {
			super(name);
			threadCount++;
		}

		@Override
		public void run() {
			Textures.waitForLoader(previous);
			previous = null;
			if (DEBUG)
				Log.d(tag, "handler_thread start.threadCount: " + threadCount);
			
			// The background is loaded first, sized to the scaled field, then the rest of the
			// textures at the current scale.
			Textures.loadTimeModeBackground(activity, (int)(SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale), (int)(SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale));
			handler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH);

			Textures.LoadTimeModeAllScale(activity, SurfaceUtil.scale, handler);

			handler.sendEmptyMessage(SurfaceUtil.ALPHA_LOW);

			// Board layout and plate scaling come after all textures are loaded.
			board.initTimeModeBoardLayout();
			// 设置盘子的缩放比例
			Plate.setScale();

			isBitmapLoaded = true;

			threadCount--;

			// Only the last loader switches over. It stops the loading loop, turns loading into
			// running and starts music unless first help is due; on first help it opens paused
			// with help shown and clears the flag. These status writes happen on this thread.
			if (threadCount == 0) {

				stopLoading = true;

				if (status == GAME_LOADING) {
					status = GAME_RUNNING;
				}

				if (RestaurantActivity.isplaysound && !activity.first_help) {
					if (RokonMusic.getMediaPlayer() == null) {
						RokonMusic.play(activity,
								"sound/game_view_music.ogg", true);
					} else {
						RokonMusic.onResume();
					}
				}

				if (activity.first_help) {
					if (DEBUG)
						Log.d(tag, "TimeView first Help");
					status = GAME_PAUSE;
					showHelp = true;

					activity.first_help = false;
				}

				// Cancels any queued loading draw and starts the frame loop after 16 ms.
				handler.removeCallbacks(mDrawLoading);
				handler.postDelayed(mDrawFrame, 16);
			}

			if (DEBUG)
				Log.d(tag, "handler_thread end.threadCount: " + threadCount);
		}
	}

	/**
	 * Number of loader threads created and not yet finished.
	 */
	private int threadCount = 0;

	public static final int GAME_PAUSE = 1; // 游戏当前状态为游戏暂停
	public static final int GAME_RUNNING = 2; // 游戏当前状态为游戏中
	public static final int GAME_OVER = 3; // 游戏当前状态为游戏结束(死掉)
	public static final int GAME_LOADING = 4; // 游戏当前状态为加载状态

	// 游戏时长（秒）
	private static final int GAME_TIME = 2 * 60;

	private static final int MINUTE = 60;

	private static final int HOUR = 60 * 60;

	/**
	 * drawTime also subtracts this, so the clock only starts after the intro.
	 */
	private static final int PREPARE_TIME = 1000; // 游戏开始准备时间(1秒准备时间)

	/**
	 * Read by every draw method to choose layers; written by the drawing thread, the loader thread
	 * and the public setter.
	 */
	private int status = GAME_LOADING; // 当前游戏状态
	/**
	 * Game time in ms at the last frame: system time minus offsetTime while running, fixed while
	 * paused.
	 */
	private static long currTime;

	// 游戏暂停时的游戏内时间
	private static long pauseTime;
	// 系统时间与游戏内时间的差值
	private static long offsetTime;
	// 游戏结束的时间（有剩余或者无剩余两种情况）
	public static long overTime;
	// 游戏初始化时，系统时间(游戏内时间，也即currTime)
	private static long startTime;
	// 游戏开始前的准备时间，如游戏开始前动画
	public static long prepareTime = PREPARE_TIME;

	private static final long TO_SECOND = 1000;

	/**
	 * Fixed Runnable instances, so removeCallbacks can cancel exactly the draw that was posted.
	 */
	private final Runnable mDrawFrame = new Runnable() {

		@Override
		public void run() {
			drawFrame();
		}

	};

	private final Runnable mDrawLoading = new Runnable() {

		@Override
		public void run() {
			drawLoading();
		}
	};

}
