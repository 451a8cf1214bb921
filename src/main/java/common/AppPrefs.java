package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in the "user_settings" preferences that onboarding writes too.
 */
public class AppPrefs {
    private static final String FREE_WIDGET_CONFIG = "free_widget_config";
    private static final String PREMIUM_WIDGET_CONFIG = "premium_widget_config";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    public static float getFloat(Context context, String key) {
        return getPreferences(context).getFloat(key, 0f);
    }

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
        return !getFreeWidgetConfig(context).isEmpty() || !getPremiumWidgetConfig(context).isEmpty();
    }
}
