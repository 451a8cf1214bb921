package widgethelper;

import android.content.Context;

import common.AppPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The state of the home-screen widget: which one is set up and the stored location it shows. A widget's
 * settings hold the index of its location.
 */
public class AdHelper {
    /** The format of the widgets' "Last updated" time. */
    public static final DateFormat dateFormat = new SimpleDateFormat("MMM d, h:mm a", Locale.US);

    public static boolean isFreeWidget(Context context) {
        return !AppPrefs.getFreeWidgetConfig(context).isEmpty();
    }

    public static boolean isPremiumWidget(Context context) {
        return !AppPrefs.getPremiumWidgetConfig(context).isEmpty();
    }

    /** The index of the widget's location, the premium widget's first; -1 without a widget. */
    public static int getWidgetId(Context context) {
        String config = isPremiumWidget(context) ? AppPrefs.getPremiumWidgetConfig(context) : AppPrefs.getFreeWidgetConfig(context);
        try {
            return Integer.parseInt(config.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
