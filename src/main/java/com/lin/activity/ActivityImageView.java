/*
 * Runs the settings screen where a lock background and four on/off options are chosen. The gallery
 * shows the built-in wallpapers, and a tap shows one on backLayout and stores its index. The
 * select button opens a two-item dialog whose chosen source comes back through onActivityResult,
 * goes through cropImage and ends in saveSelectedImage, which stores a saved image path. Each
 * checkbox writes its state straight to SettingsManager. A banner and an interstitial ad are built
 * in initData, and adInterstitial.a() is only called once AdListener has set adReady.
 */
package com.lin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.lin.inter.BaseActivity;
import com.lin.note3.SettingsManager;
import com.lin.note3.lock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 图片相关处理
 */
public class ActivityImageView extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		android.widget.CompoundButton.OnCheckedChangeListener {
	
	
	 
	/**select one Gallery */
	private Gallery gallery;
	private GalleryAdapter galleryAdapter ;
	/**
	 * Position of the last tapped gallery item; it is also the index in Wallpapers.wallpapers,
	 * because the adapter wraps that list.
	 */
	private int selectedIndex;
	
	private LinearLayout backLayout;

	
	private CheckBox soundCheck;
	private CheckBox enableCheck;
	private CheckBox fullScreenCheck;
	private CheckBox showCheck;

	
	/**
	 * File that request code 1 reads and that the crop activity writes to; set in initData, where
	 * tempUri is built as a file URI for the same path.
	 */
	private String tempPath = null;
	private boolean hasCustomImage = false;
	
	/**
	 * Screen size in pixels, read once in initData; used as the crop aspect, the crop output size
	 * and the fallback scale size.
	 */
	private int screenWidth;
	private int screenHeight;
	Uri tempUri;
	
	
	//ads
    /** The view to show the ad. */
    private AdView adView;
    
    /** Interstitial ad. */
    private com.google.ads.i adInterstitial;
    
    /**
     * Set to true by AdListener.a(), which is why it is package-private; both adInterstitial.a()
     * calls check it first.
     */
    boolean adReady = false;
	
	@Override
	public void initViews() {
		setContentView(R.layout.image_view);
		
		gallery = (Gallery) findViewById(R.id.gallery1);
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		
		soundCheck=(CheckBox)findViewById(R.id.settingSound);
		enableCheck=(CheckBox)findViewById(R.id.settingEnable);
		fullScreenCheck=(CheckBox)findViewById(R.id.settingFull);
		showCheck=(CheckBox)findViewById(R.id.settingShow);

		
	}

	/**
	 * Uses the checkbox fields found in initViews, so initViews must have run first or these calls
	 * throw NullPointerException.
	 */
	@Override
	public void bindListeners() {
		findViewById(R.id.selectNativeBtn).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
		
		soundCheck.setOnCheckedChangeListener(this);
		enableCheck.setOnCheckedChangeListener(this);
		fullScreenCheck.setOnCheckedChangeListener(this);
		showCheck.setOnCheckedChangeListener(this);

	}

