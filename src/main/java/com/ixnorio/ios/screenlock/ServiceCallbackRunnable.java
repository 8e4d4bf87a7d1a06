/*
 * One-shot task that calls the service's runScheduledTask, then removes any further pending posts
 * of itself from the given handler.
 */
package com.ixnorio.ios.screenlock;

import android.os.Handler;

final class ServiceCallbackRunnable implements Runnable {
    final ScreenLockService service;
    private final Handler handler;

    ServiceCallbackRunnable(ScreenLockService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public final void run() {
        service.runScheduledTask();
        this.handler.removeCallbacks(this);
    }
}
