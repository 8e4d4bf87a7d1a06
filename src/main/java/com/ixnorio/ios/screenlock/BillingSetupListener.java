/*
 * Handles the end of in-app billing setup for the settings screen. On success it passes true to
 * Setting.access$1600 and starts an asynchronous inventory query whose result goes to the settings
 * screen's inventory listener. On failure it passes false only for response 3, and it sends an
 * analytics event with country, SDK level and Play Store version. A null result is ignored.
 */
package com.ixnorio.ios.screenlock;

import android.os.Build;

import com.billing.BillingResult;
import com.billing.OnSetupFinishedListener;
import com.ixnorio.ios.screenlock.util.SystemSettings;
import com.util.Analytics;

import java.util.Locale;

final class BillingSetupListener implements OnSetupFinishedListener {
    final Setting setting;

    BillingSetupListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (result != null) {
            if (!result.isSuccess()) {
                String message = "Problem setting up in-app billing: " + result.getMessage();
                // Response 3: billing is unavailable on this device.
                if (result.getResponse() == 3) {
                    Setting.access$1600(setting, false);
                }
                // An exception while reporting is swallowed so it does not propagate out of the
                // callback.
                try {
                    Analytics.sendEvent("Setting", "initBilling_UNAVAILABLE", "Country: " + Locale.getDefault().getCountry() + "  AndroidVersion:" + Build.VERSION.SDK_INT + "  PlayStoreVersion: " + SystemSettings.getPlayStoreVersion(setting));
                } catch (Exception e) {
                }
            } else {
                Setting.access$1600(setting, true);
                // An exception from starting the query is swallowed, leaving the state set by the
                // call above in place.
                try {
                    setting.billingHelper.queryInventoryAsync(setting.inventoryListener);
                } catch (Exception e) {
                }
            }
        }
    }
}
