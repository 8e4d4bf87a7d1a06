/*
 * Handles the outcome of the purchase flow. On success it verifies the purchase and stores its
 * token, and only for the pro key SKU does it save and set the premium flag; failures are only
 * logged.
 */
package com.ixnorio.ios.screenlock;

import com.billing.BillingResult;
import com.billing.OnPurchaseFinishedListener;
import com.billing.Purchase;
import com.util.Analytics;

final class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final Setting setting;

    PurchaseFinishedListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        String message = "Purchase finished: " + result + ", purchase: " + purchase;
        if (result.isFailure()) {
            String error = "Error purchasing: " + result;
            Analytics.sendEvent("Setting", "Purchase failed", "label");
        } else {
            Setting.verifyPurchase(purchase);
            Setting.storePurchaseToken(purchase.getToken());
            // Other SKUs still have their token stored but do not change premium.
            if (purchase.getSku().equals("com.ixnorio.ios.screenlock.prokey")) {
                // Both the saved state and the in-memory flag become true, and a failed purchase
                // never clears them.
                Setting.savePremiumState(setting, true);
                Analytics.sendEvent("Setting", "Purchase successful", "label");
                setting.isPremium = true;
            }
        }
    }
}
