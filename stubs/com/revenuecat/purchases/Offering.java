// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases;

import java.util.List;

public final class Offering {
    private final List<Package> availablePackages;

    Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
