package com.midavia.weatherapps.widget.freewidgetconfig;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.widget.widgetUtils.WidgetDrawer;

/**
 * The free home-screen widget: the weather of its location and when it was last updated.
 */
public class FreeAppWidget extends android.appwidget.AppWidgetProvider {
    private static final WidgetDrawer DRAWER = new WidgetDrawer(FreeAppWidget.class, R.layout.widget_free, "free_widget_last_updated");

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DRAWER.draw(context, appWidgetIds);
    }

    /** Draws every free widget from the stored weather. */
    public static void updateAll(Context context) {
        DRAWER.drawAll(context);
    }

    /** Asks the system to update every free widget. */
    public static void refreshAll(Context context) {
        DRAWER.requestUpdate(context);
    }

    /** Shows lastUpdated on every free widget. */
    public static void setLastUpdated(Context context, String lastUpdated) {
        DRAWER.setLastUpdated(context, lastUpdated);
    }
}
