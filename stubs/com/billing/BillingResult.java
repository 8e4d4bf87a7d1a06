/*
 * Stand-in for the in-app billing library's result (stubs/, not the real library): a response code
 * and a message, 0 meaning success.
 */
package com.billing;

public final class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return this.response;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + this.message + " (response " + this.response + ")";
    }
}
