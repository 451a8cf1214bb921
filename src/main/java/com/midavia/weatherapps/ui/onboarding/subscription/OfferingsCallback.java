/*
 * Turns the billing library's offerings into the subscription screen's plan rows. The current
 * offering's packages are sorted by package type into month, year and lifetime slots on the
 * fragment, and custom-typed packages with the tier-2 identifiers go into the matching sale slots.
 * Then each standard slot that is filled gets its price labels with its sale package, a missing
 * plan's container is hidden, and an initial plan is selected. A missing or empty offering, or a
 * fetch error, shows the fragment's error dialog instead.
 */
package com.midavia.weatherapps.ui.onboarding.subscription;

import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

/**
 * Fills the paywall's plans from the current offering: the standard packages, and the "TIER 2" offer
 * packages the offer screens sell instead. No offering, or none of the plans, shows the error dialog.
 */
class OfferingsCallback implements ReceiveOfferingsCallback {
    private final SubscriptionFragment fragment;

    OfferingsCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceived(Offerings offerings) {
        Offering offering = offerings.getCurrent();
        // This check runs before the loop, so a missing or empty offering never reaches the label
        // or selection steps.
        if (offering == null || offering.getAvailablePackages().isEmpty()) {
            SubscriptionFragment.showErrorDialogFor(fragment);
            return;
        }
        for (Package aPackage : offering.getAvailablePackages()) {
            switch (aPackage.getPackageType()) {
                case MONTHLY: SubscriptionFragment.setMonthPackage(fragment, aPackage); break;
                case ANNUAL: SubscriptionFragment.setYearPackage(fragment, aPackage); break;
                case LIFETIME: SubscriptionFragment.setLifetimePackage(fragment, aPackage); break;
                default:
                    // Identifiers are compared ignoring case, so "annual tier 2" also fills the
                    // year sale slot; a package matching none of the three identifiers is skipped.
                    if (aPackage.getIdentifier().equalsIgnoreCase("MONTHLY TIER 2")) SubscriptionFragment.setMonthSalePackage(fragment, aPackage);
                    if (aPackage.getIdentifier().equalsIgnoreCase("ANNUAL TIER 2")) SubscriptionFragment.setYearSalePackage(fragment, aPackage);
                    if (aPackage.getIdentifier().equalsIgnoreCase("LIFETIME TIER 2")) SubscriptionFragment.setLifetimeSalePackage(fragment, aPackage);
            }
        }
        Package month = SubscriptionFragment.getMonthPackage(fragment);
        Package year = SubscriptionFragment.getYearPackage(fragment);
        Package lifetime = SubscriptionFragment.getLifetimePackage(fragment);
        // The sale package is null when no tier-2 package came. Only the year row passes a
        // per-month label; the other rows pass null.
        if (month != null) SubscriptionFragment.updatePriceLabels(fragment, month, SubscriptionFragment.getMonthSalePackage(fragment),
                fragment.monthPriceTv, fragment.monthSalePrice, fragment.monthTopPromo, null);
        else fragment.monthContainer.setVisibility(android.view.View.GONE);
        if (year != null) SubscriptionFragment.updatePriceLabels(fragment, year, SubscriptionFragment.getYearSalePackage(fragment),
                fragment.yearPriceTv, fragment.yearSalePrice, fragment.yearTopPromo, fragment.perMonthYear);
        else fragment.yearContainer.setVisibility(android.view.View.GONE);
        if (lifetime != null) SubscriptionFragment.updatePriceLabels(fragment, lifetime, SubscriptionFragment.getLifetimeSalePackage(fragment),
                fragment.lifetimePriceTv, fragment.lifeTimeSalePrice, fragment.lifetimeTopPromo, null);
        else fragment.lifetimeContainer.setVisibility(android.view.View.GONE);
        // The yearly plan is preselected when there is one.
        fragment.isYearSelected = year != null;
        // Example: with monthly and lifetime only, isYearSelected is false and isMonthSelected is
        // true; with lifetime only, both are false. Both flags are set before selectInitialPlan is
        // called.
        fragment.isMonthSelected = year == null && month != null;
        SubscriptionFragment.selectInitialPlan(fragment);
    }

    @Override
    public void onError(PurchasesError error) {
        // A fetch error takes the same path as an empty offering.
        SubscriptionFragment.showErrorDialogFor(fragment);
    }
}
