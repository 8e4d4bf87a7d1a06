/*
 * Receives battery broadcasts, stores the reported level on the lock screen activity and asks it
 * to show that level, flagged as charging or not.
 */
package com.ixnorio.ios.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver
        extends BroadcastReceiver {
    final ScreenLockActivity activity;

    BatteryReceiver(ScreenLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing level extra is stored as 0.
        this.activity.batteryLevel = intent.getIntExtra("level", 0);
        // Only BATTERY_STATUS_CHARGING passes true; every other status, including a missing one
        // read as 0, falls through to the false call below.
        switch (intent.getIntExtra("status", 0)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ScreenLockActivity.showBatteryLevel(activity, activity.batteryLevel, true);
                return;
        }
        ScreenLockActivity.showBatteryLevel(activity, activity.batteryLevel, false);
    }
}
