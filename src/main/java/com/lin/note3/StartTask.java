package com.lin.note3;

final class StartTask implements Runnable {

    private WaterColorRenderer owner;

    StartTask(WaterColorRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads owner.view when run, not when built, so the current view is cleared.
        owner.view.clearBackground();
    }
}
