/*
 * Draws one kind of home-screen widget from the stored weather; each instance holds a provider
 * class, a layout and a settings key for its last-updated text. draw builds one RemoteViews from
 * the location at the index AdHelper.getWidgetId gives and pushes it to the given ids, while
 * drawAll first looks up every id of the provider. requestUpdate broadcasts the system's update
 * action to the provider instead of drawing. setLastUpdated stores the text and then redraws every
 * widget, so the text shows at once.
 */
package com.midavia.weatherapps.widget.widgetUtils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;

import common.AppPrefs;

import java.util.List;

import datastore.WeatherDataStore;
import widgethelper.AdHelper;

/**
 * Draws one kind of widget: the city, today's weather of the widget's location, and the "Last updated"
 * line, which is kept in the settings between draws.
 */
public class WidgetDrawer {
    private final Class<? extends AppWidgetProvider> provider;
    private final int layout;
    private final String lastUpdatedKey;

    public WidgetDrawer(Class<? extends AppWidgetProvider> provider, int layout, String lastUpdatedKey) {
        this.provider = provider;
        this.layout = layout;
        this.lastUpdatedKey = lastUpdatedKey;
    }

    private int[] ids(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
    }

    public void drawAll(Context context) {
        draw(context, ids(context));
    }

    public void draw(Context context, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        List<WeatherDataObject> locations = WeatherDataStore.getInstance(context).getLocations();
        int index = AdHelper.getWidgetId(context);
        // An index outside the stored list, such as -1 or one past the last location, leaves the
        // city and weather views as the layout defines them; the last-updated line is still set.
        if (index >= 0 && index < locations.size()) {
            WeatherDataObject location = locations.get(index);
            views.setTextViewText(R.id.widgetCity, location.getCity());
            WeatherDataObjectDay today = WeatherDataStore.getInstance(context).getToday(location);
            // Without today's report the weather line shows "--"; otherwise the high and low are
            // passed in metric units.
            views.setTextViewText(R.id.widgetWeather, today == null ? "--" : context.getString(R.string.widget_weather,
                    today.getCurrentCondition(), today.getHigh(WeatherDataObject.Units.METRIC), today.getLow(WeatherDataObject.Units.METRIC)));
        }
        views.setTextViewText(R.id.widgetLastUpdated, AppPrefs.getPreferences(context).getString(lastUpdatedKey, ""));
        // One RemoteViews goes to every id, so all widgets of this kind show the same location.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
    }

    public void requestUpdate(Context context) {
        // setClass sends the broadcast only to this provider, and the extra lists its current ids.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids(context));
        context.sendBroadcast(update);
    }

    public void setLastUpdated(Context context, String lastUpdated) {
        AppPrefs.getPreferences(context).edit().putString(lastUpdatedKey, lastUpdated).apply();
        drawAll(context);
    }
}
