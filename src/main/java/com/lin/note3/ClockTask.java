/*
 * Timer task that asks the activity's handler to refresh the clock.
 */
package com.lin.note3;

import java.util.TimerTask;

final class ClockTask extends TimerTask {

	private MainActivity activity;
	ClockTask(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the timer thread, so it only posts message 1 and MainHandler calls updateClock
		// on the thread that owns the views.
		activity.handler.sendEmptyMessage(1);
	}
}
