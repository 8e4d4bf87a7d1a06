/*
 * Receives the result of the inventory query and sets the premium flag from whether the pro key
 * purchase is present, then saves that flag and refreshes the settings UI.
 */
package com.ixnorio.ios.screenlock;

import com.billing.BillingResult;
import com.billing.Inventory;
import com.billing.OnInventoryFinishedListener;
import com.billing.Purchase;
import com.util.Analytics;

final class InventoryListener
        implements OnInventoryFinishedListener {
    final Setting setting;

    InventoryListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onInventoryFinished(BillingResult result, Inventory inventory) {
        // On failure only an analytics event is sent, and the current premium flag and saved state
        // stay as they were.
        if (result.isFailure()) {
            Analytics.sendEvent("Setting", "Failed to query inventory", "label");
        } else {
            Purchase purchase = inventory.getPurchase("com.ixnorio.ios.screenlock.prokey");
            boolean premium;
            if (purchase != null) {
                Setting.verifyPurchase(purchase);
                premium = true;
            } else {
                premium = false;
            }
            // An absent purchase sets premium to false, so the saved state can be downgraded as
            // well as upgraded.
            setting.isPremium = premium;
            Setting.savePremiumState(setting, setting.isPremium);
            setting.updateUi();
        }
    }
}
