/*
 * Stand-in for the ad library's banner view: an empty View that loads and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, g size, String adUnitId) {
		super(activity);
	}

	/** Takes no room, as no ad is shown. */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthSpec), 0);
	}

	/** Loads an ad: the stand-in has none to load. */
	public void a(d request) {
	}

	/** Destroys the banner. */
	public void a() {
	}
}
