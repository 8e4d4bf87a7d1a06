/*
 * Polling task run on the service's handler. While the lock is not passed, it brings the lock
 * activity back whenever another app's task is on top. It reschedules itself as long as the lock
 * is active or suppressed, and stops once unlocked and not suppressed.
 */
package com.ixnorio.ios.screenlock;

import android.app.ActivityManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixnorio.ios.screenlock.util.SystemSettings;

/**
 * Keeps the lock screen in front while the device is locked, checking the top task every 200 ms.
 */
final class RecentTaskChecker
        implements Runnable {
    final ScreenLockService service;

    RecentTaskChecker(ScreenLockService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // Broadcasting CLOSE_SYSTEM_DIALOGS on every tick closes system panels such as the
            // notification shade that could sit over the lock screen.
            this.service.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            // Only the topmost running task is read; an empty list or a missing activity throws,
            // the exception is swallowed below, and the tick still reschedules.
            String packageName = ((ActivityManager) this.service.getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getPackageName();
            if ((!packageName.equals(this.service.getPackageName())) && (!ScreenLockService.unlocked) && (!this.service.isAllowedPackage(packageName))) {
                // When the default home app is on top and home override is enabled (default true),
                // the service is marked once, so later ticks skip this step.
                if ((PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean("override_home_button", true)) && (SystemSettings.isDefaultHomePackage(this.service, packageName)) && (!this.service.homeHandled)) {
                    ScreenLockService.markHomeHandled(this.service);
                }
                ScreenLockActivity.launch(this.service);
            }
        } catch (Exception e) {
        }
        if ((!ScreenLockService.unlocked) || (ScreenLockService.lockSuppressed)) {
            this.service.handler.postDelayed(this, 200L);
        }
    }
}