	@Override
	public void initData() {
		// On mounted storage getImageDir returns initStorage's imagesDir, which already ends with
		// a slash, so the file name is appended directly.
		tempPath = StoragePaths.getImageDir(this) + "temp.jpg";
		tempUri = Uri.parse("file://" + tempPath);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		galleryAdapter = new GalleryAdapter(this ,Wallpapers.wallpapers);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(this);
		
		// The first wallpaper is decoded at full size from resources, not through BitmapCache, and
		// used as the starting background.
		Bitmap srcBit = ((BitmapDrawable)getResources().getDrawable(((WallpaperItem) Wallpapers.wallpapers.get(0)).resId)).getBitmap();
		backLayout.setBackgroundDrawable(new BitmapDrawable(srcBit));
		
		backLayout.setOnClickListener(this);
		
		
		// If the listeners are already bound, each setChecked below triggers onCheckedChanged,
		// which writes the same value back to SettingsManager.
		if(SettingsManager.getInstance(this).isSoundEnabled())
			soundCheck.setChecked(true);
		else
			soundCheck.setChecked(false);
		
		if(SettingsManager.getInstance(this).isLockEnabled())
			enableCheck.setChecked(true);
		else
			enableCheck.setChecked(false);
		
		
		if(SettingsManager.getInstance(this).isFullscreen())
			fullScreenCheck.setChecked(true);
		else
			fullScreenCheck.setChecked(false);
		
		
		if(SettingsManager.getInstance(this).isTipShown())
			showCheck.setChecked(true);
		else
			showCheck.setChecked(false);

		//banner ad
		// Create the adView.
        adView = new AdView(this, com.google.ads.g.b, StoragePaths.appKey);
        LinearLayout layoutMain = (LinearLayout) findViewById(R.id.mainLayout);
        layoutMain.addView(adView);
        com.google.ads.d adRequest = new com.google.ads.d();
        adView.a(adRequest);
        
        //interstitial ad
        adInterstitial = new com.google.ads.i(this, StoragePaths.appKey);
        com.google.ads.d interstitialRequest = new com.google.ads.d();
        adInterstitial.a(interstitialRequest);
        // AdListener keeps this activity so that its callback can set adReady.
        adInterstitial.a(new AdListener(this));
	}

	// gallery
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		int resId = galleryAdapter.getItemAt(position).resId;

		// A gallery pick replaces any custom image, so the flag is cleared and the branch below
		// stores setBackCustom(false) with the tapped index.
		hasCustomImage = false;
		selectedIndex = position;
		backLayout.setBackgroundResource(resId);
		
