/*
 * Stand-in for the in-app billing library's callback (stubs/, not the real library).
 */
package com.billing;

public interface OnInventoryFinishedListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
