package com.lin.note3;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lin.note3.lock.R;

import java.util.HashMap;

/**
 * Sound player for the lock sounds
 */
public final class SoundPlayer {
	/**
	 * Maps key 1 to the tap sound and key 2 to the unlock sound, holding SoundPool ids.
	 */
	private static HashMap soundIds = null;
	private static SoundPool soundPool = null;
	private static AudioManager audioManager = null;

	/**
	 * Calculates the current ring volume relative to its maximum
	 * 
	 * @return current audio level
	 */
	private static float getVolume() {
		// Ring volume over its maximum, e.g. 5 of 7 gives about 0.71. Without an AudioManager
		// sounds play at full volume.
		float volume = 1.0F;
		if (audioManager != null) {
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
					/ (1.0F * maxVolume);
		}
		return volume;
	}

	/**
	 * Initialize the sound manager and load the sounds to be played
	 * 
	 * @param context
	 *            the context to use
	 */
	public static void init(Context context) {
		// Pool and sounds are set up once per process; later calls only refresh the AudioManager.
		// At most 4 sounds play at once.
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 100);
		}

		if (soundIds == null) {
			soundIds = new HashMap();
			soundIds.put(Integer.valueOf(1), Integer.valueOf(soundPool.load(
					context, R.raw.walercolor_tap, 1)));
			soundIds.put(Integer.valueOf(2), Integer.valueOf(soundPool.load(
					context, R.raw.walercolor_unlock, 1)));
		}
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Plays the tap sound
	 * 
	 * @param context
	 *            the context
	 */
	public static void playTapSound(Context context) {
		if (SettingsManager.getInstance(context).isSoundEnabled()) {
			float volume = getVolume();
			if (soundPool == null)
				return;
			if (soundIds == null)
				return;
			// Same level on both channels, priority 0, no loop, normal rate.
			soundPool.play(
					((Integer) soundIds.get(Integer.valueOf(1))).intValue(), volume,
					volume, 0, 0, 1.0F);
		}
	}

	/**
	 * Plays the un-lock sound
	 * 
	 * @param context
	 */
	public static void playUnlockSound(Context context) {
		if (SettingsManager.getInstance(context).isSoundEnabled()) {
			float volume = getVolume();

			if (soundPool == null)
				return;
			if (soundIds == null)
				return;
			soundPool.play(
					((Integer) soundIds.get(Integer.valueOf(2))).intValue(), volume,
					volume, 0, 0, 1.0F);
		}
	}
}
