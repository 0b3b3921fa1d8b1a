/*
 * Handler whose constructor keeps no reference and whose handleMessage ignores every message.
 */
package com.lin.note3;

import android.os.Handler;
import android.os.Message;

/**
 * Service Handler Implementation
 */
final class LockServiceHandler extends Handler {
	LockServiceHandler(LockService service){
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
