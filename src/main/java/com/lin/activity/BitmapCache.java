/*
 * Decodes drawable resources at reduced size and keeps each result in a static map from resource
 * id to a weak reference. A bitmap is reused while something else still holds it, and decoded
 * again once its reference is cleared or it is recycled. One instance is shared, and each
 * getInstance call replaces the stored context used for decoding.
 */
package com.lin.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 
 * @description: 缓存壁纸图片
 */
public final class BitmapCache {

	private static WeakHashMap widgetCache = new WeakHashMap();
	private static WeakHashMap widgetPreviewCache = new WeakHashMap();
	private static WeakHashMap widgetProviderCache = new WeakHashMap();
	/** 以弱引用保存每个Bitmap */
	private static WeakHashMap bitmapCache = new WeakHashMap();
	private static WeakHashMap wallpaperPreviewCache = new WeakHashMap();
	private static WeakHashMap wallpaperCache = new WeakHashMap();

	private static Context context;
	private static BitmapCache instance;
	private boolean cacheEnabled = true;

	public static BitmapCache getInstance(Context ctx) {
		context = ctx;

		if (instance == null) {
			instance = new BitmapCache();
		}

		return instance;
	}

	private BitmapCache() {

	}

	public Bitmap getBitmap(int id) {
		return loadBitmap(id);
	}

	 

	private Bitmap loadBitmap(int current) {
		Bitmap bitmap = null;

		if (!cacheEnabled) // cache based on setting..
			return bitmap;

		try {
			// 0: Not cached
			// 1: Cached
			// 2: remove and re-add
			byte purgeBitmap = 0;
			
			// An entry whose reference was cleared or whose bitmap is recycled is removed here, so
			// the containsKey check below decodes it again.
			if (bitmapCache.get(current) != null) {
				Bitmap cachedBitmap = (Bitmap) ((WeakReference) bitmapCache.get(current)).get();

				if (cachedBitmap != null) {
					if (!cachedBitmap.isRecycled()) {
						purgeBitmap = 1;
					} else {
						purgeBitmap = 2;
					}
				} else {
					purgeBitmap = 2;
				}
			}

			switch (purgeBitmap) {
			// Not cached
			case 0:

				break;
			// Cached
			case 1:

				break;
			// Remove and re-add bitmap
			case 2:
				bitmapCache.remove(current);
				break;
			}

			if (!bitmapCache.containsKey(current)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// BitmapFactory rounds inSampleSize down to a power of two, so 3 acts as 2: an 800
				// by 1280 wallpaper decodes as 400 by 640, a quarter of the pixels.
				options.inSampleSize = 3;
				bitmap = BitmapFactory.decodeResource(context.getResources(), current, options);
			 
				bitmapCache.put(current, new WeakReference(bitmap));

				// Returned as decoded, so a collection cannot clear it before the caller has it.
				return bitmap;
			}

			// Reached only for entries that passed the check above; the reference may have been
			// cleared since then, which gives null.
			bitmap = (Bitmap) ((WeakReference) bitmapCache.get(current)).get();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		return bitmap;
	}
	 

}
