package ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import common.AppPrefs;

/**
 * The app's two ad slots: whether each is enabled, and the events reported for them.
 */
public class AdHelper {
    private static final String PRIMARY_AD_ENABLED = "primary_ad_enabled";
    private static final String SECONDARY_AD_ENABLED = "secondary_ad_enabled";

    public static boolean isPrimaryAdEnabled(Activity activity) {
        return AppPrefs.getPreferences(activity).getBoolean(PRIMARY_AD_ENABLED, false);
    }

    public static boolean isSecondaryAdEnabled(Activity activity) {
        return AppPrefs.getPreferences(activity).getBoolean(SECONDARY_AD_ENABLED, false);
    }

    /** Reports the event for the ad unit to analytics. */
    public static void trackAdEvent(Activity activity, String adUnit, String event) {
        Bundle params = new Bundle();
        params.putString("ad_unit", adUnit);
        params.putString("event", event);
        FirebaseAnalytics.getInstance(activity).logEvent("ad_event", params);
    }
}
