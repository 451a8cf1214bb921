package com.midavia.weatherapps.ui.onboarding.subscription;

import com.midavia.weatherapps.utils.Utilities;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import common.AppPrefs;
import common.FontPaths;

/**
 * This version's purchase answer, as the program's PurchaseListener gives it: a completed purchase sets
 * the premium flags and goes on to the success steps; an error, not cancelled by the user, shows its message.
 */
class PurchaseCallback implements com.revenuecat.purchases.interfaces.PurchaseCallback {
    private final SubscriptionFragment fragment;

    PurchaseCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        fragment.progressDialog.dismiss();
        AppPrefs.setPremium(fragment.requireContext(), true);
        AppPrefs.setFlag(fragment.requireContext(), FontPaths.PURCHASED_FLAG, true);
        SubscriptionFragment.onPurchaseSuccess(fragment, storeTransaction);
    }

    @Override
    public void onError(PurchasesError error, boolean userCancelled) {
        fragment.progressDialog.dismiss();
        if (!userCancelled) Utilities.showErrorMessage(fragment.context, error.getMessage(), true);
    }
}
