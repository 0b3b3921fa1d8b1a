/*
 * Handles screen-off broadcasts for LockService. With locking enabled it disables the system
 * keyguard and, outside calls, opens MainActivity in lock mode; with locking disabled it stops the
 * service.
 */
package com.lin.note3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenOffReceiver extends BroadcastReceiver {

	private LockService service;
    ScreenOffReceiver(LockService service){
        this.service = service;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("alex","action=="+action);
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (SettingsManager.getInstance(context).isLockEnabled()) {
				// disableKeyguard does nothing while the flag is set, so re-enabling first makes
				// the next disable call take effect again.
				if (service.keyguardDisabled) {
					service.enableKeyguard();
				}
				service.disableKeyguard();
				Log.e("alex","strtt=="+service.callIdle);
				if (service.callIdle) {
					// Skipped during a call; NEW_TASK is needed to start an activity from a
					// service.
					Intent lockIntent = new Intent(
							service, MainActivity.class);
					lockIntent.putExtra("isLock",true);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(lockIntent);
				}
			} else {
				service.stopSelf();
			}
		}
	}
}
