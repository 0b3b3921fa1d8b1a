/*
 * Prints what a launcher-started MainActivity shows, asserting nothing. It reuses
 * SettingsScreenTest.settingsScreen and text, so it sees the same screen those tests check.
 */
package com.lin.note3;

import static com.lin.note3.SettingsScreenTest.text;

import android.content.Intent;

import com.lin.note3.lock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app as the launcher does and prints what the settings screen shows.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() {
		MainActivity activity = SettingsScreenTest.settingsScreen();
		// The AM/PM view is printed beside the time because the 12-hour clock keeps it apart from
		// the digits.
		System.out.println("time:    " + text(activity, R.id.time) + " " + text(activity, R.id.timeampm));
		System.out.println("date:    " + text(activity, R.id.date));
		System.out.println("tip:     " + text(activity, R.id.tip));
		System.out.println("buttons: " + text(activity, R.id.mylock) + " | " + text(activity, R.id.addComment));
		// getNextStartedService takes the first service the activity started off the queue, or
		// gives null when there is none.
		Intent service = Shadows.shadowOf(activity).getNextStartedService();
		System.out.println("service: " + (service == null ? "not started" : service.getComponent().getClassName() + " started"));
	}
}
