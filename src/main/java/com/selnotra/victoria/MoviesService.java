/*
 * Runs a live wallpaper whose engine sets up two AdControllers, then cycles through fourteen
 * drawable frames named ferrari_00 to ferrari_13. A Timer thread advances a shared frame index
 * every five seconds and draws the next frame stretched over the whole surface. Visibility changes
 * redraw the first frame, and the stored surface size sets the drawing rectangle. Both threads
 * share the holder and canvas fields, which must be set by locking before a draw helper reads
 * them. Destroying the engine cancels the timer.
 */
package com.selnotra.victoria;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pad.android.xappad.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new FerrariEngine();
	}

	class FerrariEngine extends Engine {

		Timer mTimer;
		TimerTask mTimerTask;
		/**
		 * Index into logopathList of the frame most recently drawn by the timer, kept between 0
		 * and 13.
		 */
		private int count;
		private String uri;
		private Bitmap mBackground;
		/**
		 * Surface size from onSurfaceChanged, used as the destination rectangle so every frame is
		 * stretched to fill the wallpaper.
		 */
		private int width, height;
		private SurfaceHolder holder;
		/**
		 * Set by lockCanvas just before each draw, because both draw helpers read this field
		 * rather than taking a canvas argument.
		 */
		private Canvas canvas;
		private Bitmap logo;
		private List<String> logopathList = new ArrayList<String>();
		private AdController notificationController, iconController;

		FerrariEngine() {
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			notificationController = new AdController(getApplicationContext(),
					"YOUR_AD_NOTIFICATION_ID");
			notificationController.loadNotification();
			iconController = new AdController(getApplicationContext(), "YOUR_AD_ICON_ID");
			iconController.loadIcon();
			// Names are added only while the list holds none, so the fourteen entries are not
			// appended twice.
			if (logopathList == null
					|| (logopathList != null && logopathList.size() == 0)) {

				for (int i = 0; i < 14; i++) {
					// Pads single digits so names match the two-digit resources, e.g. i=3 gives
					// "ferrari_03" and i=12 gives "ferrari_12".
					if (i < 10) {
						uri = "ferrari_0" + i;
					} else {
						uri = "ferrari_" + i;
					}

					logopathList.add(uri);
				}
			}

			count = 0;
			mTimer = new Timer();
			// cycles through the frames every five seconds, wrapping back to the first one
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Starting from 0, ticks one to thirteen draw frames 1 to 13, and the
					// fourteenth tick falls to the else branch and draws frame 0.
					if (count < 13) {
						count = count + 1;
						// Resolves the frame name to its resource ID at run time, e.g.
						// "ferrari_05" to R.drawable.ferrari_05.
						int id = getResources().getIdentifier(
								logopathList.get(count), "drawable",
								getPackageName());

						Bitmap bitmap = ((BitmapDrawable) getResources()
								.getDrawable(id)).getBitmap();

						holder = getSurfaceHolder();
						// lockCanvas can return null when the surface is unavailable; drawMainLogo
						// then draws nothing and posting is skipped.
						canvas = holder.lockCanvas();

						drawMainLogo(bitmap);

						if (canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						} else {
							System.out.println("Canvas null");
						}
					} else {
						count = 0;
						int id = getResources().getIdentifier(
								logopathList.get(0), "drawable",
								getPackageName());

						Bitmap bitmap = ((BitmapDrawable) getResources()
								.getDrawable(id)).getBitmap();

						holder = getSurfaceHolder();
						canvas = holder.lockCanvas();

						drawMainLogo(bitmap);

						if (canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						} else {
							System.out.println("Canvas null");
						}
					}
				}
			};

			// First run comes after 5000 ms and then every 5000 ms, on the Timer's own thread
			// rather than the UI thread.
			mTimer.schedule(mTimerTask, 5000, 5000);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Both branches draw the first frame; becoming hidden draws nothing and leaves the
			// timer running.
			if (visible && isPreview()) {

				holder = getSurfaceHolder();
				canvas = holder.lockCanvas();
				drawBackground();
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				} else {
					System.out.println("Canvas null");
				}
			} else if (visible && !isPreview()) {

				holder = getSurfaceHolder();
				canvas = holder.lockCanvas();
				drawBackground();

				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				} else {
					System.out.println("Canvas null");
				}
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onDestroy() {
			mTimer.cancel();
			super.onDestroy();
		}

		/**
		 * Decodes ferrari_00 on first use and keeps it in mBackground; exceptions are printed and
		 * swallowed.
		 */
		private synchronized void drawBackground() {
			try {
				if (canvas != null) {
					if (mBackground == null) {
						mBackground = BitmapFactory.decodeResource(
								getResources(), R.drawable.ferrari_00);
					}

					canvas.drawBitmap(mBackground, null, new RectF(0, 0, width,
							height), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The parameter shadows the logo field, so the bitmap passed by the timer is what gets
		 * drawn.
		 */
		private synchronized void drawMainLogo(Bitmap logo) {
			try {
				if (canvas != null && logo != null) {
					canvas.drawBitmap(
							logo,
							null,
							new RectF(0, 0, width, height), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
