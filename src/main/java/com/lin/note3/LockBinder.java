/*
 * Binder returned when the service is bound; its constructor keeps no reference to the service.
 */
package com.lin.note3;

import android.os.Binder;

public final class LockBinder extends Binder {
    public LockBinder(LockService service){
    }
}