		if (hasCustomImage) {
			SettingsManager.getInstance(this).setBackCustom(true);
		} else {
			SettingsManager.getInstance(this).setBackCustom(false);
			SettingsManager.getInstance(this).setBackIndex(selectedIndex);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectNativeBtn:
			this.showDialog(100);
			break;
			
		case R.id.backBtn:
			// adInterstitial.a() is called only after the listener has reported ready; the
			// activity finishes either way.
			if(adReady)
	 			adInterstitial.a();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		 
		case R.id.settingSound:
			if(soundCheck.isChecked())
				SettingsManager.getInstance(this).setSoundEnabled(true);
			else
				SettingsManager.getInstance(this).setSoundEnabled(false);
			break;
			
		case R.id.settingEnable:
			if(enableCheck.isChecked())
				SettingsManager.getInstance(this).setLockEnabled(true);
			else
				SettingsManager.getInstance(this).setLockEnabled(false);
			break;
			
		case R.id.settingFull:
			if(fullScreenCheck.isChecked())
				SettingsManager.getInstance(this).setFullscreen(true);
			else
				SettingsManager.getInstance(this).setFullscreen(false);
			break;
			
		case R.id.settingShow:
			if(showCheck.isChecked())
				SettingsManager.getInstance(this).setTipShown(true);
			else
				SettingsManager.getInstance(this).setTipShown(false);
			break;
			
			

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Id 100 is the one the select button passes to showDialog; any other id gets the default
		// handling. The Activity keeps the created dialog and reuses it on later showDialog(100)
		// calls.
		if (id == 100) {
			final CharSequence[] items = {
					getResources().getString(R.string.image_carmer),
					getResources().getString(R.string.image_photo) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.image_select);
			builder.setItems(items, new ImageSourceClickListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// Request 1 crops the file at tempPath without looking at the intent. Request 2 crops the
		// URI the intent carries. Request 4 is the crop result started by cropImage. Only 2 and 4
		// need a non-null intent.
		if (resultCode != RESULT_CANCELED) {
			// Temp Image For Camera
			if (requestCode == 1)
				cropImage(Uri.fromFile(new File(tempPath)));

			if (imageReturnedIntent != null) {
				if (requestCode == 2)
					cropImage(imageReturnedIntent.getData());

				if (requestCode == 4) {
					Bitmap bitmap = null;
					try {
						// The crop is started with return-data false, so its output is read back
						// from the file at tempUri rather than from the intent.
						InputStream cropped = getContentResolver().openInputStream(tempUri);
						bitmap = BitmapFactory.decodeStream(cropped);
						cropped.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						// A bitmap that fails to decode is skipped; otherwise it is saved under a
						// name generated from the current date string and then applied.
						String imagePath = ImageFiles.saveBitmap(bitmap, FileNameGenerator.getInstance()
								.generate(new java.util.Date().toString()));
						saveSelectedImage(bitmap, imagePath);
					}
				}

				super.onActivityResult(requestCode, resultCode,
						imageReturnedIntent);
			}
		}
	}

	private void cropImage(Uri uri) {
		// Asks the package manager whether any activity handles this crop action for images; the
		// answer picks between the external crop and the local scale fallback.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> listCrop = getPackageManager().queryIntentActivities(
				intent, 0);

		// No crop activity available: scale the picked image to the screen size instead
		if (listCrop.size() == 0) {
			String path = null;
			// This fallback finds a file path through the media DATA column; with no cursor, no row
			// or no path, nothing is saved.
			Cursor cursor = managedQuery(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);

			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst())
					path = cursor.getString(column_index);
			}

			if (path != null) {
				File image = new File(path);
				Bitmap decodedBitmap = null;
				Bitmap scaledBitmap = null;
				try {
					FileInputStream picked = new FileInputStream(image);
					decodedBitmap = BitmapFactory
							.decodeStream(picked);
					picked.close();

					// Scales to the exact screen size without keeping the aspect ratio; the last
					// argument turns filtering off. A file that is no picture decodes to null.
					if (decodedBitmap != null)
						scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap,
								screenWidth, screenHeight, false);
					// createScaledBitmap can return the source object itself when the size already
					// matches. So the decoded bitmap is recycled only when the widths differ,
					// which shows the two are separate objects. Example: a 480-pixel-wide picture
					// on a 480-wide screen keeps its decoded bitmap.
					if (scaledBitmap != null) {
						if (decodedBitmap == null
								|| scaledBitmap.getWidth() != decodedBitmap
										.getWidth()) {
							if (decodedBitmap != null
									&& !decodedBitmap.isRecycled()) {
								decodedBitmap.recycle();
							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				// A non-null decoded bitmap means the scaled copy was also made, so the scaled one
				// is what gets saved and shown.
				if (decodedBitmap != null) {
					String imagePath = ImageFiles.saveBitmap(scaledBitmap, FileNameGenerator.getInstance()
							.generate(new java.util.Date().toString()));
					saveSelectedImage(scaledBitmap, imagePath);
				}
			}
		} else {
			intent.setDataAndType(uri, "image/*");

			intent.putExtra("crop", "true");
			// The crop activity reads both aspect values as ints, so the screen size gives the
			// crop box the screen's height-to-width ratio.
			intent.putExtra("aspectX", screenWidth);
			intent.putExtra("aspectY", screenHeight);
			// Output is written at screen size, e.g. 480 by 800 pixels, as JPEG to tempUri, which
			// request code 4 in onActivityResult then reads.
			intent.putExtra("outputX", screenWidth);
			intent.putExtra("outputY", screenHeight);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);

			startActivityForResult(intent, 4);
		}
	}


	/**
	 * Acts only when saving returned a non-empty path: it stores that path, marks the background
	 * as custom and shows the bitmap at once. A null or empty path leaves the settings and the
	 * background unchanged.
	 */
	private void saveSelectedImage(Bitmap bitmap, String image) {
		if (image != null && !image.equals("")) {
			hasCustomImage = true;
			SettingsManager.getInstance(this).setCustomPath(image);
			backLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			
			
			if (hasCustomImage) {
				SettingsManager.getInstance(this).setBackCustom(true);
			} else {
				SettingsManager.getInstance(this).setBackCustom(false);
				SettingsManager.getInstance(this).setBackIndex(selectedIndex);
			}
		}
	}

	 
	
	@Override
	protected void onDestroy() {
		//release banner view 
		this.adView.a();
		
		super.onDestroy();
	}
	
	/** Handle key presses for this Activity. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, not auto-repeats, reaches adInterstitial.a(); super still
		// handles the key, so the activity closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (adReady) {
				adInterstitial.a();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
