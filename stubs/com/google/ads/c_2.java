/*
 * Stand-in for the ad library's listener: a() is called once an interstitial has loaded.
 */
package com.google.ads;

public interface c_2 {
	void a();
}
