/*
 * Decodes a drawable resource into a bitmap through the given context's resources.
 */
package com.lin.note3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads bitmaps from resources
 */
public final class BitmapLoader {
	private final static File blackWhite = new File(
			"/data/data/com.android.settings/mtk");

	public BitmapLoader() {
	}

	/**
	 * Null options mean default decoding; the result is null if the resource cannot be decoded.
	 */
	public static Bitmap loadBitmap(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id, null);
	}
}
