/*
 * Stand-in for the in-app billing library's callback (stubs/, not the real library).
 */
package com.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
