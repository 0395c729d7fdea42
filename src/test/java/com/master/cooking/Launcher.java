/*
 * Starts the app's three entry points under Robolectric as the home screen would. launch asks the
 * package manager for the one MAIN/LAUNCHER activity, builds it and runs the main looper for two
 * simulated seconds; widget makes LuncherWidget views through the shadow AppWidgetManager;
 * wallpaper builds the CubeWallpaper1 engine on a Screen surface and steps its handler. Each test
 * draws into a Bitmap with draw and hands it to Screen.save, and the wallpaper test reads private
 * engine fields by reflection to follow sprites across looper ticks.
 */
package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does what the phone's home screen does for the app's three entry points: the launcher icon, the
 * widget and the live wallpaper. Each shows what it draws in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { Screen.OnSurfaceView.class, Screen.OnWallpaper.class })
public class Launcher {

	/** Starts what the manifest names as the launcher activity. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Play.music();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		// Exactly one activity in this package may answer the launcher intent.
		assertEquals(1, found.size());
		Class<? extends Activity> start;
		try {
			// The manifest's class name must load and be an Activity subclass; otherwise the test
			// fails with the cause.
			start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// setup runs create, start and resume, and window focus is given as a visible app on
		// screen would get it.
		Activity activity = Robolectric.buildActivity(start, main).setup().windowFocusChanged(true).get();
		// Two seconds of main looper time let posted work run before the activity is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	public static Bitmap draw(View view) {
		// Math.max(1, ...) because createBitmap rejects a zero width or height, as for a view not
		// yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void mainMenu() throws Exception {
		Activity activity = launch();
		assertEquals(RestaurantActivity.class, activity.getClass());
		// All five menu buttons must be visible and carry an image.
		for (int id : new int[] { R.id.main_new_game, R.id.main_high_score, R.id.main_rate, R.id.main_more, R.id.main_sound }) {
			ImageView control = activity.findViewById(id);
			assertEquals(View.VISIBLE, control.getVisibility());
			assertNotNull(control.getDrawable());
		}
		Bitmap screen = draw(activity.getWindow().getDecorView());
		// 800 px wide, matching the w800dp mdpi qualifier.
		assertEquals(800, screen.getWidth());
		Screen.save(screen, "main-menu.png");
	}

	@Test
	public void widget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(LuncherWidget.class, R.layout.widget);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		// The widget view comes unmeasured, so it is measured and laid out at 120 by 120 px before
		// drawing.
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 120, 120);
		Screen.save(draw(view), "widget.png");

		// a second widget leaves the first one's button working
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(LuncherWidget.class, R.layout.widget);
		// The first widget's button is clicked after the second widget exists.
		view.findViewById(R.id.btn).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(RestaurantActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertEquals(true, started.hasCategory(Intent.CATEGORY_LAUNCHER));
		// NEW_TASK must be set, since the widget starts the activity from outside any activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void wallpaper() throws Exception {
		CubeWallpaper1 service = Robolectric.setupService(CubeWallpaper1.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// The OnWallpaper shadow gives the engine a Screen that serves as its surface, backed by a
		// bitmap.
		Screen screen = ((Screen.OnWallpaper) Shadow.extract(engine)).screen;
		engine.onSurfaceChanged(screen, 0, Screen.WIDTH, Screen.HEIGHT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screen.save(screen.bitmap, "wallpaper.png");
		// The centre pixel must not be 0, so something was drawn there.
		assertNotEquals(0, screen.bitmap.getPixel(400, 240));
		// The background is scaled to the full screen width.
		Bitmap background = ReflectionHelpers.getField(engine, "background");
		assertEquals(Screen.WIDTH, background.getWidth());
		for (Bitmap food : (Bitmap[]) ReflectionHelpers.getField(engine, "bricks")) {
			assertNotNull(food);
		}

		// at least four sprites drift right or down at each tick of the handler
		List<CubeWallpaper1.CubeEngine.MoveObj> sprites = ReflectionHelpers.getField(engine, "dst");
		List<CubeWallpaper1.CubeEngine.MoveObj> first = new ArrayList<CubeWallpaper1.CubeEngine.MoveObj>(sprites);
		assertTrue(first.size() >= 4);
		int[] at = new int[first.size()];
		for (int i = 0; i < at.length; i++) {
			// Each sprite's coordinate along its direction: dx when direction is true, otherwise
			// dy.
			at[i] = first.get(i).direction ? first.get(i).dx : first.get(i).dy;
		}
		// 200 ms of looper time runs at least one tick, after which every coordinate must have
		// grown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int i = 0; i < at.length; i++) {
			assertTrue((first.get(i).direction ? first.get(i).dx : first.get(i).dy) > at[i]);
		}
		// once off the screen they are dropped, and new ones come in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(sprites.size() >= 4);
		for (CubeWallpaper1.CubeEngine.MoveObj sprite : sprites) {
			// None of the first sprites is still in the list after six seconds.
			assertFalse(first.contains(sprite));
		}

		// hidden, it draws nothing and nothing moves
		engine.onVisibilityChanged(false);
		// The Screen's texts list for the current frame; the same list object a second later shows
		// no new frame was drawn.
		List<String> frame = screen.texts;
		CubeWallpaper1.CubeEngine.MoveObj one = sprites.get(0);
		int x = one.dx;
		int y = one.dy;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(frame, screen.texts);
		// The sprite's position is unchanged while hidden.
		assertEquals(x, one.dx);
		assertEquals(y, one.dy);
	}
}
