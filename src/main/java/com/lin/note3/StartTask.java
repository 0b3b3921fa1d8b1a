package com.lin.note3;

final class StartTask implements Runnable {

    private BaseRenderer owner;

    StartTask(BaseRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads owner.view when run, not when built, so the current view starts.
        owner.view.start();
    }
}
