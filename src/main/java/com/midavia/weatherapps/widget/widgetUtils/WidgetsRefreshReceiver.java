/*
 * Handles widget refresh broadcasts by running WidgetRefresh.refresh on a background thread while
 * goAsync holds the broadcast open. The thread waits on a one-count latch that the listener
 * releases after success or error, then calls finish. On success it only logs. On an EXPIRED error
 * it triggers a full refresh of the current widget kind. On any other error it resets the "Last
 * updated" label from stored data. Every error path ends by calling updateAll on the current
 * widget kind. Free widgets map to WIDGET_SMALL, and everything else maps to STANDARD.
 */
package com.midavia.weatherapps.widget.widgetUtils;

import common.AppPrefs;
import common.ErrorLogger;

import widgethelper.AdHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midavia.weatherapps.backend.wallpaperdb.WallpaperDB;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.utils.Utilities;
import com.midavia.weatherapps.widget.freewidgetconfig.FreeAppWidget;
import com.midavia.weatherapps.widget.premiumwidgetconfig.PremiumAppWidget;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import datastore.WeatherDataStore;

public class WidgetsRefreshReceiver extends BroadcastReceiver {
    public WidgetsRefreshReceiver() {
    }

    /**
     * Returns WIDGET_SMALL only for a free widget, so a premium widget and the case with no widget
     * both yield STANDARD.
     */
    private WallpaperDB.WallpaperType currentWidgetType(Context context) {
        WallpaperDB.WallpaperType type;
        if (AdHelper.isFreeWidget(context)) {
            type = WallpaperDB.WallpaperType.WIDGET_SMALL;
        } else {
            type = WallpaperDB.WallpaperType.STANDARD;
        }
        return type;
    }

    /**
     * Re-renders the widgets of the current kind through updateAll, unlike refreshWidgets, which
     * calls refreshAll.
     */
    private void updateWidgets(Context context) {
        if (currentWidgetType(context) == WallpaperDB.WallpaperType.WIDGET_SMALL) {
            FreeAppWidget.updateAll(context);
        }
        if (currentWidgetType(context) == WallpaperDB.WallpaperType.STANDARD) {
            PremiumAppWidget.updateAll(context);
        }
    }

    private void refreshWidgets(Context context) {
        if (currentWidgetType(context) == WallpaperDB.WallpaperType.WIDGET_SMALL) {
            FreeAppWidget.refreshAll(context);
        }
        if (currentWidgetType(context) == WallpaperDB.WallpaperType.STANDARD) {
            PremiumAppWidget.refreshAll(context);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", " ------------------------");

        // The tag stays "unknown" when the intent is null, has no "tag" extra, or reading the
        // extras throws.
        String tempTag = "unknown";

        if (intent != null) {
            try {
                if (intent.hasExtra("tag")) {
                    tempTag = intent.getExtras().getString("tag", "unknown");
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        final String tag = tempTag;

        // When neither widget config is set, the method returns before goAsync, so the broadcast
        // ends at once with no thread started.
        if (AppPrefs.getFreeWidgetConfig(context).isEmpty() && AppPrefs.getPremiumWidgetConfig(context).isEmpty()) {
            Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "Widget is not set. Skip weather fetch");
            return;
        }
        //Using goAsync() ---------------------------------------------
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        // goAsync keeps the broadcast pending until result.finish() is called at the end of
        // RefreshTask.run, so that call must be reached on every path.
        Thread thread = new Thread(new RefreshTask(this, context, tag, intent, pendingResult));
        thread.start();
    }

    /**
     * Holds the receiver so the listener can call its private helper methods from the background
     * thread.
     */
    static class RefreshTask implements Runnable {
        final WidgetsRefreshReceiver receiver;
        final Context context;
        final String tag;
        final Intent intent;
        final BroadcastReceiver.PendingResult result;

        RefreshTask(WidgetsRefreshReceiver receiver, Context context, String tag, Intent intent, BroadcastReceiver.PendingResult result) {
            this.receiver = receiver;
            this.context = context;
            this.tag = tag;
            this.intent = intent;
            this.result = result;
        }

        @Override
        public void run() {
            // A count of one lets exactly one listener callback release the waiting thread.
            final CountDownLatch latch = new CountDownLatch(1);
            Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "run thread baby... tag:" + tag);
            Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "action:" + intent.getAction());
            WidgetRefresh.refresh(context, tag, new RefreshListener(latch));
            try {
                Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "latch waiting..");

                // Waits without a timeout, so finish runs only after onSuccess or onError counts
                // down, or after the thread is interrupted.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "latch exception" + e.getLocalizedMessage());
            }
            Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", "thread done!" + tag);
            // Called after the wait ends or is interrupted, releasing the pending broadcast.
            result.finish();
        }

        /**
         * An inner class of RefreshTask, so its log lines use that task's context and tag.
         */
        class RefreshListener implements WidgetRefresh.WidgetRefreshListener {
            final CountDownLatch latch;

            RefreshListener(CountDownLatch latch) {
                this.latch = latch;
            }

            @Override
            public void onSuccess(String msg) {
                Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", String.format(Locale.getDefault(), "RESULT: %s [%s]", msg, tag));
                latch.countDown();
            }

            @Override
            public void onError(WidgetRefresh.ErrorType errorType, Exception e) {
                Utilities.logDebug(context, "WIDGET_REFRESH_RECEIVER", String.format(Locale.getDefault(), "RESULT ERROR: %s [%s]", e.getLocalizedMessage(), tag));
                // An expired result triggers a full refresh of the current widget kind instead of
                // relabelling it.
                if (errorType == WidgetRefresh.ErrorType.EXPIRED) {
                    receiver.refreshWidgets(context);
                } else {
                    int locId = AdHelper.getWidgetId(context);
                    // The id must be set and lie within the stored locations. For example, with 3
                    // locations, ids 0 to 2 pass and 3 fails because 3 + 1 > 3.
                    if (-1 != locId && locId + 1 <= WeatherDataStore.getInstance(context).getLocations().size()) {

                        WeatherDataObject weatherData = WeatherDataStore.getInstance(context)
                                .getWeatherData(locId);
                        // getLastRefeshed must parse as a long, or this callback throws before the
                        // latch is counted down.
                        Calendar cal = WeatherDataStore.getInstance(context).toCalendar(Long.parseLong(weatherData.getLastRefeshed()), weatherData.getTimeZone());
                        String lastUpdated = "Last updated " + AdHelper.dateFormat.format(cal.getTime());
                        if (receiver.currentWidgetType(context) == WallpaperDB.WallpaperType.WIDGET_SMALL) {
                            FreeAppWidget.setLastUpdated(context, lastUpdated);
                        } else {
                            PremiumAppWidget.setLastUpdated(context, lastUpdated);
                        }
                    }

                }
                // Runs for every error type, after either the refresh or the relabel. The
                // countdown follows it, so the thread finishes only after the widgets are updated.
                receiver.updateWidgets(context);
                latch.countDown();
            }
        }
    }
}
