package com.master.cooking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the device's screen surface, which Robolectric does not give: an 800x480
 * bitmap that lockCanvas draws on. Like the device, it tells each callback that the surface was
 * created and sized once the main looper runs.
 */
public class Screen extends ShadowSurfaceView.FakeSurfaceHolder {

	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	/** The texts the last frame drew. */
	public List<String> texts = new ArrayList<String>();
	private boolean destroyed;

	@Override
	public void addCallback(final Callback callback) {
		super.addCallback(callback);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.surfaceCreated(Screen.this);
				callback.surfaceChanged(Screen.this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
			}
		});
	}

	/** The surface goes, as when its screen is left: callbacks hear of it, and it can no longer be locked. */
	public void destroy() {
		destroyed = true;
		for (Callback callback : getCallbacks()) {
			callback.surfaceDestroyed(this);
		}
	}

	@Override
	public Canvas lockCanvas() {
		if (destroyed) {
			return null;
		}
		final List<String> frame = new ArrayList<String>();
		texts = frame;
		return new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				frame.add(text);
				super.drawText(text, x, y, paint);
			}
		};
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, WIDTH, HEIGHT);
	}

	public static void save(Bitmap bitmap, String name) throws IOException {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Every SurfaceView gets a screen of its own. */
	@Implements(SurfaceView.class)
	public static class OnSurfaceView extends ShadowSurfaceView {
		public final Screen screen = new Screen();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	/** Every wallpaper engine gets a screen of its own. */
	@Implements(WallpaperService.Engine.class)
	public static class OnWallpaper {
		public final Screen screen = new Screen();

		@Implementation
		protected SurfaceHolder getSurfaceHolder() {
			return screen;
		}
	}
}
