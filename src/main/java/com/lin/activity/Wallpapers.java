/*
 * Lists the nine built-in wallpapers once, in a static block. Their order is the gallery order, so
 * a stored background index refers to this list, and index 0 is the starting background in
 * ActivityImageView.
 */
package com.lin.activity;

import com.lin.note3.lock.R;

import java.util.ArrayList;

public final class Wallpapers {

	public static ArrayList wallpapers = new ArrayList();

	static {
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_0));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_1));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_2));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_3));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_4));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_5));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_6));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_7));
		wallpapers.add(new WallpaperItem(R.drawable.wallpaper_8));
	}

}
