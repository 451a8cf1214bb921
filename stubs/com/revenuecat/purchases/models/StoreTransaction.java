// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases.models;

import java.util.List;

public final class StoreTransaction {
    private final String orderId;
    private final String purchaseToken;
    private final List<String> skus;

    public StoreTransaction(String orderId, String purchaseToken, List<String> skus) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.skus = skus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return skus;
    }
}
