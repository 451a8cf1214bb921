// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases;

public final class CustomerInfo {
    private final String originalAppUserId;

    CustomerInfo(String originalAppUserId) {
        this.originalAppUserId = originalAppUserId;
    }

    public String getOriginalAppUserId() {
        return originalAppUserId;
    }
}
