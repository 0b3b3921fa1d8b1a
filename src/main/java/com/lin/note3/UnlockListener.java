/*
 * Closes the lock screen activity when the view reports an unlock.
 */
package com.lin.note3;

public class UnlockListener {

	final MainActivity activity;

	UnlockListener(MainActivity activity) {
		this.activity = activity;
	}

	public void close() {
		activity.finish();
	}
	
}
