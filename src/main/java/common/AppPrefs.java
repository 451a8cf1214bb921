/*
 * Wraps the private "user_settings" shared preferences. Every getter reads one key with a default
 * of 0, 0f, false or "", and every setter writes one key with apply(), so a write is visible at
 * once to later reads in the process while the disk write happens later. The constants hold the
 * widget config, premium, paywall, variant and ad keys; other callers pass their own key to
 * getFlag, setFlag, getFloat and putFloat. hasWidgets, getStoredValue and the named setters are
 * built on these helpers.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in the "user_settings" preferences that onboarding writes too.
 */
public class AppPrefs {
    private static final String FREE_WIDGET_CONFIG = "free_widget_config";
    private static final String PREMIUM_WIDGET_CONFIG = "premium_widget_config";
    private static final String PREMIUM = "is_premium";
    private static final String PAYWALL_SHOWN = "paywall_shown";
    private static final String PAYWALL_DISMISSED = "paywall_dismissed";
    private static final String SECOND_VARIANT_SEEN = "second_variant_seen";
    private static final String THIRD_VARIANT_SEEN = "third_variant_seen";
    private static final String AD_ID_PRIMARY = "ad_id_primary";
    private static final String AD_ID_SECONDARY = "ad_id_secondary";
    private static final String AD_UNIT_PRIMARY = "ad_unit_primary";
    private static final String AD_UNIT_SECONDARY = "ad_unit_secondary";

    public static SharedPreferences getPreferences(Context context) {
        // Every method here goes through this lookup by name, so they all share one preferences
        // file.
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public static float getFloat(Context context, String key) {
        return getPreferences(context).getFloat(key, 0f);
    }

    /**
     * The value comes before the key here, which is the reverse of setFlag's order.
     */
    public static void putFloat(Context context, float value, String key) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static String getFreeWidgetConfig(Context context) {
        return getPreferences(context).getString(FREE_WIDGET_CONFIG, "");
    }

    public static String getPremiumWidgetConfig(Context context) {
        return getPreferences(context).getString(PREMIUM_WIDGET_CONFIG, "");
    }

    /** True once a free or a premium widget has been configured. */
    public static boolean hasWidgets(Context context) {
        // Both configs default to empty, so the result is true only when at least one non-empty
        // config is stored.
        return !getFreeWidgetConfig(context).isEmpty() || !getPremiumWidgetConfig(context).isEmpty();
    }

    public static boolean getFlag(Context context, String key) {
        // A key that was never written reads as false.
        return getPreferences(context).getBoolean(key, false);
    }

    /** The value the developer screen shows: the number of starts, as stored. */
    public static int getStoredValue(Context context) {
        // Returns the same number as getLaunchCount, which is 0 while no count is stored.
        return getLaunchCount(context);
    }

    public static void setFlag(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** Set only by a completed purchase. */
    public static void setPremium(Context context, boolean premium) {
        setFlag(context, PREMIUM, premium);
    }

    public static void setPaywallShown(Context context, boolean shown) {
        setFlag(context, PAYWALL_SHOWN, shown);
    }

    public static void setPaywallDismissed(Context context, boolean dismissed) {
        setFlag(context, PAYWALL_DISMISSED, dismissed);
    }

    public static void markSecondVariantSeen(Context context) {
        setFlag(context, SECOND_VARIANT_SEEN, true);
    }

    public static void markThirdVariantSeen(Context context) {
        setFlag(context, THIRD_VARIANT_SEEN, true);
    }

    /** How many times the app was started. */
    public static int getLaunchCount(Context context) {
        // The count is read with a default of 0, so a count that was never stored gives 0.
        return getPreferences(context).getInt("launch_count", 0);
    }

    /** Marks that the log file upload was tried: 1 once it was. */
    public static void markLogUploadAttempted(Context context, int attempted) {
        // The number is stored as given; nothing here checks that it is 1.
        getPreferences(context).edit().putInt("log_upload_attempted", attempted).apply();
    }

    /**
     * Each ad getter returns "" when its key is absent.
     */
    public static String getAdIdPrimary(Context context) {
        return getPreferences(context).getString(AD_ID_PRIMARY, "");
    }

    public static String getAdIdSecondary(Context context) {
        return getPreferences(context).getString(AD_ID_SECONDARY, "");
    }

    public static String getAdUnitPrimary(Context context) {
        return getPreferences(context).getString(AD_UNIT_PRIMARY, "");
    }

    public static String getAdUnitSecondary(Context context) {
        return getPreferences(context).getString(AD_UNIT_SECONDARY, "");
    }
}
