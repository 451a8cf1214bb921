// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

import org.json.JSONException;
import org.json.JSONObject;

public final class Package {
    private final String identifier;
    private final PackageType packageType;
    private final StoreProduct product;

    private Package(String identifier, PackageType packageType, StoreProduct product) {
        this.identifier = identifier;
        this.packageType = packageType;
        this.product = product;
    }

    static Package fromJson(JSONObject json) throws JSONException {
        return new Package(json.getString("identifier"), PackageType.valueOf(json.getString("type")),
                StoreProduct.fromJson(json.getJSONObject("product")));
    }

    public String getIdentifier() {
        return identifier;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
