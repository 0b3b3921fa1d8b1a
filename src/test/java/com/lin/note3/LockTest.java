/*
 * Runs LockService and the lock-mode MainActivity under Robolectric and checks when the screen
 * locks, how a drag on the watercolour view unlocks it, and which picture becomes its background.
 * Before each test the shared preferences are wiped through the SettingsManager singleton, so
 * every test starts from the defaults. lockScreen builds MainActivity with the isLock extra, and
 * lockBackground reads back from the bitmap's shadow what that screen decoded; WallpaperScreenTest
 * reuses both. The renderer, the sound pool and the clock timer are reached by reflection, so
 * renaming those fields breaks these tests.
 */
package com.lin.note3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lin.note3.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

/** The lock service and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private Application app;

	@Before
	public void clearSettings() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the cleared values are in place before the test body
		// reads them.
		SettingsManager.getInstance(app).prefs.edit().clear().commit();
	}

	static ActivityController<MainActivity> lockScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLock", true);
		// setup drives the activity through create, start and resume, so the views and the clock
		// exist when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Resource id or file path that the lock screen's background was decoded from. */
	static Object lockBackground() {
		// Only the side effect is wanted: building the lock screen decodes its background into
		// WaterColorView's static bitmap, and the controller is dropped.
		lockScreen();
		android.graphics.Bitmap bitmap = WaterColorView.getBackgroundBitmap();
		String path = shadowOf(bitmap).getCreatedFromPath();
		// The shadow records a path for file decodes and a resource id otherwise, so the result is
		// a String or a boxed Integer and compares with either kind of expected value.
		return path != null ? path : (Object) shadowOf(bitmap).getCreatedFromResId();
	}

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Draining the main looper lets LockService's screen-off receiver run before the started
		// activity is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes what it returns, so each call sees only what this
		// broadcast started, or null.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensLockScreenUnlessDisabledOrInCall() {
		// Only create is run; the service registers its screen-off handling and goes foreground
		// there.
		ServiceController<LockService> controller = Robolectric.buildService(LockService.class).create();
		LockService service = controller.get();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertTrue(service.keyguardDisabled);
		assertTrue(service.onBind(null) instanceof LockBinder);

		Intent lock = screenOff();
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("isLock", false));
		// An activity started from outside an activity context must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// While the phone rings, screen-off starts nothing; once the call state is idle again, the
		// lock returns.
		assertNull(screenOff());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(screenOff());

		SettingsManager.getInstance(app).setLockEnabled(false);
		// With the lock turned off, screen-off starts nothing and the service stops itself.
		assertNull(screenOff());
		assertTrue(shadowOf(service).isStoppedBySelf());

		controller.destroy();
		// Destroying the service turns the keyguard back on and starts LockService again; that
		// start is the only one queued on the application here.
		assertFalse(service.keyguardDisabled);
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private static void touch(WaterColorView view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are the same, with no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static WaterColorView touchedView(MainActivity activity) throws Exception {
		// The watercolour view is the first child of the clock's parent layout.
		WaterColorView view = (WaterColorView) ((ViewGroup) activity.findViewById(R.id.time).getParent()).getChildAt(0);
		// The GL thread reports the surface size; Robolectric has no GL surface, so the test does.
		Field renderer = WaterColorView.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		((WaterColorRenderer) renderer.get(view)).onSurfaceChanged(null, 480, 800);
		return view;
	}

	@Test
	public void longDragUnlocksAndShortDragDoesNot() throws Exception {
		ActivityController<MainActivity> controller = lockScreen();
		MainActivity activity = controller.get();
		// Back is consumed by the lock screen and does not finish it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		// soundPool is static, so it is read with a null receiver.
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
		// Forgetting earlier plays makes the checks below see only this test's touches.
		sounds.clearPlayed();
		SettingsManager.getInstance(app).setSoundEnabled(false);

		WaterColorView view = touchedView(activity);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// With sound off, the tap sound is not played.
		assertFalse(sounds.wasResourcePlayed(R.raw.walercolor_tap));
		assertNotNull(view.getBackground());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The background shown on touch-down is gone within 200 ms.
		assertNull(view.getBackground());
		touch(view, MotionEvent.ACTION_MOVE, 150, 120);
		touch(view, MotionEvent.ACTION_UP, 150, 120);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A drag of 50 by 20 pixels is too short to unlock.
		assertFalse(activity.isFinishing());

		SettingsManager.getInstance(app).setSoundEnabled(true);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(sounds.wasResourcePlayed(R.raw.walercolor_tap));
		touch(view, MotionEvent.ACTION_MOVE, 300, 300);
		touch(view, MotionEvent.ACTION_UP, 300, 300);
		// A drag of 200 by 200 pixels plays the unlock sound at once.
		assertTrue(sounds.wasResourcePlayed(R.raw.walercolor_unlock));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The screen finishes only once a full second has passed after the unlocking drag: not at
		// 900 ms, but at 1000 ms.
		assertTrue(activity.isFinishing());

		// The finished lock screen's clock thread ends with it.
		Timer clock = (Timer) ReflectionHelpers.getField(activity, "clockTimer");
		controller.destroy();
		try {
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so reaching fail means destroy left the timer alive.
			clock.schedule(new ClockTask(activity), 1);
			fail("clock still running");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void backgroundIsTheChosenWallpaperOrTheCustomPicture() throws Exception {
		SettingsManager settings = SettingsManager.getInstance(app);
		// Wallpaper indices 0 to 8 map to their drawables; 9 is out of range and falls back to
		// wallpaper_0.
		settings.setBackIndex(5);
		assertEquals(R.drawable.wallpaper_5, lockBackground());
		settings.setBackIndex(9);
		assertEquals(R.drawable.wallpaper_0, lockBackground());

		File picture = new File(app.getFilesDir(), "custom.jpg");
		// An empty file is enough here, because Robolectric's default graphics still give a bitmap
		// that remembers its path.
		new FileOutputStream(picture).close();
		settings.setCustomPath(picture.getPath());
		// A stored custom path alone does not switch the background; backcustom must also be true.
		assertEquals(R.drawable.wallpaper_0, lockBackground());
		settings.setBackCustom(true);
		assertEquals(picture.getPath(), lockBackground());
		picture.delete();
		// Once the file is gone, the background falls back to wallpaper_0 even though backcustom
		// stays true.
		assertEquals(R.drawable.wallpaper_0, lockBackground());
	}
}
