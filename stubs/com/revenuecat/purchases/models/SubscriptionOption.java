// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases.models;

public final class SubscriptionOption {
    private final PricingPhase freePhase;

    SubscriptionOption(PricingPhase freePhase) {
        this.freePhase = freePhase;
    }

    public PricingPhase getFreePhase() {
        return freePhase;
    }
}
