/*
 * Lets the picture-source dialog start an activity for result on ActivityImageView, so the answer
 * comes back to that activity under the request code chosen here.
 */
package com.lin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Items of the image_select dialog: 0 takes a camera picture into tempUri (request 1), 1 picks one
 * from the media store (request 2).
 */
final class ImageSourceClickListener implements DialogInterface.OnClickListener {
	private ActivityImageView activity;

	ImageSourceClickListener(ActivityImageView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 goes to the picker, not only 1.
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// tempUri is read when the item is clicked, so the activity must have set it by then;
			// the camera writes its picture there.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempUri);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
		}
	}
}
