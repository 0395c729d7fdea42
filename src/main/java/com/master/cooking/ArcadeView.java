/*
 * Renders the arcade cooking game on a SurfaceView and passes touches to an ArcadeController. When
 * the surface reports its size, surfaceChanged computes a scale and letterbox offsets. During
 * loading it then posts a loading animation on the view's handler and starts a MyThread, which
 * loads textures and lays out the board. When the last loader finishes, it switches the status to
 * GAME_RUNNING and starts the frame loop; both loops re-post themselves every 10 ms while the
 * surface exists. Each frame advances the controller on a game clock built from the static
 * startTime, pauseTime and offsetTime, which pauseGame, resumeGame, setGameOver and resetStatus
 * also change.
 */
package com.master.cooking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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

import com.master.core.ArcadeLevel;
import com.master.core.Dish;
import com.master.core.Food;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.SadCount;
import com.master.core.ScoreAdd;
import com.master.core.Tab;
import com.master.core.Trash;

public class ArcadeView extends SurfaceView implements SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	private static final boolean DEBUG = true;
	/**
	 * Values of status. GAME_LOADING is the start state set in the constructor; the loader,
	 * pauseGame, resumeGame, drawTime, setGameOver and setArcadeStatus move it.
	 */
	public static final int GAME_PAUSE = 1;
	public static final int GAME_RUNNING = 2;
	public static final int GAME_OVER = 3;
	public static final int GAME_LOADING = 4;
	private ArcadeActivity activity;
	/**
	 * Rectangle passed to lockCanvas; drawFrame rebuilds it on every frame from the offsets and
	 * the scaled field size.
	 */
	private Rect gameRect;
	/**
	 * Black bars over the letterbox columns left and right of the field, painted after everything
	 * else in each frame.
	 */
	private RectF leftRect;
	private RectF rightRect;
	private Paint textPaint;
	private Paint matrixPaint;
	private Paint blackPaint;
	private Matrix backgroundMatrix = new Matrix();

	private SurfaceHolder holder;
	private ArcadeController controller;
	private ArcadeBoard board;

	// button currently drawn as pressed
	public int pressed = 0;

	/**
	 * Whether the game-over panel shows a next button; recomputed on every game-over frame and
	 * read through getEnableNext.
	 */
	private boolean EnableNext = true;
	/**
	 * Set by the last loader to end the loading loop, and cleared again when surfaceChanged starts
	 * a new loading pass.
	 */
	private boolean stopLoading = false;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; both draw loops re-post themselves
	 * only while it holds.
	 */
	private boolean needDrawFrame = false;
	private boolean isBitmapLoaded = false;
	/**
	 * One-shot flags for the five-second countdown sound and the game-over sound; resetStatus sets
	 * both back to true.
	 */
	private boolean playFiveCount = true;
	private boolean playOverSound = true;
	private boolean showHelp = false;

	private int frameCount = 0;
	/**
	 * Clock state is static, so it outlives this view until resetStatus clears it. currTime is the
	 * game time: wall time minus offsetTime while running, pauseTime while paused, and its last
	 * value in any other status.
	 */
	private static long startTime = 0;
	private static long pauseTime = 0;
	private static long offsetTime = 0;
	private static long loading_dot_count = 0;
	private static long currTime;
	private static long draw_score = 0;
	private static final int PREPARE_TIME = 1000;
	/**
	 * Length of the intro animation in ms. drawPrepareFrame sets it to 0 once played, and
	 * resetStatus restores PREPARE_TIME.
	 */
	public static long prepareTime = PREPARE_TIME;
	public static long overTime = 0;
	private int status;
	private int threadCount = 0;
	/**
	 * Inverse opacity of the loading picture, lowered by handler messages from 220 toward 20 as
	 * loading advances.
	 */
	private int loading_alpha = 220;

	private String tag = "ArcadeView";

	private Matrix prepareMatrix;

	/**
	 * Runs on the looper of the thread that built the view. The ALPHA_ messages set the loading
	 * alpha, SHOW_HELP shows help and 7 clears the highlight. AGAIN_GAME replays the level,
	 * NEXT_GAME starts the next one, and OVER_GAME frees textures and sounds, finishes the activity
	 * and sends CLEAN_BITMAP 500 ms later.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SurfaceUtil.ALPHA_HIGH:
				Log.d(tag, "handleMessage: 160");
				loading_alpha = 160;
				break;
			case SurfaceUtil.ALPHA_HIGH_MID:
				Log.d(tag, "handleMessage: 120");
				loading_alpha = 120;
				break;
			case SurfaceUtil.ALPHA_MID:
				Log.d(tag, "handleMessage: 80");
				loading_alpha = 80;
				break;
			case SurfaceUtil.ALPHA_MID_LOW:
				Log.d(tag, "handleMessage: 40");
				loading_alpha = 40;
				break;
			case SurfaceUtil.ALPHA_LOW:
				Log.d(tag, "handleMessage: 20");
				loading_alpha = 20;
				break;
			case SurfaceUtil.SHOW_HELP:
				Log.d(tag, "handleMessage: " + showHelp);
				showHelp = true;
				break;
			case 7:
				Log.d(tag, "handleMessage: " + "None");
				pressed = 0;
				break;
			case SurfaceUtil.AGAIN_GAME:
				controller.againGame(controller.getGameLevel());
				controller.getGameBoard().initGameBoardLayout(
						controller.getGameLevel());
				break;
			case SurfaceUtil.NEXT_GAME:
				controller.againGame(controller.getGameLevel() + 1);
				controller.getGameBoard().initGameBoardLayout(
						controller.getGameLevel());
				break;
			case SurfaceUtil.OVER_GAME:
				Textures.cleanBitmap();
				AudioController.destorySounds();
				getArcadeActivity().finish();
				handler.sendEmptyMessageDelayed(SurfaceUtil.CLEAN_BITMAP, 500);
				break;
			case SurfaceUtil.CLEAN_BITMAP:
				RestaurantActivity.cleanBitmap = true;
			default:
				break;
			}
		}
	};

	/**
	 * Frame loop entry. drawFrame removes pending copies before re-posting, so at most one stays
	 * queued.
	 */
	private final Runnable mDrawFrame = new Runnable() {
		public void run() {
			drawFrame();
		}
	};

	private final Runnable mDrawLoading = new Runnable() {
		public void run() {
			drawLoading();
		}
	};

	/**
	 * Builds the controller around this view, sets up paints and registers for surface callbacks;
	 * nothing is drawn until the surface reports its size. board is assigned only through
	 * setArcadeBoard, so it must be set before the loader or any frame reads it.
	 */
	public ArcadeView(ArcadeActivity context) {
		super(context);
		activity = context;
		controller = new ArcadeController(this);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Textures.font);
		textPaint.setTextSize(20);
		matrixPaint = new Paint();
		matrixPaint.setFilterBitmap(true);
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		leftRect = new RectF();
		rightRect = new RectF();
		prepareMatrix = new Matrix();
		status = GAME_LOADING;
		holder = getHolder();
		holder.addCallback(this);
		setId(99);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(tag, "surfaceChanged");
		// Width and height are swapped if needed so that width is the long side, since the layout
		// is landscape.
		if (width < height) {
			int tmp = width;
			width = height;
			height = tmp;
		}
		SurfaceUtil.mode = SurfaceUtil.GAME_MODE;
		if (width == 320) {
			Log.d(tag, "screen's width is 320");
			SurfaceUtil.IS320 = true;
		}
		Log.e(tag, "width: " + width + " height: " + height + " scale: "
				+ SurfaceUtil.scale);
		if (width > 150 && height > 100) {
			// The smaller of the two axis ratios becomes the scale so the whole field fits, and
			// the other axis gets equal margins. For example, a surface exactly twice the field in
			// both directions takes the else branch, with scale 2 and both offsets 0.
			if (width * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH > height * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT) {
				SurfaceUtil.scale = height * 1.0f / SurfaceUtil.GAMEFIELD_HEIGHT;
				SurfaceUtil.GAME_X_OFFSET = (int) ((width * 1.0f - SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH) * 1.0f / 2);
				SurfaceUtil.GAME_Y_OFFSET = 0;
			} else if (width > 150 && height > 100) {
				{
					SurfaceUtil.scale = width * 1.0f / SurfaceUtil.GAMEFIELD_WIDTH;
					SurfaceUtil.GAME_X_OFFSET = 0;
					SurfaceUtil.GAME_Y_OFFSET = (int) ((height * 1.0f - SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT) * 1.0f / 2);
				}
			}
		}
		Log.e(tag, "scale: " + SurfaceUtil.scale);
		// Under 0.2 the method stops before building rects or starting any drawing. A surface that
		// failed the size check above keeps whatever scale was set before.
		if (SurfaceUtil.scale < 0.2f)
			return;
		// Right and bottom here are sizes without the offsets; drawFrame rebuilds gameRect with
		// the offsets before each lock.
		gameRect = new Rect(SurfaceUtil.GAME_X_OFFSET,
				SurfaceUtil.GAME_Y_OFFSET,
				(int) (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH),
				(int) (SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT));
		leftRect.set(0, 0, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET
				* 2 + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_HEIGHT);
		// The right bar starts at the field's right edge and reaches 5 px past the mirrored
		// margin.
		rightRect.set(SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.scale * SurfaceUtil.GAMEFIELD_WIDTH, 0,
				SurfaceUtil.GAME_X_OFFSET * 2 + SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + 5,
				SurfaceUtil.GAME_Y_OFFSET * 2 + SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale);
		// While loading, a new surface size restarts the loading animation at full dimming; once
		// bitmaps are loaded, any other status just restarts the frame loop.
		if (status == GAME_LOADING && !isBitmapLoaded) {
			loading_alpha = 220;
			stopLoading = false;
			handler.post(mDrawLoading);
			Log.d(tag, "threadCount: "+threadCount);
			// threadCount counts this view's loader threads still running. Because of it,
			// another surfaceChanged during loading does not start a second loader.
			if (threadCount == 0) {
				handler_thread = new MyThread("handler_thread");
				handler_thread.start();
			}
		} else if ((status == GAME_RUNNING || status == GAME_OVER || status == GAME_PAUSE)
				&& isBitmapLoaded) {
			handler.post(mDrawFrame);
		} else {
			Log.d(tag, "onsurfaceChanged -1 " + status);
		}
	}

	/**
	 * Both runnables are removed so a recreated surface does not end up with two loops;
	 * surfaceChanged, which follows creation, posts the right one.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(tag, "surfaceCreated");
		needDrawFrame = true;
		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);
	}

	/**
	 * Clearing needDrawFrame stops the self-posting loops, even when a runnable is already
	 * running.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(tag, "surfaceDestroyded");
		needDrawFrame = false;
		handler.removeCallbacks(mDrawLoading);
		handler.removeCallbacks(mDrawFrame);
	}

	/**
	 * Draws one loading frame and reschedules itself after 10 ms while the surface exists and
	 * stopLoading is false. On the normal path each call decodes its three resources again and
	 * recycles them before returning, so no loading bitmap is kept between frames.
	 */
	private void drawLoading() {
		Log.d(tag, "drawLoading");
		Canvas c = null;
		Paint p = new Paint();
		p.setFilterBitmap(true);
		Bitmap b = null;
		Bitmap bt = null;
		Options opt = null;
		Matrix matrix = new Matrix();
		try {
			c = holder.lockCanvas();
			if (c != null) {
				opt = new Options();
				// RGB_565 with inScaled off decodes at the resource's own pixel size using half
				// the memory of ARGB_8888; the scale is applied afterwards here.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inScaled = false;
				opt.inDither = true;
				b = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.loading_bg, opt);
				matrix.reset();
				// Translating, then scaling about a pivot, puts the bitmap's top-left at the
				// offsets, enlarged by scale. For example, a width of 100, scale 2 and X offset 10
				// give a translate to 60 and a pivot of 110, and 110 + 2 * (60 - 110) = 10.
				matrix.postTranslate(SurfaceUtil.GAME_X_OFFSET + b.getWidth()
						* (SurfaceUtil.scale - 1.0f) / 2, SurfaceUtil.GAME_Y_OFFSET
						+ b.getHeight() * (SurfaceUtil.scale - 1.0f) / 2);
				matrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale,
						SurfaceUtil.GAME_X_OFFSET + b.getWidth()
								* SurfaceUtil.scale * 1.0f / 2,
						SurfaceUtil.GAME_Y_OFFSET + b.getHeight()
								* SurfaceUtil.scale * 1.0f / 2);
				c.drawBitmap(b, matrix, p);
				if (b != null && !b.isRecycled()) b.recycle();
				b = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.loading_dot, opt);
				bt = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * SurfaceUtil.scale)+1,
						(int) (b.getHeight() * SurfaceUtil.scale), true);
				// createScaledBitmap can return the source itself when the size is unchanged, so b
				// is recycled only when it is a different object from bt.
				if (b != null && !b.isRecycled() && b != bt) b.recycle();
				// The dots cycle every 20 calls: counts 0-4 show none, 5-9 one, 10-14 two and
				// 15-19 three. For example, count 47 gives 47 % 20 = 7, which is one dot.
				if (loading_dot_count % 20 >= 5) {
					c.drawBitmap(bt, SurfaceUtil.GAME_X_OFFSET + 564
							* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET
							+ SurfaceUtil.scale * 246, null);
				}
				if (loading_dot_count % 20 >= 10) {
					c.drawBitmap(bt, SurfaceUtil.GAME_X_OFFSET + 580
							* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET
							+ SurfaceUtil.scale * 246, null);
				}
				if (loading_dot_count % 20 >= 15) {
					c.drawBitmap(bt, SurfaceUtil.GAME_X_OFFSET + 596
							* SurfaceUtil.scale, SurfaceUtil.GAME_Y_OFFSET + 246
							* SurfaceUtil.scale, null);
				}
				if (bt != null && !bt.isRecycled()) bt.recycle();
				b = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.pork1, opt);
				bt = Bitmap.createScaledBitmap(b, (int) (b.getWidth()
						* SurfaceUtil.scale), (int) (b.getHeight()
						* SurfaceUtil.scale), true);
				if (b != null && !b.isRecycled() && b != bt) b.recycle();
				// The picture fades in as loading advances, with alpha 255 - loading_alpha. That
				// is 35 at the start and 235 after ALPHA_LOW.
				textPaint.setAlpha((255 - loading_alpha));
				c.drawBitmap(bt, SurfaceUtil.GAME_X_OFFSET + 180
						* SurfaceUtil.scale,
						SurfaceUtil.GAME_Y_OFFSET + 210 * SurfaceUtil.scale,
						textPaint);
				if (bt != null && !bt.isRecycled()) bt.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				Log.d(tag, "drawFinish");
				holder.unlockCanvasAndPost(c);
			}
		}
		loading_dot_count++;
		Log.d(tag, "c != null " + loading_dot_count);
		// Removing before re-posting keeps a single pending copy, even if surfaceChanged has
		// posted one too.
		handler.removeCallbacks(mDrawLoading);
		if (needDrawFrame && !stopLoading) {
			handler.postDelayed(mDrawLoading, 10);
		}
	}

	/**
	 * One tick of the game loop: it starts the clock on the first tick with a live surface, locks
	 * the field area, advances the game and draws, then re-posts itself after 10 ms while
	 * needDrawFrame holds.
	 */
	private void drawFrame() {
		// startTime 0 marks a clock not yet started, at first use or after resetStatus. pauseTime
		// starts equal to it, so a pause before any running tick freezes at the start.
		if (startTime == 0) {
			if (needDrawFrame) {
				startTime = System.currentTimeMillis();
				pauseTime = startTime;
			}
		}

		Canvas c = null;
		try {
			gameRect.set(SurfaceUtil.GAME_X_OFFSET,
					SurfaceUtil.GAME_Y_OFFSET,
					SurfaceUtil.GAME_X_OFFSET
							+ (int) (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale),
					SurfaceUtil.GAME_Y_OFFSET
							+ (int) (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale));
			c = holder.lockCanvas(gameRect);
			if (c != null) {
				// In GAME_OVER and GAME_LOADING, currTime is not updated here, so the game clock
				// stands still.
				if (status == GAME_RUNNING) {
					currTime = System.currentTimeMillis() - offsetTime;
				} else if (status == GAME_PAUSE) {
					currTime = pauseTime;
				}
				if (updateState(currTime)) {
					drawFrame(c);
					frameCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}

		handler.removeCallbacks(mDrawFrame);
		if (needDrawFrame) {
			handler.postDelayed(mDrawFrame, 10);
		}
	}

	public void startGame() {
		Log.d(tag, "startGame");
	}

	/**
	 * Only when running does it freeze the clock at the current game time and pause the music and
	 * frying sounds. Any status except GAME_OVER, including GAME_LOADING, becomes GAME_PAUSE, and
	 * the loader leaves that as is. The pause overlay view is shown unless help is on screen.
	 */
	public void pauseGame() {
		Log.d(tag, "pauseGame");
		if (status == GAME_RUNNING) {
			if (ArcadeActivity.FeatureViewPause != null && !showHelp) {
				ArcadeActivity.FeatureViewPause.setVisibility(View.VISIBLE);
				ArcadeActivity.FeatureViewPause.postInvalidate();
			}
			RokonMusic.onPause();
			AudioController.pauseAllFryingSound();
			pauseTime = currTime;
			offsetTime = pauseTime;
		}
		if (status != GAME_OVER) status = GAME_PAUSE; 	
	}

	/**
	 * Acts only from GAME_PAUSE. Setting offsetTime to now minus pauseTime makes currTime continue
	 * from pauseTime. For example, paused at game time 50,000 and resumed at wall time 80,000
	 * gives offset 30,000, so a tick at 80,016 yields 50,016. Music starts fresh if there is no
	 * player; otherwise it resumes.
	 */
	public void resumeGame() {
		Log.d(tag, "resumeGame");
		if (status == GAME_PAUSE) {
			if (ArcadeActivity.FeatureViewPause != null) {
				ArcadeActivity.FeatureViewPause.setVisibility(View.GONE);
			}
			if (ArcadeActivity.FeatureViewDefault != null) {
				ArcadeActivity.FeatureViewDefault.setVisibility(View.GONE);
			}
			if (RestaurantActivity.isplaysound) {
				if (RokonMusic.getMediaPlayer() == null) {
					RokonMusic
							.play(activity, "sound/game_view_music.ogg", true);
				} else {
					RokonMusic.onResume();
				}
			}
			AudioController.resumeAllFryingSound();
			showHelp = false;
			status = GAME_RUNNING;
			offsetTime = System.currentTimeMillis() - pauseTime;
		}
	}

	/**
	 * Only GAME_RUNNING advances the controller. Every path returns true, so every locked canvas
	 * is drawn.
	 */
	private boolean updateState(long currTime) {
		if (this.status == GAME_RUNNING) {
			controller.updateState(this, currTime);
		} else if (status == GAME_PAUSE) {

		} else if (status == GAME_OVER) {

		} else if (status == GAME_LOADING) {

		}
		return true;
	}

	/**
	 * Draws the background first, then the static layer, the moving layer and a status overlay;
	 * the black side bars are drawn last, over everything else.
	 */
	private void drawFrame(Canvas c) {
		backgroundMatrix.reset();
		backgroundMatrix.postTranslate(SurfaceUtil.GAME_X_OFFSET
				+ Textures.arcadeBg.getWidth() * (SurfaceUtil.scale - 1.0f) / 2,
				SurfaceUtil.GAME_Y_OFFSET
						+ Textures.arcadeBg.getHeight()
						* (SurfaceUtil.scale - 1.0f) / 2);
		backgroundMatrix.postScale(SurfaceUtil.scale, SurfaceUtil.scale,
				SurfaceUtil.GAME_X_OFFSET + Textures.arcadeBg.getWidth()
						* SurfaceUtil.scale * 1.0f / 2, SurfaceUtil.GAME_Y_OFFSET
						+ Textures.arcadeBg.getHeight() * SurfaceUtil.scale
						* 1.0f / 2);
		// A filtering paint is used only on screens 320 pixels wide.
		if (SurfaceUtil.IS320)
			c.drawBitmap(Textures.arcadeBg, backgroundMatrix, matrixPaint);
		else
			c.drawBitmap(Textures.arcadeBg, backgroundMatrix, null);

		if (status == GAME_RUNNING) {
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawPrepareFrame(c);
		} else if (status == GAME_PAUSE) {
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawPauseFrame(c);
			if (showHelp) drawHelpFrame(c);
		} else if (status == GAME_OVER) {
			drawStaticFrame(c);
			drawMovingFrame(c);
			drawGameOverFrame(c);
		}
		c.drawRect(leftRect, blackPaint);
		c.drawRect(rightRect, blackPaint);
	}
	
	/**
	 * The help bitmap is loaded lazily at the current scale on first use, on the thread that
	 * draws.
	 */
	private void drawHelpFrame(Canvas c) {

		if (Textures.game_help == null) {
			Textures.loadGameHelp(getArcadeActivity(), SurfaceUtil.scale);
		}
		c.drawBitmap(Textures.game_help, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET, null);
	}

	private void drawPauseFrame(Canvas c) {
		Paint p = new Paint();
		// Black at alpha 150 dims the whole field under the pause buttons.
		p.setARGB(150, 0, 0, 0);
		c.drawRect(SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET,
				SurfaceUtil.GAME_X_OFFSET + SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale,
				SurfaceUtil.GAME_Y_OFFSET + SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale, p);
		c.drawBitmap(Textures.pause_bg, SurfaceUtil.GAME_X_OFFSET, SurfaceUtil.GAME_Y_OFFSET, null);
		c.drawBitmap(Textures.pause_begin, 225 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_X_OFFSET, 200 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_Y_OFFSET, null);
		c.drawBitmap(Textures.pause_again, 89 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_X_OFFSET, 125 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_Y_OFFSET, null);
		c.drawBitmap(Textures.pause_menu, 89 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_X_OFFSET, 250 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_Y_OFFSET, null);
		if (RestaurantActivity.isplaysound) {
			c.drawBitmap(Textures.pause_sound1, 30 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 370 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
		} else {
			c.drawBitmap(Textures.pause_sound, 30 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 370 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
		}
		c.drawBitmap(Textures.pause_question, 149 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_X_OFFSET, 370 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_Y_OFFSET, null);
		// pressed selects one highlighted button, matched by position: 9 again, 10 menu, 11 sound,
		// 12 help. Message 7, which the handler turns into pressed = 0, clears it 150 ms later,
		// and one such message is queued on every frame that draws the highlight.
		switch (pressed) {
		case 9:
			c.drawBitmap(Textures.pause_board, 89 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 125 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 10:
			c.drawBitmap(Textures.pause_board, 89 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 250 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 11:
			c.drawBitmap(Textures.pause_board, 30 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 370 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		case 12:
			c.drawBitmap(Textures.pause_board, 149 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_X_OFFSET, 370 * SurfaceUtil.scale
					+ SurfaceUtil.GAME_Y_OFFSET, null);
			handler.sendEmptyMessageDelayed(7, 150);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the score, pause button, tabs, visible foods, timer and SadCount. drawTime here is
	 * also where running out of time switches the status to GAME_OVER.
	 */
	private void drawStaticFrame(Canvas c) {
		drawScore(c);
		c.drawBitmap(Textures.pause_btn, 745 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_X_OFFSET, 10 * SurfaceUtil.scale
				+ SurfaceUtil.GAME_Y_OFFSET, null);
		for (Tab tab : board.getTabs()) {
			if (tab != null)
				tab.onDraw(c);
		}
		for (Food food : board.getFoods()) {
			if (food != null && food.isVisiable())
				food.onDraw(c, currTime);
		}
		drawTime(c);
		SadCount.onDraw(c, currTime);
	}

	/**
	 * The draw order sets the layering: plates go behind the table and resting foods on it, then
	 * dishes, then Textures.suo over the dish and pan slots beyond the current counts. Foods in
	 * motion, pans, trash and active score pop-ups go on top.
	 */
	private void drawMovingFrame(Canvas c) {
		for (Plate plate : board.getPlates()) {
			if (plate != null)
				plate.onDraw(c);
		}
		c.drawBitmap(Textures.table, SurfaceUtil.GAME_X_OFFSET, 142 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);
		for (Food food : controller.getMovingFood()) {
			if (food != null && !food.isMoving())
				food.onDraw(c, currTime);
		} 
		for (Dish dish : board.getDish()) {
			if (dish != null)
				dish.onDraw(c, currTime);
		}
		// Dish slots two and three are covered when the board has fewer dishes; a board with one
		// dish gets both covered. In the same way, two pans leave pan slots three and four
		// covered.
		if (board.getDish().length < 2) {
			c.drawBitmap(Textures.suo, 251 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 326 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);			
		}
		if (board.getDish().length < 3) {
			c.drawBitmap(Textures.suo, 377 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 326 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);						
		}
		if (ArcadeBoard.getPans().size() < 2) {
			c.drawBitmap(Textures.suo, 155 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 220 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);									
		}
		if (ArcadeBoard.getPans().size() < 3) {
			c.drawBitmap(Textures.suo, 17 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 352 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);												
		}
		if (ArcadeBoard.getPans().size() < 4) {
			c.drawBitmap(Textures.suo, 138 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 352 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);												
		}
		for (Food food : controller.getMovingFood()) {
			if (food != null && food.isMoving())
				food.onDraw(c, currTime);
		}
		for (Pan pan : ArcadeBoard.getPans()) {
			if (pan != null)
				pan.onDraw(c, currTime);
		}
		Trash trash = board.getTrash();
		if (trash != null) trash.onDraw(c);
		for (ScoreAdd add : controller.getScoreAdd()) {
			if (add != null && add.isEffective())
				add.onDraw(c, currTime);
		}
	}

	/**
	 * Intro animation over prepareTime ms. In the first 30% Textures.prepare slides from the
	 * field's right edge to the centre; from 30% to 70% it wobbles; from 70% to 80% it holds; and
	 * in the last 20% it slides off to the left. With the default 1000 ms that is 300, 400, 100
	 * and 200 ms. Past the end prepareTime becomes 0, so nothing is drawn until resetStatus
	 * restores it.
	 */
	private void drawPrepareFrame(Canvas c) {
		if (prepareTime != 0) {
			float x = 0;
			float y = 0;
			if (currTime >= startTime) {
				prepareMatrix.reset();
				if (currTime - startTime < prepareTime * 0.3f) {
					// x grows from 0 to half of field width plus bitmap width, so the left edge
					// moves from the right edge of the field to the centred position.
					x = ((SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + Textures.prepare.getWidth()) * 1f / 2)
							* 1f
							/ (prepareTime * 0.3f)
							* (currTime - startTime);
					y = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare.getHeight()) * 1f / 2
							+ SurfaceUtil.GAME_Y_OFFSET;
					prepareMatrix.postTranslate(SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET - x, y);
				} else if (currTime - startTime < prepareTime * 0.7f) {
					x = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale - Textures.prepare.getWidth()) * 1f / 2
							+ SurfaceUtil.GAME_X_OFFSET;
					y = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare.getHeight()) * 1f / 2
							+ SurfaceUtil.GAME_Y_OFFSET;
					prepareMatrix.postTranslate(x, y);
					// angle is the 0-1 progress through the wobble. The tilt rises to 10 degrees,
					// swings back through 0 to 350 (that is, -10), then returns to 360, which is
					// upright. At angle 0.5 it is (360 - 10 + 10) % 360 = 0.
					float angle = (currTime - startTime - prepareTime * 0.3f)
							* 1.0f / (prepareTime * 0.4f);
					float angle1 = 0.0f;
					if (angle < 0.25f) {
						angle1 = angle * 10 / 0.25f;
					} else if (angle < 0.75f) {
						angle1 = (360 - (angle - 0.25f) / 0.5f * 20 + 10) % 360;
					} else {
						angle1 = (350 + (angle - 0.75f) * 10 / 0.25f) % 360;
					}
					prepareMatrix.postRotate(angle1, x + Textures.prepare.getWidth() * 1f / 2, y
							+ Textures.prepare.getHeight() * 1f / 2);
				} else if (currTime - startTime <= prepareTime * 0.8f) {
					x = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale - Textures.prepare.getWidth()) * 1f / 2
							+ SurfaceUtil.GAME_X_OFFSET;
					y = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare.getHeight()) * 1f / 2
							+ SurfaceUtil.GAME_Y_OFFSET;
					prepareMatrix.postTranslate(x, y);
				} else if (currTime - startTime <= prepareTime) {
					// The left edge moves from the centred position to minus the bitmap width at
					// the end, so the bitmap is fully off the left side.
					x = (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale - Textures.prepare.getWidth()) * 1f / 2
							+ SurfaceUtil.GAME_X_OFFSET
							- ((SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale + Textures.prepare.getWidth()) * 1f / 2 + SurfaceUtil.GAME_X_OFFSET)
							* 1f
							/ (prepareTime * 0.2f)
							* (currTime - startTime - prepareTime * 0.8f);
					y = (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale - Textures.prepare.getHeight()) * 1f / 2
							+ SurfaceUtil.GAME_Y_OFFSET;
					prepareMatrix.postTranslate(x, y);
				}
				if (currTime - startTime > prepareTime) {
					prepareTime = 0;
				} else {
					c.drawBitmap(Textures.prepare, prepareMatrix, matrixPaint);
				}
			}
		}
	}

	/**
	 * Counts whole seconds after the intro. For example, a target of 90 s with currTime -
	 * startTime = 31,500 gives dTime 30 and remainTime 60, drawn as 1:00. Once the elapsed seconds
	 * pass the target, the status becomes GAME_OVER and the unlock level is saved, one level
	 * higher if the target score was met. Since currTime is frozen once over, this branch runs
	 * again on each later frame.
	 */
	private void drawTime(Canvas c) {
		long dTime = (currTime - startTime - PREPARE_TIME) / 1000;
		long remainTime = 0;
		if (dTime < 0)
			dTime = 0;
		long targetSecond = ArcadeLevel.getTargetSecond(controller
				.getGameLevel());
		if (dTime <= targetSecond) {
			remainTime = targetSecond - dTime;
		} else {
			status = GAME_OVER;
			overTime = currTime;
			if (controller.getScore() >= ArcadeLevel.getTargetScore(controller
					.getGameLevel())) {
				activity.saveUnlockLevel(controller.getGameLevel() + 1);
			} else {
				activity.saveUnlockLevel(controller.getGameLevel());
			}
		}
		// At 5 seconds left or less the countdown sound plays once per game; remainTime stays 0
		// after the limit, so it is not replayed.
		if (remainTime <= 5 && playFiveCount) {
			AudioController.playDownCountingSound();
			playFiveCount = false;
		}
		// Hours are taken out so that minute stays under 60; only minutes and seconds are drawn.
		int hour = (int) (remainTime / 3600);
		int minute = (int) ((remainTime - hour * 3600) / 60);
		int second = (int) (remainTime % 60);
		float width = 0;
		// A tens digit for minutes is drawn only from 10 up, and its width shifts the remaining
		// digits to the right.
		if (minute >= 10) {
			c.drawBitmap(Textures.timeArray[minute / 10], 400 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					10 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);
			width = Textures.timeArray[minute / 10].getWidth();
		}
		if (second >= 0) {
			c.drawBitmap(Textures.timeArray[minute % 10], 400 * SurfaceUtil.scale + width
					+ SurfaceUtil.GAME_X_OFFSET, 10 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);
			c.drawBitmap(Textures.colon, 400 * SurfaceUtil.scale + width
					+ Textures.timeArray[minute % 10].getWidth()
					+ SurfaceUtil.GAME_X_OFFSET, 8 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);
			c.drawBitmap(Textures.timeArray[second / 10], 402 * SurfaceUtil.scale + width
					+ Textures.timeArray[minute % 10].getWidth()
					+ Textures.colon.getWidth() + SurfaceUtil.GAME_X_OFFSET,
					10 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET, null);
			c.drawBitmap(Textures.timeArray[second % 10], width
					+ 402 * SurfaceUtil.scale
					+ Textures.timeArray[minute % 10].getWidth()
					+ Textures.colon.getWidth() + Textures.timeArray[second / 10].getWidth()
					+ SurfaceUtil.GAME_X_OFFSET, 10 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET,
					null);
		}
	}

	/**
	 * draw_score chases the real score to give a counting effect. A gap over 1000 jumps to 300
	 * below the score, a gap over 10 steps by 7 per frame, and otherwise it steps by 1. For
	 * example, score 1500 from 0 shows 1200, then 1207 and so on until within 10, then counts by
	 * one. It never moves down. Resetting the paint clears the alpha and typeface set elsewhere.
	 */
	private void drawScore(Canvas c) {
		int score = controller.getScore();
		if (score > draw_score + 1000) {
			draw_score = score - 300;
		} else if (score > draw_score + 10) {
			draw_score = draw_score + 7;
		} else if (score > draw_score) {
			draw_score++;
		}

		String text = String.valueOf(draw_score);
		float x = 73 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET;
		float y = 26 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET;
		textPaint.reset();
		textPaint.setColor(0xFFFFFF00);
		textPaint.setTextSize(27 * SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		c.drawText(text, x, y, textPaint);

		x = 75 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET;
		y = 50 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET;
		String description = String.valueOf(ArcadeLevel
				.getTargetScore(controller.getGameLevel()));
		textPaint.reset();
		textPaint.setColor(0xFFFF0000);
		textPaint.setTextSize(24 * SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		c.drawText(description, x, y, textPaint);
	}

	/**
	 * Releases the music player, plays the game-over sound once, slides the panel into place,
	 * shows win or fail, then lays out the buttons and the centred scores.
	 */
	private void drawGameOverFrame(Canvas c) {
		if (playOverSound) {
			RokonMusic.releasePlayer();
			AudioController.playSound(SoundsConstants.SOUND_GAME_OVER, false);
			playOverSound = false;
		}

		// Uses the live wall clock instead of the frozen currTime, so the slide still moves while
		// the game clock stands still.
		long currentTime = System.currentTimeMillis() - offsetTime;
		float y = 0;
		// The offset y starts at 430*scale plus the Y offset and falls linearly to 0 over the
		// first 1000 ms after overTime; at 250 ms it is 75% of that height. After that overTime is
		// set to 0 and the panel stays in place.
		if (overTime != 0 && currentTime >= overTime) {
			if (currentTime - overTime < 1000) {
				long currentDTime = 1000 - (currentTime - overTime);
				y = (430 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET) * 1f / 1000 * currentDTime;
			} else {
				y = 0;
				overTime = 0;
			}
		}

		boolean isWinner = false;
		c.drawBitmap(Textures.arcade_over, 142 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
				122 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
		long dTime = (currTime - startTime - PREPARE_TIME) / 1000;
		// A win needs both the time used up and the target score reached, so a game that
		// setGameOver ends before the limit shows the fail image.
		if (dTime >= ArcadeLevel.getTargetSecond(controller.getGameLevel())
				&& controller.getScore() >= ArcadeLevel.getTargetScore(controller
						.getGameLevel())) {
			c.drawBitmap(Textures.arcade_win, 190 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					130 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			isWinner = true;
		} else {
			c.drawBitmap(Textures.arcade_fail, 271 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					130 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
		}
		// The next button is hidden on the last level, or when the player lost on the highest
		// unlocked level. In the two-button layout 9 highlights again and 10 menu; the
		// three-button layout adds 13 for next.
		if (controller.getGameLevel() >= ArcadeLevel.getMaxLevelIndex() ||
				(controller.getGameLevel() >= ArcadeLevel.getMaxUnlockLevel() && !isWinner)) {
			EnableNext  = false;
			c.drawBitmap(Textures.pause_menu, 302 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					305 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			c.drawBitmap(Textures.pause_again, 414 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 305
					* SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			switch (pressed) {
			case 9:
				c.drawBitmap(Textures.pause_board, 414 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_X_OFFSET, 310 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + y, null);
				handler.sendEmptyMessageDelayed(7, 150);
				break;
			case 10:
				c.drawBitmap(Textures.pause_board, 302 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_X_OFFSET, 310 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + y, null);
				handler.sendEmptyMessageDelayed(7, 150);
				break;
			}
		} else {
			EnableNext = true;
			c.drawBitmap(Textures.pause_menu, 236 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					305 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			c.drawBitmap(Textures.pause_again, 350 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET, 305
					* SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			c.drawBitmap(Textures.pause_next, 465 * SurfaceUtil.scale + SurfaceUtil.GAME_X_OFFSET,
					305 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, null);
			switch (pressed) {
			case 9:
				c.drawBitmap(Textures.pause_board, 350 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_X_OFFSET, 310 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + y, null);
				handler.sendEmptyMessageDelayed(7, 150);
				break;
			case 10:
				c.drawBitmap(Textures.pause_board, 236 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_X_OFFSET, 310 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + y, null);
				handler.sendEmptyMessageDelayed(7, 150);
				break;
			case 13:
				c.drawBitmap(Textures.pause_board, 465 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_X_OFFSET, 310 * SurfaceUtil.scale
						+ SurfaceUtil.GAME_Y_OFFSET + y, null);
				handler.sendEmptyMessageDelayed(7, 150);
			}
		}

		String text = String.valueOf(controller.getScore());
		// Each number is centred in a slot 215*scale wide by summing its glyph widths. At scale 1,
		// a score 60 px wide starts at 172 + (215 - 60) / 2 = 249.5.
		float width = 215 * SurfaceUtil.scale;
		textPaint.reset();
		textPaint.setColor(0xFFFFFF00);
		textPaint.setTextSize(40 * SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		float[] widths = new float[text.length()];
		textPaint.getTextWidths(text, widths);		
		float pix = 0;
		for (float w : widths) {
			pix += w;
		}
		c.drawText(text, 172 * SurfaceUtil.scale
				+ (width - pix) * 1.0f / 2 + SurfaceUtil.GAME_X_OFFSET,
				280 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, textPaint);

		// The target score is centred the same way, in a slot starting at 409*scale.
		text = String.valueOf(ArcadeLevel
				.getTargetScore(controller.getGameLevel()));
		textPaint.reset();
		textPaint.setColor(0xFFFF0000);
		textPaint.setTextSize(40 * SurfaceUtil.scale);
		textPaint.setAntiAlias(true);
		widths = new float[text.length()];
		textPaint.getTextWidths(text, widths);		
		pix = 0;
		for (float w : widths) {
			pix += w;
		}
		c.drawText(text, 409 * SurfaceUtil.scale
				+ (width - pix) * 1.0f / 2  + SurfaceUtil.GAME_X_OFFSET,
				280 * SurfaceUtil.scale + SurfaceUtil.GAME_Y_OFFSET + y, textPaint);
	}

	/**
	 * Ends play from outside this view. It stores the status and the time the panel slide starts,
	 * and shows the default feature view.
	 */
	public void setGameOver(int status, long overTime) {
		this.status = status;
		ArcadeView.overTime = overTime;
		if (ArcadeActivity.FeatureViewDefault != null) {
			ArcadeActivity.FeatureViewDefault.setVisibility(View.VISIBLE);
			ArcadeActivity.FeatureViewDefault.postInvalidate();
		}
	}

	/**
	 * Clears the shared clock, the score animation and the one-shot flags, but not status. With
	 * startTime 0, the next frame on a live surface restarts the clock and the intro plays again.
	 */
	public void resetStatus() {
		startTime = 0;
		pauseTime = 0;
		offsetTime = 0;
		overTime = 0;
		draw_score = 0;
		prepareTime = PREPARE_TIME;
		playOverSound = true;
		playFiveCount = true;
		showHelp = false;
	}

	/**
	 * Each touch-down goes to the controller while holding the surface holder's lock; the method
	 * returns false.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		synchronized (this.holder) {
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

	/**
	 * Passes raw view coordinates; any mapping through scale and offsets is left to
	 * selectItemByArea.
	 */
	private void dispatchClick(float x, float y) {
		controller.selectItemByArea(x, y);
	}

	public ArcadeBoard getArcadeBoard() {
		return board;
	}

	public ArcadeController getArcadeController() {
		return controller;
	}

	public int getArcadeStatus() {
		return status;
	}

	public ArcadeActivity getArcadeActivity() {
		return activity;
	}

	public void setArcadeBoard(ArcadeBoard board) {
		this.board = board;
	}

	public void setArcadeStatus(int status) {
		this.status = status;
	}

	public boolean getShowHelp() {
		return showHelp;
	}

	/**
	 * Returns this view's own message handler instead of the View one, so messages sent through it
	 * reach handleMessage above.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	public boolean getEnableNext() {
		return EnableNext;
	}

	/**
	 * Background loader. Its field initializer registers it through Textures.queueLoader during
	 * construction, and run waits on the returned thread through Textures.waitForLoader before
	 * loading. run replaces the HandlerThread body without calling it, so no looper is prepared
	 * and the thread ends when loading is done.
	 */
	private class MyThread extends HandlerThread {

		/**
		 * Field initializers run before the constructor body, so queueLoader is called before
		 * threadCount is raised.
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
			Log.d(tag, "handler_thread start." + "threadCount: " + threadCount);
			// Textures are loaded at the scaled field size, so surfaceChanged must set scale
			// first. ALPHA_HIGH and ALPHA_LOW come before and after the scaled load, which also
			// receives the handler.
			Textures.loadArcadeModeBackground(activity,
					(int) (SurfaceUtil.GAMEFIELD_WIDTH * SurfaceUtil.scale),
					(int) (SurfaceUtil.GAMEFIELD_HEIGHT * SurfaceUtil.scale));
			handler.sendEmptyMessage(SurfaceUtil.ALPHA_HIGH);
			Textures.LoadArcadeModeScale(activity,
					SurfaceUtil.scale, handler);
			handler.sendEmptyMessage(SurfaceUtil.ALPHA_LOW);
			// The board layout and plate scale are set only after the textures exist, then
			// isBitmapLoaded lets later surface changes go straight to the frame loop.
			board.initGameBoardLayout(controller.getGameLevel());
			Plate.setScale();
			isBitmapLoaded = true;
			threadCount--;
			// Only the last running loader finishes the switch. It stops the loading loop and
			// moves GAME_LOADING to GAME_RUNNING, keeping a pause made during loading. It also
			// starts or resumes music and hands over to the frame loop after 16 ms.
			if (threadCount == 0) {
				stopLoading = true;
				if (status == GAME_LOADING) {
					status = GAME_RUNNING;
				}
				if (RestaurantActivity.isplaysound) {
					if (RokonMusic.getMediaPlayer() == null) {
						try {
							RokonMusic.play(activity,
									"sound/game_view_music.ogg", true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							RokonMusic.onResume();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				handler.removeCallbacks(mDrawLoading);
				handler.postDelayed(mDrawFrame, 16);
			}
			Log.d(tag, "handler_thread end." + "threadCount: " + threadCount);
		}
	}

	/**
	 * Latest loader started by surfaceChanged; nothing in this class joins or stops it.
	 */
	private MyThread handler_thread;
}
