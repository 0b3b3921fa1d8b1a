/*
 * Feeds the wallpaper gallery. Each position maps to a WallpaperItem in the list given to the
 * constructor, and each thumbnail comes from the shared BitmapCache.
 */
package com.lin.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public  final class GalleryAdapter extends BaseAdapter{
	
	private BitmapCache bitmapCache;
	private Context context;
	private ArrayList items;

	public GalleryAdapter(Context context, ArrayList items)  {
		super();
		this.context = context;
		this.items = items;

		bitmapCache = BitmapCache.getInstance(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	public final WallpaperItem getItemAt(int position) {
		// Position must be from 0 to getCount()-1; ActivityImageView stores this same index as the
		// background index.
		return (WallpaperItem) items.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is not reused; FIT_XY stretches
		// the reduced bitmap into a fixed 100 by 130 pixel cell.
		ImageView imageView = new ImageView(context);
		BitmapDrawable drawable = new BitmapDrawable(bitmapCache
				.getBitmap(((WallpaperItem) items.get(position)).resId));
		imageView.setImageDrawable(drawable);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(100, 130));
		return imageView;
	}

}
