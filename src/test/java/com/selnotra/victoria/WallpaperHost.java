package com.selnotra.victoria;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the wallpaper under Robolectric, playing the Android system's part: lists it as the
 * picker does, creates its engine, hands it a surface, shows it as a preview, lets its timer
 * tick three times, destroys it and sends BOOT_COMPLETED. Run with
 * mvn -q test -Dtest=WallpaperHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.ShadowEngine.class)
public class WallpaperHost {

	/** The system's side of an engine: preview or home screen, and a surface drawn on a bitmap. */
	@Implements(WallpaperService.Engine.class)
	public static class ShadowEngine {
		static boolean preview;
		/** Stands for the screen; null while the surface isn't ready. */
		static Bitmap screen;
		static final List<Bitmap> posts = new CopyOnWriteArrayList<Bitmap>();
		static final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return screen == null ? null : new Canvas(screen);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posts.add(screen.copy(Bitmap.Config.ARGB_8888, false));
			}
		};

		@Implementation
		protected boolean isPreview() {
			return preview;
		}

		@Implementation
		protected SurfaceHolder getSurfaceHolder() {
			return holder;
		}
	}

	static ResolveInfo listedWallpaper() {
		return RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
	}

	/** Creates the service and its engine, as the system does, on a 320×480 surface. */
	static MoviesService.FerrariEngine startEngine() {
		ShadowEngine.screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		ShadowEngine.posts.clear();
		MoviesService.FerrariEngine engine = (MoviesService.FerrariEngine) Robolectric
				.setupService(MoviesService.class).onCreateEngine();
		engine.onCreate(ShadowEngine.holder);
		engine.onSurfaceChanged(ShadowEngine.holder, PixelFormat.RGBA_8888, 320, 480);
		return engine;
	}

	static int colourOf(int frame) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.ferrari_00 + frame).getPixel(0, 0);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		System.out.println("picker lists: " + listedWallpaper().loadLabel(
				RuntimeEnvironment.getApplication().getPackageManager()));
		MoviesService.FerrariEngine engine = startEngine();
		ShadowEngine.preview = true;
		engine.onVisibilityChanged(true);
		Thread.sleep(16000);
		engine.onDestroy();
		for (int i = 0; i < ShadowEngine.posts.size(); i++) {
			Bitmap post = ShadowEngine.posts.get(i);
			int frame = 0;
			while (frame < 14 && colourOf(frame) != post.getPixel(0, 0)) {
				frame++;
			}
			String file = "target/post-" + i + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				post.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.printf("post %d: frame %d, colour #%06X, saved as %s%n", i, frame,
					post.getPixel(0, 0) & 0xFFFFFF, file);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
