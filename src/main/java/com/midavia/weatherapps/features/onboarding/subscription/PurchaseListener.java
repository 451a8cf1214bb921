/*
 * Receives the result of a package purchase started by SubscriptionFragment and reports it back to
 * that fragment. Both outcomes first close the fragment's progress dialog. A completed purchase
 * stores the premium state and the purchased flag, then hands the transaction to the fragment. A
 * failure the user did not cancel shows the error message and logs an analytics event.
 */
package com.midavia.weatherapps.features.onboarding.subscription;

import common.AppPrefs;
import common.FontPaths;

import android.os.Bundle;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.midavia.weatherapps.utils.Utilities;

class PurchaseListener implements PurchaseCallback {
    /**
     * The fragment must still be attached when a callback arrives, because requireContext() throws
     * otherwise and both callbacks use its context and fields.
     */
    final SubscriptionFragment fragment;

    PurchaseListener(SubscriptionFragment f) {fragment = f;}

    @Override
    public void onCompleted(StoreTransaction storeTransaction,
                            CustomerInfo customerInfo) {
        fragment.dismissProgress();
        // Premium state is stored before handlePurchaseSuccess, so it is already set when the
        // success dialog routes the user onward.
        AppPrefs.setPremium(fragment.requireContext(), true);
        AppPrefs.setFlag(fragment.requireContext(), FontPaths.PURCHASED_FLAG, true);
        fragment.handlePurchaseSuccess(storeTransaction);
    }

    @Override
    public void onError(PurchasesError purchasesError, boolean userCancelled) {
        fragment.dismissProgress();
        if (!userCancelled) {
            Utilities.showErrorMessage(fragment.context, purchasesError.getMessage(), true);
            Bundle data = new Bundle();
            data.putString("error_description", purchasesError.getMessage());
            data.putString("screen", "subscription");
            fragment.analytics.logEvent("rev_cat_purchase_error", data);
        }
    }
}
