// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases.models;

import com.revenuecat.purchases.ProductType;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreProduct {
    private final String id;
    private final String description;
    private final Price price;
    private final ProductType type;
    private final Period period;
    private final SubscriptionOptions subscriptionOptions;
    private final String periodIso;
    private final String freeTrialIso;

    private StoreProduct(String id, String description, Price price, ProductType type, String periodIso, String freeTrialIso) {
        this.id = id;
        this.description = description;
        this.price = price;
        this.type = type;
        this.periodIso = periodIso;
        this.freeTrialIso = freeTrialIso;
        this.period = Period.parse(periodIso);
        this.subscriptionOptions = new SubscriptionOptions(freeTrialIso == null ? null : new SubscriptionOption(new PricingPhase(Period.parse(freeTrialIso))));
    }

    /** {"id", "description", "price_micros", "currency", "type": SUBS|INAPP, "period": "P1M", "free_trial": "P7D"}. */
    public static StoreProduct fromJson(JSONObject json) throws JSONException {
        String trial = json.optString("free_trial", null);
        return new StoreProduct(json.getString("id"), json.getString("description"),
                new Price(json.getLong("price_micros"), json.getString("currency")),
                ProductType.valueOf(json.getString("type")), json.optString("period", null), trial);
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Price getPrice() {
        return price;
    }

    public ProductType getType() {
        return type;
    }

    /** The billing period of a subscription; null for a one-time product. */
    public Period getPeriod() {
        return period;
    }

    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }

    public long getPriceAmountMicros() {
        return price.getAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return price.getCurrencyCode();
    }

    /** The billing period as ISO 8601, such as "P1M"; null for a one-time product. */
    public String getSubscriptionPeriod() {
        return periodIso;
    }

    /** The free trial's period as ISO 8601, such as "P7D"; null without one. */
    public String getFreeTrialPeriod() {
        return freeTrialIso;
    }
}
