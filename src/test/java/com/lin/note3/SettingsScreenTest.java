/*
 * Checks the launcher-started MainActivity under Robolectric: its clock and settings views, the
 * ClockTask update in 12- and 24-hour format, the rating dialog shown on back, and the rate
 * button. Each test first wipes the shared preferences through the SettingsManager singleton.
 * settingsScreen and text are static so that LaunchApp, LockTest and WallpaperScreenTest can open
 * the same screen. pressBack and click drain the main looper after acting, so dialog results and
 * toasts are in place before the asserts.
 */
package com.lin.note3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lin.note3.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The settings screen, its clock, and rating and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private SettingsManager settings;

	@Before
	public void clearSettings() {
		settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
		settings.prefs.edit().clear().commit();
	}

	static MainActivity settingsScreen() {
		// A launcher intent carries no isLock extra, so MainActivity opens as the settings screen.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsClockAndSettingsAndStartsService() {
		MainActivity activity = settingsScreen();
		// One or two hour digits and two minute digits, such as 9:05 or 12:30.
		assertTrue(text(activity, R.id.time).matches("\\d{1,2}:\\d\\d"));
		assertTrue(text(activity, R.id.date).contains(", "));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settingLayout).getVisibility());
		assertEquals("Wallpaper and options", text(activity, R.id.mylock));
		assertEquals("Rate this app", text(activity, R.id.addComment));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
		assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.time).getParent()).getChildAt(0) instanceof WaterColorView);
		// Full screen is off by default.
		assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Opening the settings screen starts LockService.
		assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void clockTaskUpdatesTwelveOrTwentyFourHourTime() {
		MainActivity activity = settingsScreen();
		ShadowSettings.set24HourTimeFormat(false);
		((TextView) activity.findViewById(R.id.time)).setText("");
		new ClockTask(activity).run();
		// Idling runs whatever the task posted to the main looper before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		boolean am = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
		assertEquals(activity.getString(am ? R.string.state_time_am : R.string.state_time_pm), text(activity, R.id.timeampm));
		assertTrue(text(activity, R.id.time).matches("\\d{1,2}:\\d\\d"));

		ShadowSettings.set24HourTimeFormat(true);
		new ClockTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(activity, R.id.timeampm));
		// In 24-hour mode the hour has no leading zero and the minutes have two digits, so 9:05 or
		// 21:05, and the AM/PM view is empty.
		assertEquals(String.format("%d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
				Calendar.getInstance().get(Calendar.MINUTE)), text(activity, R.id.time));
	}

	private static AlertDialog pressBack(MainActivity activity) {
		// Both the down and the up are sent, so the dialog appears whichever of the two the
		// activity acts on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when no dialog has been shown since the last reset.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksForRatingUntilRated() {
		MainActivity activity = settingsScreen();
		click(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Declining leaves the screen without marking the app as rated.
		assertFalse(settings.isScored());

		activity = settingsScreen();
		click(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertTrue(settings.isScored());
		// Accepting marks the app as rated and shows the thank-you toast.
		assertEquals(activity.getString(R.string.msg_pub_socre), ShadowToast.getTextOfLatestToast());

		// Resetting drops earlier dialogs, so null below means that back showed none once the app
		// was rated.
		ShadowAlertDialog.reset();
		assertNull(pressBack(settingsScreen()));
	}

	@Test
	public void addCommentRates() {
		MainActivity activity = settingsScreen();
		activity.findViewById(R.id.addComment).performClick();
		assertTrue(settings.isScored());
		// The rate button records the rating without leaving the screen.
		assertFalse(activity.isFinishing());
	}
}
