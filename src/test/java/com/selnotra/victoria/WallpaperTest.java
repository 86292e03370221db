/*
 * Checks the live wallpaper against the system side that WallpaperHost plays. Every engine test
 * starts from startEngine, which makes a fresh 320×480 screen bitmap and empties the shared posts
 * list. The tests then read what was posted to that screen, or what the ad controller logged.
 * Tests that drive frames by hand cancel the engine's timer first. ShadowEngine's static fields
 * are shared state: tests set preview when they need it, and startEngine does not reset it.
 */
package com.selnotra.victoria;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selnotra.victoria.WallpaperHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
public class WallpaperTest {

	/**
	 * Returns the messages logged under the AdController tag in the order they were logged, so
	 * assertions compare the exact sequence of ad calls.
	 */
	private static List<String> adRequests() {
		List<String> requests = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController")) {
			requests.add(item.msg);
		}
		return requests;
	}

	/**
	 * Cancels mTimer so that later frames come from calls the test makes, such as running
	 * mTimerTask directly.
	 */
	private static MoviesService.FerrariEngine engineWithoutTimer() {
		MoviesService.FerrariEngine engine = startEngine();
		engine.mTimer.cancel();
		return engine;
	}

	/**
	 * Checks the top-left and bottom-right pixels of the newest post, which are opposite corners
	 * of the 320×480 surface, so a frame covering only part of it fails; fails with an exception
	 * if nothing was posted.
	 */
	private static void assertWholeScreen(int colour) {
		Bitmap post = ShadowEngine.posts.get(ShadowEngine.posts.size() - 1);
		assertEquals(colour, post.getPixel(0, 0));
		assertEquals(colour, post.getPixel(319, 479));
	}

	@Test
	public void pickerListsTheWallpaper() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo resolveInfo = listedWallpaper();
		assertEquals(MoviesService.class.getName(), resolveInfo.serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, resolveInfo.serviceInfo.permission);
		WallpaperInfo info = new WallpaperInfo(context, resolveInfo);
		assertEquals("Victoria", info.loadLabel(context.getPackageManager()));
		assertNotNull(info.loadThumbnail(context.getPackageManager()));
	}

	@Test
	public void creatingTheEngineAsksForNotificationAndIconAds() {
		engineWithoutTimer();
		assertEquals(Arrays.asList("loadNotification YOUR_AD_NOTIFICATION_ID",
				"loadIcon YOUR_AD_ICON_ID"), adRequests());
	}

	@Test
	public void becomingVisibleDrawsFrameZeroOverTheWholeSurface() {
		MoviesService.FerrariEngine engine = engineWithoutTimer();
		// Runs once as preview and once as home screen. Erasing the screen to 0 first keeps an
		// earlier frame from passing the check, and each visibility change adds one post, giving
		// 2.
		for (boolean preview : new boolean[] {true, false}) {
			ShadowEngine.preview = preview;
			ShadowEngine.screen.eraseColor(0);
			engine.onVisibilityChanged(true);
			assertWholeScreen(colourOf(0));
		}
		assertEquals(2, ShadowEngine.posts.size());
	}

	@Test
	public void ticksShowFramesOneToThirteenThenFrameZero() {
		MoviesService.FerrariEngine engine = engineWithoutTimer();
		// Tick n must show frame n % 14, so ticks 1 to 13 show frames 1 to 13 and tick 14 wraps to
		// frame 0, each adding exactly one post.
		for (int tick = 1; tick <= 14; tick++) {
			engine.mTimerTask.run();
			assertEquals(tick, ShadowEngine.posts.size());
			assertWholeScreen(colourOf(tick % 14));
		}
	}

	@Test
	public void nothingIsPostedWhileTheSurfaceIsNotReady() {
		MoviesService.FerrariEngine engine = engineWithoutTimer();
		// With no screen, lockCanvas returns null as for a surface that isn't ready, and neither
		// the visibility path nor the timer path may post.
		ShadowEngine.screen = null;
		engine.onVisibilityChanged(true);
		engine.mTimerTask.run();
		assertTrue(ShadowEngine.posts.isEmpty());
	}

	@Test
	public void destroyingTheEngineStopsItsFrames() throws Exception {
		startEngine().onDestroy();
		// The sleep gives the timer time to fire, had onDestroy left it running.
		Thread.sleep(5500);
		assertTrue(ShadowEngine.posts.isEmpty());
	}

	@Test
	public void bootAsksForANotificationAd() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loadNotification YOUR_AD_NOTIFICATION_ID"), adRequests());
	}
}
