/*
 * Receives the billing library's customer info for the developer screen and writes its original
 * app user id into the activity's revenueCatUserIdText, or "N/A" when the lookup fails.
 */
package com.midavia.weatherapps.ui.developer;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

/**
 * Shows the billing service's user id on the developer screen, or "N/A".
 */
class EntitlementsCallback implements ReceiveCustomerInfoCallback {
    private final DeveloperActivity activity;

    EntitlementsCallback(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        // The activity's text view is written directly, so its views must be bound before the
        // callback arrives.
        activity.revenueCatUserIdText.setText(customerInfo.getOriginalAppUserId());
    }

    @Override
    public void onError(PurchasesError error) {
        activity.revenueCatUserIdText.setText("N/A");
    }
}
