/*
 * Stand-in for the in-app billing library's purchase (stubs/, not the real library): the bought
 * product and its token. The stand-in itself never makes one, as it answers unpaid.
 */
package com.billing;

public final class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return this.sku;
    }

    public String getToken() {
        return this.token;
    }
}
