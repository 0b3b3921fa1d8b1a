/*
 * Drives a native watercolour engine from GL callbacks and touch input, and detects the drag that
 * unlocks the screen. Surface creation uploads the bitmaps as textures and starts continuous
 * rendering. The first size change initialises the engine; later ones reload textures and resize
 * it. Each frame sleeps briefly and draws while the engine has work, then falls back to on-demand
 * rendering once it is idle. Touches arrive on the UI thread while frames run on the GL thread,
 * and both paths set the render mode.
 */
package com.lin.note3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.android.internal.policy.impl.keyguard.sec.JniWaterColorRenderer;
import com.lin.note3.lock.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Main OpenGL renderer for the WaterColor lock application
 */
public final class WaterColorRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * The mask and noise bitmaps are static, so they are decoded once and reused by later
	 * renderers unless they have been recycled.
	 */
	private static Bitmap mask1Bitmap;
	private static Bitmap mask2Bitmap;
	private static Bitmap mask3Bitmap;
	/**
	 * An instance field, so it is null in each new renderer and is always decoded in the
	 * constructor.
	 */
	private Bitmap tubeBitmap;// tube
	private static Bitmap noiseBitmap;
	
	private int downX, downY;
	/**
	 * Only index 0 is written here; the arrays go to the engine as they are.
	 */
	private int[] touchX;
	private int[] touchY;
	private int screenWidth;
	/**
	 * Once true, handleTouch ignores all input until onSurfaceCreated clears it.
	 */
	private boolean unlocked;
	/**
	 * Set once the finger goes more than 40 px from the down point; this stops a long press from
	 * being forwarded on release.
	 */
	private boolean moved;
	private int frameCount;
	private long frameDelay;
	/**
	 * Counts idle frames and is reset only when it reaches 2.
	 */
	private int idleFrames;
	private long lastTouchTime;
	/**
	 * Taken from the view at construction; WaterColorView sets it before it creates this renderer.
	 */
	private static Bitmap lockBackground;
	/**
	 * Set on surface creation; textures are loaded again on the next size change
	 */
	private boolean needsTexture;
	/**
	 * Set until the engine is initialised on the first surface change
	 */
	private boolean firstSurface = true;

	WaterColorView view;
	
	private Context context;
	/**
	 * The JNI engine for drawing things required for the background &
	 * animation
	 */
	private JniWaterColorRenderer engine;
	

	public WaterColorRenderer(Context context,GLSurfaceView view) {
		super();
		this.context = context;
		this.view = (WaterColorView) view;
		engine = new JniWaterColorRenderer();
		engine.Init_PhysicsEngineJNI();
		touchX = new int[10];
		touchY = new int[10];
		lockBackground = WaterColorView.getBackgroundBitmap();
		if (mask1Bitmap == null || mask1Bitmap.isRecycled())
			mask1Bitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.watercolor_mask1_half);
		if (mask2Bitmap == null || mask2Bitmap.isRecycled())
			mask2Bitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.watercolor_mask2_half);
		if (mask3Bitmap == null || mask3Bitmap.isRecycled())
			mask3Bitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.watercolor_mask3_half);
		if (tubeBitmap == null || tubeBitmap.isRecycled())
			tubeBitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.watercolor_tube_half);
		if (noiseBitmap == null || noiseBitmap.isRecycled())
			noiseBitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.watercolor_noise_half);
		
		// Milliseconds each frame sleeps before drawing, so frames come at most about 100 times
		// per second.
		frameDelay = 10L;
		frameCount = 0;
		idleFrames = 0;
		unlocked = false;
		moved = false;
	}
	

	@Override
	public final void onDrawFrame(GL10 gl) {
		frameCount++;
		SystemClock.sleep(frameDelay);
		// After two idle frames, rendering switches to on-demand until a touch or a new surface
		// sets it back to continuous.
		if (engine.isEmpty() != 1) {
			engine.Draw_PhysicsEngine();
			if (frameCount >= 10)
				frameCount = 0;
		}else{
			idleFrames++;
			if (idleFrames >= 2) {
				view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				idleFrames = 0;
			}
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		screenWidth = width;
		// On this first change, the textures uploaded in onSurfaceCreated are left as they are and
		// no resize event is sent.
		if (firstSurface) {
			engine.Init_PhysicsEngine(0, width, height);
			firstSurface = false;
		} else {
			// The flag survives the first change, so create, change, change reloads the textures
			// on the second change and then clears the flag.
			if (needsTexture) {
				loadTextures();
				needsTexture = false;
			}
			engine.SetTexture("Noise", noiseBitmap, false);
			engine.onSurfaceChangedEvent(width, height);
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Uploads all six bitmaps for every new surface and clears the unlock state, so a fresh
		// surface starts locked.
		loadTextures();
		needsTexture = true;
		unlocked = false;
		frameDelay = 10;
		engine.onKeyEvent(90);
		this.view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Handler method for handling the touch events
	 * 
	 * @param event
	 *            the appropriate motionEvent that occurred as received by the
	 *            Higher object that created us
	 */
	public final void handleTouch(MotionEvent event) {

		// Used unmasked, so pointer down and up events from extra fingers fall to the default
		// case.
		int action = event.getAction();
		// Raw screen coordinates, not coordinates relative to the view.
		touchX[0] = (int)event.getRawX();
		touchY[0] = (int)event.getRawY();
		Log.i("WaterColorRender", "action = " + action + ", x = "
				+ touchX[0] + ", y = " + touchY[0] + ", unLock = "
				+ unlocked);
		if (!unlocked) {
			view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			{
					if(view.getBackground() != null){
						// Posted only if the view still has its wallpaper background at this
						// moment.
						view.postDelayed(new StartTask(this), 200);
					}
					downX = touchX[0];
					downY = touchY[0];
					engine.onTouchEvent(0, 1, action, touchX, touchY);
					lastTouchTime = SystemClock.uptimeMillis();
					moved = false;
					SoundPlayer.playTapSound(context);
					break;
			}
			case MotionEvent.ACTION_UP: {
				/* Get un-lock flags */
				boolean dragUnlocks = false;
				// A zero down point, or a width of 0 before the first size change, skips the
				// distance test, so that release cannot unlock.
				if ((downX != 0 || downY != 0) && screenWidth != 0) {
					double dx = Math.abs(touchX[0] - downX);
					double dy = Math.abs(touchY[0] - downY);
					int distance = (int) Math.sqrt(dx * dx + dy * dy);
					// For width 1080 the limit is 360, so a drag from (100,500) to (500,500),
					// which is 400 px, unlocks.
					if (distance > screenWidth / 3) {
						dragUnlocks = true;
					}
				}
				if (dragUnlocks) {
					unlocked = true;
					engine.onKeyEvent(91);
					view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
					view.postDelayed(new StopTask(this), 1000);
					SoundPlayer.playUnlockSound(context);
				} else {
					long heldFor = SystemClock.uptimeMillis() - lastTouchTime;
					// A press held over 600 ms that never moved more than 40 px is passed to the
					// engine as a release; other releases are not passed on.
					if (!moved && heldFor > 600) {
						engine.onTouchEvent(0, 1, action, touchX,touchY);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (!moved) {
					float dx = downX - touchX[0];
					float dy = downY - touchY[0];
					// Down at (100,500) and a move to (130,530) give sqrt(1800), cast to 42, which
					// is over 40 and marks the touch as moved.
					int distance = (int) Math.sqrt(dx * dx + dy * dy);
					if (distance > 40) {
						moved = true;
					}
				}
				engine.onTouchEvent(0, 1, action, touchX, touchY);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * LockScreenBG is the wallpaper the view chose; the other five are the decoded resource
	 * bitmaps.
	 */
	private void loadTextures() {
		engine.SetTexture("Mask1", mask1Bitmap, false);
		engine.SetTexture("Mask2", mask2Bitmap, false);
		engine.SetTexture("Mask3", mask3Bitmap, false);
		engine.SetTexture("Tube", tubeBitmap, false);
		engine.SetTexture("Noise", noiseBitmap, false);
		engine.SetTexture("LockScreenBG", lockBackground, false);
	}
}
