// Stand-in for the billing library, which no registry here serves: a store that answers unpaid.
// It owns no purchase unless a test adds one to BillingClient.ownedPurchases.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
