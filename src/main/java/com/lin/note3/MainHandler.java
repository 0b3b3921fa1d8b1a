/*
 * Runs clock refreshes on the activity's thread for the messages ClockTask posts.
 */
package com.lin.note3;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	private MainActivity activity;
	MainHandler(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only what == 1 calls updateClock; any other message is ignored.
		switch (msg.what) {
		default:
			break;
		case 1:
			activity.updateClock();
		}
	}
}
