/*
 * Drives the service's lock cycle from broadcasts. Screen-off, with the service enabled and not
 * suppressed, disables the system keyguard, launches the lock activity and starts monitoring. The
 * pass action stops the monitor task and marks the lock passed, and the relock action reposts the
 * monitor and marks it locked again. The three action checks are independent ifs.
 */
package com.ixnorio.ios.screenlock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

final class ScreenStateReceiver
        extends BroadcastReceiver {
    final ScreenLockService service;

    ScreenStateReceiver(ScreenLockService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((action.equals("android.intent.action.SCREEN_OFF")) && (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_service", false)) && (!ScreenLockService.lockSuppressed)) {
            ((KeyguardManager) context.getSystemService("keyguard")).newKeyguardLock("keyguard").disableKeyguard();
            // The lock is shown only if the screen is still off when the broadcast is handled.
            if (!((PowerManager) this.service.getSystemService("power")).isScreenOn()) {
                ScreenLockActivity.launch(context);
                this.service.startMonitoring();
                ScreenLockService.unlocked = false;
            }
        }
        if ((action.equals("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_PASS")) && (this.service.monitorEnabled)) {
            // The null checks let a pass arrive before monitoring ever started, and unlocked is
            // still set in that case.
            if ((this.service.handler != null) && (this.service.monitorTask != null)) {
                this.service.handler.removeCallbacks(this.service.monitorTask);
            }
            ScreenLockService.unlocked = true;
        }
        // Relock takes effect only once the handler and task exist, whereas pass sets the flag
        // without those checks.
        if ((action.equals("com.ixnorio.ios.screenlock.ACTION_SCREEN_LOCK_RELOCK")) && (this.service.monitorEnabled) && (this.service.handler != null) && (this.service.monitorTask != null)) {
            this.service.handler.post(this.service.monitorTask);
            ScreenLockService.unlocked = false;
        }
    }
}
