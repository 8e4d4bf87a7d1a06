/*
 * Stand-in for the in-app billing helper (stubs/, not the real library). No store is reached
 * here, so it always answers unpaid: set-up reports billing unavailable (response 3), the
 * inventory holds no purchase and a purchase flow ends in a failure result.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class BillingHelper {
    private static final int BILLING_UNAVAILABLE = 3;

    public BillingHelper(Context context) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public void queryInventoryAsync(OnInventoryFinishedListener listener) {
        listener.onInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, OnPurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
    }

    /** Returns whether the result was a purchase's; none is ever launched here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
