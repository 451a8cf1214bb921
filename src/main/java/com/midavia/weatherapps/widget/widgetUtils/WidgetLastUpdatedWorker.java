/*
 * Runs as a WorkManager job that rewrites the "Last updated" label on the configured home-screen
 * widget. The label defaults to the current time. When the stored weather data for the widget's id
 * is stale, it shows that data's last refresh time instead, converted with the data's time zone.
 * It then writes the label to the premium or free widget, whichever AdHelper reports.
 */
package com.midavia.weatherapps.widget.widgetUtils;

import widgethelper.AdHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.utils.Utilities;
import com.midavia.weatherapps.widget.freewidgetconfig.FreeAppWidget;
import com.midavia.weatherapps.widget.premiumwidgetconfig.PremiumAppWidget;

import java.text.DateFormat;
import java.util.Date;

import datastore.WeatherDataStore;

public class WidgetLastUpdatedWorker extends Worker {

    public WidgetLastUpdatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public Result doWork() {
        Utilities.logEvent(getApplicationContext(), "_WIDGET_REFRESH", "doWork()  refresh last updated");
        DateFormat dateFormat = AdHelper.dateFormat;
        // The current time is the default, kept whenever the data is not stale.
        String lastUpdated = "Last updated " + dateFormat.format(new Date());
        int widgetId = AdHelper.getWidgetId(getApplicationContext());
        // An id of -1 means no widget is tied to a location, and the worker then changes nothing.
        if (-1 != widgetId) {
            WeatherDataObject weatherData = WeatherDataStore.getInstance(getApplicationContext()).getWeatherData(widgetId);
            if (weatherData.isWeatherDataStale(getApplicationContext())) {
                // getLastRefeshed must hold a numeric millisecond string, since a non-numeric
                // value makes Long.parseLong throw out of doWork.
                lastUpdated = "Last updated " + dateFormat.format(WeatherDataStore.getInstance(getApplicationContext()).toCalendar(Long.parseLong(weatherData.getLastRefeshed()), weatherData.getTimeZone()).getTime());
            }
            // Premium is checked first, so if both checks would pass, only the premium widget is
            // updated.
            if (AdHelper.isPremiumWidget(getApplicationContext())) {
                PremiumAppWidget.setLastUpdated(getApplicationContext(), lastUpdated);
            } else if (AdHelper.isFreeWidget(getApplicationContext())) {
                FreeAppWidget.setLastUpdated(getApplicationContext(), lastUpdated);
            }
        }
        // Success is reported even when no widget was updated.
        return Result.success();
    }
}
