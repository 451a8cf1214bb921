/*
 * Builds a purchase record from a completed store transaction and saves it through the home
 * screen's purchase DAO. It is a Runnable so the caller can run it off the main thread. Any
 * exception while building or saving the record is logged and dropped, so a failed save never
 * reaches the caller.
 */
package com.midavia.weatherapps.ui.onboarding.subscription;

import com.midavia.weatherapps.DDBPurchase;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;
import com.revenuecat.purchases.models.StoreTransaction;

import common.ErrorLogger;

import java.util.Calendar;

/**
 * Keeps the record of a completed purchase, off the main thread.
 */
class PurchaseSuccessRunnable implements Runnable {
    private final SubscriptionFragment fragment;
    private final StoreTransaction transaction;

    PurchaseSuccessRunnable(SubscriptionFragment fragment, StoreTransaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        try {
            DDBPurchase purchase = new DDBPurchase();
            purchase.setUserId(Utilities.getUserId(fragment.context));
            purchase.setDate(Calendar.getInstance().getTime());
            // The timestamp is in whole seconds, while the date field holds the full Date.
            purchase.setTimestamp(System.currentTimeMillis() / 1000);
            purchase.setOrderId(transaction.getOrderId());
            // The product id is the SKU list's toString form, so a single SKU is stored as
            // "[sku]".
            purchase.setProductId(transaction.getSkus().toString());
            purchase.setToken(transaction.getPurchaseToken());
            purchase.setStore("Google Play");
            purchase.setIsRestore(false);
            HomeActivity.getPurchaseDao(fragment.context).save(purchase);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
