/*
 * Holds the drawable resource id of one built-in wallpaper.
 */
package com.lin.activity;

public final class WallpaperItem {
	   public int resId;

	    public WallpaperItem(int res) {
	        this.resId = res;
	    }
}
