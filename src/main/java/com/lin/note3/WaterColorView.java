package com.lin.note3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.lin.activity.Wallpapers;
import com.lin.activity.WallpaperItem;
import com.lin.note3.lock.R;

import java.io.File;

/**
 * Main drawing view for the WaterColor lock application
 */
public class WaterColorView extends GLSurfaceView {

	private Context context;
	private UnlockListener unlockListener;
	/**
	 * Static so the renderer can read it through getBackgroundBitmap while this view is still
	 * being built.
	 */
	private static Bitmap backgroundBitmap;

	private WaterColorRenderer renderer;

	/**
	 * Constructor of the view
	 * 
	 * @param context
	 *            the context object needed for resources and verifying android
	 *            necessities
	 */
	public WaterColorView(Context context) {
		super(context);
		String path;
		Bitmap bitmap;
		this.context = context;
		// A missing path falls back to an empty string, which fails the check below.
		path = SettingsManager.getInstance(context).prefs.getString(
				"custome_path", "");
		File file = new File(path);

		// The custom image is used only when enabled, its path is set and the file exists.
		// Otherwise the saved wallpaper index is used. An index out of range or an undecodable
		// file falls back to wallpaper_0.
		if (!(SettingsManager.getInstance(context).prefs.getBoolean(
				"backcustom", false))
				|| ((path == null) || path.equals("")) || !file.exists()) {
			int backIndex = SettingsManager.getInstance(context).prefs.getInt("backIndex", 0);
			if(backIndex >= 0 && backIndex < Wallpapers.wallpapers.size()){
				bitmap = BitmapLoader.loadBitmap(getContext(),
						((WallpaperItem) Wallpapers.wallpapers.get(backIndex)).resId);
			}else{
				bitmap = BitmapLoader.loadBitmap(getContext(),
						R.drawable.wallpaper_0);
			}
		} else {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				bitmap = BitmapLoader.loadBitmap(getContext(),
						R.drawable.wallpaper_0);
			}
		}
		
		// Must be set before the renderer is created below, because its constructor reads this
		// field.
		backgroundBitmap = bitmap;
		Drawable drawable = new BitmapDrawable(backgroundBitmap);
		// Lets the background drawable show until clearBackground removes it.
		setWillNotDraw(false);
		setBackgroundDrawable(drawable);
		// Must come before setRenderer.
		setEGLContextClientVersion(2);
		this.renderer = new WaterColorRenderer(getContext(), this);
		setRenderer(this.renderer);
		// Opaque 24-bit surface; gatherTransparentRegion likewise reports nothing transparent.
		getHolder().setFormat(PixelFormat.RGB_888);
	}

	/**
	 * Clears the background
	 */

	public final void clearBackground() {
		setWillNotDraw(true);
		setBackgroundDrawable(null);
	}

	/**
	 * Logs the region and reports no transparent region
	 * 
	 * @param region
	 *            the region passed by the parent
	 * @return always false
	 */

	@Override
	public boolean gatherTransparentRegion(Region region) {
		DebugLog.debugWithTag("gatherTransparentRegion",
				"Region = " + region);
		return false;
	}

	public static Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	/**
	 * Android view lifecycle method: indicates attachment to a android window
	 */

	@Override
	protected void onAttachedToWindow() {
		DebugLog.debugWithTag("onAttachedToWindow", "Attactched = " + this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		DebugLog.debugWithTag("onDetachedFromWindow", "Deattactched = " + this);
		super.onDetachedFromWindow();
	}

	/**
	 * Android view lifecycle method: Touch events are intercepted here
	 * 
	 * @param event
	 *            the touch event object
	 * @return always true
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, whether or not a renderer exists.
		if (renderer != null) {
			renderer.handleTouch(event);
		}
		return true;
	}

	/**
	 * Passes visibility changes on only when the window becomes visible
	 * 
	 * @param vis : the new visibility
	 */
	@Override
	protected void onWindowVisibilityChanged(int vis) {
		DebugLog.debugWithTag("onWindowVisibilityChanged", "vis = " + vis);
		// Other visibilities are dropped, so the base view only learns that the window became
		// visible.
		if (vis == VISIBLE) {
			super.onWindowVisibilityChanged(vis);
		}
	}

	public final void setUnlockListener(UnlockListener listener) {
		this.unlockListener = listener;
	}

	@Override
	public void setVisibility(int vis) {
		DebugLog.debugWithTag("setVisibility", "vis = " + vis);
		super.setVisibility(vis);
	}

	public final void notifyUnlock() {
		if (unlockListener != null) {
			DebugLog.debug("onTouchEvent notify real unlock");
			unlockListener.close();
		} else {
			DebugLog.logError("onTouchEvent mListener is null");
		}
	}
}
