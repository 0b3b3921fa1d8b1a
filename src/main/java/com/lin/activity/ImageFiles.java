/*
 * Writes a bitmap as a full-quality JPEG under StoragePaths.imagesDir and returns where it went,
 * or null on an I/O failure.
 */
package com.lin.activity;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the chosen pictures in the images folder that StoragePaths.initStorage makes.
 */
public final class ImageFiles {

	/**
	 * Writes the bitmap as a JPEG named name; returns its path, or null when it cannot be written.
	 */
	public static String saveBitmap(Bitmap bitmap, String name) {
		// The name is appended with no separator added, so imagesDir alone decides the folder
		// boundary.
		String path = StoragePaths.imagesDir + name;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				// Closing in finally frees the file even when compress throws.
				out.close();
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
