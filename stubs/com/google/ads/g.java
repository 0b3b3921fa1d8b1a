/*
 * Stand-in for the ad library's ad size; b is the banner size.
 */
package com.google.ads;

public final class g {
	public static final g b = new g();
}
