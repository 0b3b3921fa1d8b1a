package com.lin.activity;

import com.google.ads.c_2;

/**
 * Connects the interstitial load callback to the activity's adReady flag.
 */
final class AdListener implements c_2 {
	private ActivityImageView activity = null;
	
	AdListener(ActivityImageView activity) {
		this.activity = activity;
	}


  /** Marks the interstitial ad as ready to be shown. */
  @Override
  public final void a() {
        activity.adReady = true;
  }
}
