package com.lin.note3;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Background service for displaying the lock screen if enabled
 */
public class LockService extends Service {
	/**
	 * Receives the screen-off broadcast
	 */
	private BroadcastReceiver screenOffReceiver;
	/**
	 * A empty instance to comply with android's binding class requirements
	 */
	private LockBinder binder;
	private KeyguardManager.KeyguardLock keyguardLock;
	private CallStateListener callStateListener;

	/**
	 * True while this service holds the keyguard disabled; disableKeyguard and enableKeyguard flip
	 * it, so repeated calls stay balanced.
	 */
	boolean keyguardDisabled;

	/**
	 * CallStateListener clears this while a call rings or is active.
	 */
	boolean callIdle = true;

    public LockService() {
		new LockServiceHandler(this);
		screenOffReceiver =  new ScreenOffReceiver(this);
		binder = new LockBinder(this);
	}

    @Override
	public void onCreate() {
		super.onCreate();
		Log.e("alex", "LockService onCreate()");
		Log.v("IPhoneLock", "LockService registerIntents()");
		// Screen-off can only be received by a receiver registered in code; the highest priority
		// asks to get it before other receivers.
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenStateFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(screenOffReceiver, screenStateFilter);

		startForeground(1, new Notification());
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Only call state changes reach the listener.
		callStateListener = new CallStateListener(this);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("UUSHLock");
		// Reset first so the guard in disableKeyguard lets the call through.
		keyguardDisabled = false;
		disableKeyguard();
	}

	/**
	 * Keeps the service sticky so the system starts it again
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		return START_STICKY;
	}

	/**
	 * Restores the keyguard and starts the service again
	 */
	@Override
	public void onDestroy() {
		if(this.keyguardDisabled) {
			enableKeyguard();
		}
		unregisterReceiver(screenOffReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		stopForeground(true);
		try {
			Intent intent = new Intent();
			intent.setClass(this, LockService.class);
			// Requests a new instance on every destroy, including one caused by stopSelf; a
			// failure is only printed.
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Disables the system keyguard
	 */
	final void disableKeyguard() {
		if (!this.keyguardDisabled && this.keyguardLock != null) {
			this.keyguardLock.disableKeyguard();
			this.keyguardDisabled = true;
		}
	}

	final void enableKeyguard() {
		if (this.keyguardDisabled && this.keyguardLock != null) {
			this.keyguardLock.reenableKeyguard();
			this.keyguardDisabled = false;
		}
	}

	/**
	 * Binding implementation: Place holder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
