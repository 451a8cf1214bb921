package com.midavia.weatherapps.widget.widgetUtils;

import android.content.Context;

import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;

import java.util.List;

import datastore.WeatherDataStore;
import widgethelper.AdHelper;

/**
 * Checks the stored weather of the widget's location. The app has no weather service of its own, so a
 * refresh reports whether the stored report is still good: fresh, stale (older than the refresh interval)
 * or expired (older than a day, or of no known time).
 */
public class WidgetRefresh {
    private static final long EXPIRED_AFTER_MILLIS = 24 * 60 * 60 * 1000L;

    public enum ErrorType {
        /** The stored report is too old to show. */
        EXPIRED,
        /** The stored report is older than the refresh interval, and no newer one can be had. */
        STALE,
        /** No weather is stored for the widget's location. */
        NO_WEATHER
    }

    public interface WidgetRefreshListener {
        void onSuccess(String msg);

        void onError(ErrorType errorType, Exception e);
    }

    public static void refresh(Context context, String tag, WidgetRefreshListener listener) {
        int index = AdHelper.getWidgetId(context);
        List<WeatherDataObject> locations = WeatherDataStore.getInstance(context).getLocations();
        if (index < 0 || index >= locations.size()) {
            listener.onError(ErrorType.NO_WEATHER, new IllegalStateException("No weather is stored for the widget's location"));
            return;
        }
        WeatherDataObject location = locations.get(index);
        if (location.getLastRefeshed() == null
                || System.currentTimeMillis() - Long.parseLong(location.getLastRefeshed()) > EXPIRED_AFTER_MILLIS) {
            listener.onError(ErrorType.EXPIRED, new IllegalStateException("The weather of " + location.getCity() + " has expired"));
        } else if (location.isWeatherDataStale(context)) {
            listener.onError(ErrorType.STALE, new IllegalStateException("No newer weather for " + location.getCity()));
        } else {
            listener.onSuccess("The weather of " + location.getCity() + " is up to date [" + tag + "]");
        }
    }
}
