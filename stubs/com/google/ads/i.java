/*
 * Stand-in for the ad library's interstitial. A load tells the listener a() afterwards on the main
 * thread, as a loaded ad would; showing it puts up a toast in place of the ad.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class i {
	private Activity activity;
	private c_2 listener;

	public i(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	/** Loads an ad; the listener set by then hears a() on the main thread. */
	public void a(d request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	/** Shows the ad. */
	public void a() {
		Toast.makeText(activity, "Interstitial ad", Toast.LENGTH_SHORT).show();
	}
}
