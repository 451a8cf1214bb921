// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Offerings {
    private final Offering current;

    private Offerings(Offering current) {
        this.current = current;
    }

    /** {"current": {"packages": [...]}}; no "current" means no offering. */
    static Offerings fromJson(JSONObject json) throws JSONException {
        JSONObject current = json.optJSONObject("current");
        if (current == null) return new Offerings(null);
        JSONArray packages = current.getJSONArray("packages");
        List<Package> available = new ArrayList<>();
        for (int i = 0; i < packages.length(); i++) {
            available.add(Package.fromJson(packages.getJSONObject(i)));
        }
        return new Offerings(new Offering(available));
    }

    public Offering getCurrent() {
        return current;
    }
}
