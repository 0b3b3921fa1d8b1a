/*
 * Shows the watercolour lock screen or, when launched without the "isLock" extra, the same screen
 * with a settings panel on top. onCreate layers a GL WaterColorView under the inflated layout and
 * starts LockService if it is not running. It also starts a 30-second daemon timer whose ClockTask
 * posts to MainHandler, which calls updateClock on the main thread. lockScreenMode decides whether
 * onKeyDown swallows keys or falls back to the base class's rating-exit logic, and onDestroy
 * cancels the timer.
 */
package com.lin.note3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lin.activity.ActivityImageView;
import com.lin.activity.StoragePaths;
import com.lin.note3.lock.R;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseScoreActivity implements View.OnClickListener {

	private Typeface fontTypeface;
	private TextView dateView, timeView, ampmView;
	private Timer clockTimer;
	/**
	 * Built during field initialisation on the main thread, so its messages run there and
	 * updateClock may touch views.
	 */
	Handler handler = new MainHandler(this);
	/**
	 * Stays true when the screen-off receiver opens the activity with the "isLock" extra; onCreate
	 * sets it false otherwise.
	 */
	private boolean lockScreenMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StoragePaths.initStorage(this);
		
		final WaterColorView waterColorView = new WaterColorView(this);
		fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/skytime.ttf");
		// The sound pool and audio manager are set up before the view can get touches that play
		// the tap and unlock sounds.
		SoundPlayer.init(this);
		waterColorView.setUnlockListener(new UnlockListener(this));
		FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.main, null);
		// Index 0 puts the GL view first in the frame, so the inflated clock and settings views
		// draw on top of it.
		frameLayout.addView(waterColorView, 0);
		setContentView(frameLayout);

		dateView = (TextView) findViewById(R.id.date);
		timeView = (TextView) findViewById(R.id.time);
		ampmView = (TextView) findViewById(R.id.timeampm);

		timeView.setTypeface(this.fontTypeface);
		ampmView.setTypeface(this.fontTypeface);
		// Update the time immediately (could take up to 30 seconds on first
		// launch sometimes)
		updateClock();
		ClockTask clockTask = new ClockTask(this);
		clockTimer = new Timer(true);
		// The first run comes 30 s after the manual update above, then one every 30 s; a daemon
		// timer thread does not keep the process alive.
		clockTimer.schedule(clockTask, 30000L, 30000L);

		// The extra forces a start even when the service is already listed as running; otherwise
		// the service is started only when it is absent.
		if ((getIntent().getBooleanExtra("UUSTARTSERVICE", false))
				|| (!isServiceRunning(this, LockService.class.getName())))
			startService(new Intent(this, LockService.class));
		// Without the extra the screen acts as a settings page: the panel shows, its two buttons
		// get listeners, and back keys are no longer swallowed.
		if(!getIntent().hasExtra("isLock")){
			lockScreenMode = false;
			findViewById(R.id.settingLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.mylock).setOnClickListener(this);
			findViewById(R.id.addComment).setOnClickListener(this);
		}
		if(SettingsManager.getInstance(this).isTipShown()){
			findViewById(R.id.tip).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tip).setVisibility(View.GONE);
		}
		if(SettingsManager.getInstance(this).isFullscreen()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Follows the user's 12/24-hour setting: 21:05 shows "9:05" plus the PM string in 12-hour mode
	 * and "21:05" in 24-hour mode, while 9:05 shows "9:05" in either mode.
	 */
	final void updateClock() {
		long now = System.currentTimeMillis();
		boolean is24Hour = DateFormat.is24HourFormat(this);
		CharSequence time = "";
		String ampm = "";
		Calendar calendar = Calendar.getInstance();
		if (!is24Hour){
			if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
				time = DateFormat.format("h:mm", now);
				ampm = getResources().getString(R.string.state_time_am);
			} else {
				time = DateFormat.format("h:mm", now);
				ampm = getResources().getString(
						R.string.state_time_pm);
			}
		}else{
			time = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? DateFormat
					.format("k:mm", now) : DateFormat.format("kk:mm",
					now);
		}
		ampmView.setText(ampm);
		timeView.setText(time);
		// The date line is the locale's short date, a comma, then the weekday.
		String date = new StringBuilder(DateUtils.formatDateTime(this, now,
			    DateUtils.FORMAT_SHOW_DATE)).append(", ").append(DateUtils.formatDateTime(this, now,
    DateUtils.FORMAT_SHOW_WEEKDAY)).toString();
		dateView.setText(date);

	}

	/**
	 * Matches the fully qualified class name against the running services; an empty list returns
	 * false.
	 */
	private static boolean isServiceRunning(Context context, String className) {
		boolean isServiceRunning = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (servicesList.size() <= 0){
			return isServiceRunning;
		}
		
		for (int i = 0; i < servicesList.size(); i++) {
			if (servicesList.get(i).service.getClassName().equals(className))  {
				return true;
			}
		}
		return isServiceRunning;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// In lock mode every key that reaches onKeyDown is reported handled and never passed on,
		// so back cannot leave the lock screen.
		if(lockScreenMode){
			return handled;
		}
		// Same rule as the base class: before rating, the first back press opens the exit dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& !SettingsManager.getInstance(this).isScored()){
			showExitDialog();
			handled = false;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Ends the clock thread, which would otherwise keep this screen and its views alive.
		clockTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only reached in settings mode, because the listeners are attached only when "isLock" is
		// absent.
		switch (v.getId()) {
		case R.id.mylock:
			startActivity(new Intent(this, ActivityImageView.class));
			break;
		case R.id.addComment:
			rateApp();
			break;
		}
	}
}
