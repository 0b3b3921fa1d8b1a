/*
 * Stand-in for the phone maker's native watercolour engine, which is not served anywhere. It draws
 * nothing; it only tells WaterColorRenderer whether any touch or key event reached it since the
 * last frame was drawn.
 */
package com.android.internal.policy.impl.keyguard.sec;

import android.graphics.Bitmap;

public class JniWaterColorRenderer {
	private boolean empty = true;

	public void Init_PhysicsEngineJNI() {
	}

	public void Init_PhysicsEngine(int mode, int width, int height) {
	}

	public void Draw_PhysicsEngine() {
		empty = true;
	}

	/** 1 when no event has come since the last Draw_PhysicsEngine, else 0. */
	public int isEmpty() {
		return empty ? 1 : 0;
	}

	public void SetTexture(String name, Bitmap bitmap, boolean recycle) {
	}

	public void onSurfaceChangedEvent(int width, int height) {
	}

	public void onKeyEvent(int key) {
		empty = false;
	}

	public void onTouchEvent(int pointer, int count, int action, int[] x, int[] y) {
		empty = false;
	}
}
