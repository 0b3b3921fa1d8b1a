/*
 * Runnable that, when run, calls notifyUnlock on the owner's view as it stands then.
 */
package com.lin.note3;

final class StopTask implements Runnable {

    private WaterColorRenderer owner;

    StopTask(WaterColorRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.notifyUnlock();
    }
}
