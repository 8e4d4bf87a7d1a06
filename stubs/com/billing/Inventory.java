/*
 * Stand-in for the in-app billing library's inventory (stubs/, not the real library): the
 * purchases owned, by product id. The stand-in's inventory is always empty.
 */
package com.billing;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return this.purchases.get(sku);
    }
}
