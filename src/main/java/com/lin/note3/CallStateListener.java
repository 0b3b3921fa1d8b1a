/*
 * Mirrors the telephony call state into the service's callIdle flag, which the screen-off receiver
 * checks before it opens the lock screen.
 */
package com.lin.note3;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    private LockService service;

    CallStateListener(LockService service){
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state,
            String incomingNumber) {
        // Ringing and off-hook both count as busy; only the idle state sets callIdle back to true.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            // ringing or in a call
            service.callIdle = false;
        } else {
            service.callIdle = true;
        }
    }
}
