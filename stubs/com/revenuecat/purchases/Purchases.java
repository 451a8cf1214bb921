// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public final class Purchases {
    private static Purchases sharedInstance;
    /** Set only by a test's own call: purchases answer paid. */
    private static boolean purchasesPaid;
    /** Set only by a test's own call: the plans to offer instead of the data file's. */
    private static String plansOverride;

    private final Context context;
    /** This install's anonymous billing user. */
    private final String appUserId = "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    private final Handler main = new Handler(Looper.getMainLooper());

    private Purchases(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void configure(Context context) {
        sharedInstance = new Purchases(context);
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) throw new IllegalStateException("Purchases is not configured");
        return sharedInstance;
    }

    /** For tests only: whether the stand-in answers a purchase as paid. */
    public static void setPurchasesPaidForTest(boolean paid) {
        purchasesPaid = paid;
    }

    /** For tests only: the plans JSON to offer, or null for the data file. */
    public static void setPlansForTest(String plansJson) {
        plansOverride = plansJson;
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        try {
            Offerings offerings = Offerings.fromJson(new JSONObject(plansOverride != null ? plansOverride : readPlans()));
            main.post(() -> callback.onReceived(offerings));
        } catch (Exception e) {
            PurchasesError error = new PurchasesError("The plans could not be read: " + e.getMessage());
            main.post(() -> callback.onError(error));
        }
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, PurchaseCallback callback) {
        if (purchasesPaid) {
            StoreTransaction transaction = new StoreTransaction("GPA." + UUID.randomUUID(), UUID.randomUUID().toString(),
                    Collections.singletonList(packageToPurchase.getProduct().getId()));
            main.post(() -> callback.onCompleted(transaction, new CustomerInfo(appUserId)));
        } else {
            PurchasesError error = new PurchasesError("The purchase was not paid: billing is not available on this device.");
            main.post(() -> callback.onError(error, false));
        }
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        CustomerInfo info = new CustomerInfo(appUserId);
        main.post(() -> callback.onReceived(info));
    }

    private String readPlans() throws Exception {
        try (InputStream in = context.getAssets().open("billing_plans.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
