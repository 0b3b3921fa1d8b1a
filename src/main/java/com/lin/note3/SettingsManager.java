/*
 * Gives process-wide access to the app's default shared preferences. The first getInstance call
 * fixes the instance from its context, and every later caller shares it whatever context it
 * passes. Getters return a default when a key is absent, and each setter commits synchronously.
 * Other classes read and write prefs directly with the same key strings, so a key renamed here
 * must be renamed there too.
 */
package com.lin.note3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SettingsManager {

	private static SettingsManager instance;
	/**
	 * Package-visible so other classes can use keys that have no accessor here.
	 */
	SharedPreferences prefs;

	/**
	 * Created lazily and never replaced; the context only matters on the first call.
	 */
	public static SettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsManager(context);
		}
		return instance;
	}

	private SettingsManager(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public final boolean isScored() {
		// Defaults to false; becomes true only through the "isScole" key that rateApp writes.
		return prefs.getBoolean("isScole", false);
	}

	public final void setBackIndex(int backIndex) {
		// Read by WaterColorView to pick a built-in wallpaper; a value out of range falls back to
		// the default wallpaper.
		prefs.edit().putInt("backIndex", backIndex).commit();
	}

	public final boolean isSoundEnabled() {
		return prefs.getBoolean("setting_sound", true);
	}

	public final void setSoundEnabled(boolean soundEnabled) {
		prefs.edit().putBoolean("setting_sound", soundEnabled).commit();
	}

	public final boolean isLockEnabled() {
		// Defaults to true; when it is false, the screen-off receiver stops the service.
		return prefs.getBoolean("setting_enable_lock", true);
	}

	public final void setLockEnabled(boolean lockEnabled) {
		prefs.edit().putBoolean("setting_enable_lock", lockEnabled).commit();
	}

	public final void setBackCustom(boolean backCustom) {
		prefs.edit().putBoolean("backcustom", backCustom).commit();
	}

	public final void setCustomPath(String customPath) {
		prefs.edit().putString("custome_path", customPath).commit();
	}

	public final boolean isFullscreen() {
		return prefs.getBoolean("setting_fullscreen", false);
	}

	public final void setFullscreen(boolean fullscreen) {
		prefs.edit().putBoolean("setting_fullscreen", fullscreen).commit();
	}

	public final boolean isTipShown() {
		return prefs.getBoolean("setting_showtip", true);
	}

	public final void setTipShown(boolean shown) {
		prefs.edit().putBoolean("setting_showtip", shown).commit();
	}
}
