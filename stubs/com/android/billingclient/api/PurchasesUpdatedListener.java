// Stand-in for the billing library, which no registry here serves: a store that answers unpaid.
// It owns no purchase unless a test adds one to BillingClient.ownedPurchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
