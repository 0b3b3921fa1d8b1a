/*
 * Holds the app's storage folder paths as static strings. initStorage picks external storage when
 * it is mounted and the app's internal files folder otherwise, then creates that folder and its
 * images subfolder.
 */
package com.lin.activity;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class StoragePaths {
	public static String imagesDir;
	private static String APP_FOLDER_NAME = "linNoteLock";
	private static String baseDir = Environment.getExternalStorageDirectory()
			+ APP_FOLDER_NAME;
	//ads key
	public static String appKey="YOUR_AD_UNIT_ID";
	
	
	public static void initStorage(Context context) {
		boolean SDCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);   
		if (SDCardExist) {
			Log.e("lin" , "path==" + Environment.getExternalStorageDirectory().getAbsolutePath());
		 
			baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + APP_FOLDER_NAME;
		} else {
			baseDir = context.getFilesDir().getAbsolutePath() + File.separator
					+ APP_FOLDER_NAME;
		}

		// imagesDir ends with a slash so that callers can append a file name.
		imagesDir = baseDir + "/images/";

		 

		// File.mkdir makes only the last path level, so baseDir is created before the images
		// folder inside it.
		File file = new File(baseDir);
		if (!file.exists()) {
			file.mkdir();
		}

		file = new File(imagesDir);
		if (!file.exists()) {
			file.mkdir();
		}

		 
	}

	/**
	 * On mounted storage this returns imagesDir, which stays null until initStorage has run.
	 */
	public static String getImageDir(Context context) {
		boolean SDCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (SDCardExist) {
			return imagesDir;
		}
		return context.getFilesDir().getAbsolutePath();
	}

 

}
