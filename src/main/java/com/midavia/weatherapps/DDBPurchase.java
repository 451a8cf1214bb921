/*
 * Builds a purchase record as one JSON object, with each setter writing one key, and the nested
 * Mapper stores the record's JSON text in private shared preferences under its order id. Setters
 * may run in any order, and calling one again replaces its earlier value. Records saved without an
 * order id all fall back to the same key, so each replaces the one before.
 */
package com.midavia.weatherapps;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of a completed purchase that the app keeps.
 */
public class DDBPurchase {
    private final JSONObject record = new JSONObject();

    /**
     * Turns the checked JSONException into an unchecked IllegalArgumentException that carries the
     * key, so the setters need no throws clause; none of them uses the returned this.
     */
    private DDBPurchase put(String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    public void setUserId(String userId) { put("userId", userId); }

    public void setAdIdType(String adIdType) { put("adIdType", adIdType); }

    public void setCountry(String country) { put("country", country); }

    /**
     * Stored as milliseconds since the epoch from getTime, so a null date throws
     * NullPointerException.
     */
    public void setDate(Date date) { put("date", date.getTime()); }

    public void setTimestamp(long timestamp) { put("timestamp", timestamp); }

    public void setAppKey(String appKey) { put("appKey", appKey); }

    public void setOrderId(String orderId) { put("orderId", orderId); }

    public void setPayload(String payload) { put("payload", payload); }

    public void setProductId(String productId) { put("productId", productId); }

    public void setToken(String token) { put("token", token); }

    public void setStore(String store) { put("store", store); }

    public void setIsRestore(boolean isRestore) { put("isRestore", isRestore); }

    /** Keeps the purchase records in the app's private "purchases" preferences, one per order. */
    public static class Mapper {
        private final SharedPreferences store;

        public Mapper(Context context) {
            store = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
        }

        /**
         * apply writes in the background, and saving another record with the same orderId
         * overwrites the earlier record.
         */
        public void save(DDBPurchase purchase) {
            store.edit().putString(purchase.record.optString("orderId"), purchase.record.toString()).apply();
        }
    }
}
