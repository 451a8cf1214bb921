/*
 * Tests the home-screen widgets with Robolectric. Each test stores a Tokyo weather row and its day
 * row through the DAOs and creates widgets in the ShadowAppWidgetManager. It then either sends the
 * refresh broadcast or runs a worker through WorkManager. That work finishes off the test thread,
 * so results are polled with waitFor, which idles the main looper between checks. @Before nulls
 * the WeatherDataStore and both WorkManagerImpl singletons so each test builds them again. @After
 * releases the database helper and clears DbUtils' reference to it.
 */
package com.midavia.weatherapps.widget;

import static com.midavia.weatherapps.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.midavia.weatherapps.AppFlow;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.db.DbUtils;
import com.midavia.weatherapps.utils.LogUploadWorker;
import com.midavia.weatherapps.utils.Utilities;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;
import com.midavia.weatherapps.widget.freewidgetconfig.FreeAppWidget;
import com.midavia.weatherapps.widget.premiumwidgetconfig.PremiumAppWidget;
import com.midavia.weatherapps.widget.widgetUtils.WidgetLastUpdatedWorker;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import datastore.WeatherDataStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void freshSingletons() throws Exception {
        // Clearing both WorkManagerImpl statics makes the next WorkManager.getInstance start a
        // fresh instance.
        for (Field field : new Field[] {WeatherDataStore.class.getDeclaredField("instance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        AppFlow.forgetFileProviderRoots();
    }

    @After
    public void releaseTheDatabase() {
        // The helper is released through OpenHelperManager before the static field is nulled, so
        // the next test opens its own.
        if (DbUtils.getWeatherDao(context) != null) {
            OpenHelperManager.releaseHelper();
        }
        try {
            Field helper = DbUtils.class.getDeclaredField("databaseHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores Tokyo, refreshed ago milliseconds before now, with today's weather. */
    private long storeTokyo(long ago) throws Exception {
        // The refresh time is stored as millisecond text and returned, so a test can build the
        // label it expects.
        long refreshed = System.currentTimeMillis() - ago;
        WeatherDataObject tokyo = new WeatherDataObject();
        tokyo.setCity("Tokyo");
        tokyo.setTimeZone("Asia/Tokyo");
        tokyo.setLastRefeshed(String.valueOf(refreshed));
        DbUtils.getWeatherDao(context).create(tokyo);
        WeatherDataObjectDay today = new WeatherDataObjectDay();
        // The day row points at Tokyo through the id read after the weather row was created.
        today.setOwnerid(tokyo.getId());
        today.setCurrentCondition("Rain");
        today.setHigh("18", WeatherDataObject.Units.METRIC);
        today.setLow("12", WeatherDataObject.Units.METRIC);
        DbUtils.getDayDao(context).create(today);
        return refreshed;
    }

    private static String tokyoTime(long millis) {
        // The expected label uses the month-day, hour-minute and AM/PM pattern in the location's
        // zone, with a "Last updated " prefix.
        SimpleDateFormat format = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return "Last updated " + format.format(new Date(millis));
    }

    private String text(int widgetId, int view) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(view)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart, or about five seconds, idling the main looper each
        // round. It then asserts, so a timeout fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void refreshBroadcast() {
        // The package restricts the broadcast to this app's receivers.
        context.sendBroadcast(new Intent("com.midavia.weatherapps.WIDGET_REFRESH").setPackage(context.getPackageName()).putExtra("tag", "test"));
        idle();
    }

    @Test
    public void refreshWithoutAWidgetDoesNothing() throws Exception {
        storeTokyo(2 * HOUR);
        // No free_widget_config is stored, so the refresh has no configured location to draw.
        int widget = widgets.createWidget(FreeAppWidget.class, R.layout.widget_free);

        refreshBroadcast();
        // The sleep and idle give any background work time to draw before the empty labels are
        // checked.
        Thread.sleep(200);
        idle();

        assertEquals("", text(widget, R.id.widgetCity));
        assertEquals("", text(widget, R.id.widgetLastUpdated));
    }

    @Test
    public void expiredWeatherRedrawsTheWidget() throws Exception {
        // The config is stored before the widget is created, so the widget is tied to row 0.
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString("free_widget_config", "0").apply();
        int widget = widgets.createWidget(FreeAppWidget.class, R.layout.widget_free);
        // Weather refreshed two days ago is drawn as city and conditions with an empty
        // last-updated label. Two hours ago shows the label instead.
        storeTokyo(2 * 24 * HOUR);

        refreshBroadcast();

        waitFor(() -> text(widget, R.id.widgetCity).equals("Tokyo"));
        assertEquals("Rain, 18° / 12°", text(widget, R.id.widgetWeather));
        assertEquals("", text(widget, R.id.widgetLastUpdated));
    }

    @Test
    public void staleWeatherShowsItsLastUpdateInTheLocationsTimeZone() throws Exception {
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString("free_widget_config", "0").apply();
        long refreshed = storeTokyo(2 * HOUR);
        int widget = widgets.createWidget(FreeAppWidget.class, R.layout.widget_free);

        refreshBroadcast();

        waitFor(() -> text(widget, R.id.widgetLastUpdated).equals(tokyoTime(refreshed)));
    }

    @Test
    public void weatherWithNoRefreshTimeRedrawsTheWidget() throws Exception {
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString("free_widget_config", "0").apply();
        // Made first, so that only the refresh draws the weather.
        int widget = widgets.createWidget(FreeAppWidget.class, R.layout.widget_free);
        storeTokyo(0);
        // The update has no where clause, so it clears lastRefeshed on every row, and Tokyo is the
        // only one.
        UpdateBuilder<WeatherDataObject, ?> noTime = DbUtils.getWeatherDao(context).updateBuilder();
        noTime.updateColumnValue("lastRefeshed", null).update();

        refreshBroadcast();

        waitFor(() -> text(widget, R.id.widgetCity).equals("Tokyo"));
        assertEquals("Rain, 18° / 12°", text(widget, R.id.widgetWeather));
    }

    /** Enqueued as the app would: its WorkManager starts on first use, from the app's configuration. */
    private WorkInfo runWorker(Class<? extends ListenableWorker> worker) throws Exception {
        // Builds a one-time request and enqueues it. It then polls the request's WorkInfo until
        // its state is finished and returns that info.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(context).enqueue(request);
        UUID id = request.getId();
        // A one-slot array lets the lambda hand back the last WorkInfo it read.
        WorkInfo[] info = new WorkInfo[1];
        waitFor(() -> {
            try {
                info[0] = WorkManager.getInstance(context).getWorkInfoById(id).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return info[0] != null && info[0].getState().isFinished();
        });
        return info[0];
    }

    @Test
    public void lastUpdatedWorkerRewritesThePremiumWidgetsLabelAndSucceeds() throws Exception {
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString("premium_widget_config", "0").apply();
        long refreshed = storeTokyo(2 * HOUR);
        int premium = widgets.createWidget(PremiumAppWidget.class, R.layout.widget_premium);
        // The free widget is created alongside so the test can show the worker rewrites only the
        // premium widget's label.
        int free = widgets.createWidget(FreeAppWidget.class, R.layout.widget_free);

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(WidgetLastUpdatedWorker.class).getState());

        assertEquals(tokyoTime(refreshed), text(premium, R.id.widgetLastUpdated));
        assertEquals("Tokyo", text(premium, R.id.widgetCity));
        assertEquals("", text(free, R.id.widgetLastUpdated));
    }

    private File uploaded() {
        // The file the upload produces under the app's files directory.
        return new File(context.getFilesDir(), "firebase_storage/log-bucket.example/bug_reports/boo-1.0.log");
    }

    @Test
    public void logUploadWorkerUploadsTheLogOnceAndNothingWithoutOne() throws Exception {
        // With no log file the worker still succeeds and uploads nothing, yet it sets
        // log_upload_attempted to 1.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(LogUploadWorker.class).getState());
        Thread.sleep(200);
        idle();
        assertFalse(uploaded().exists());
        assertEquals(1, context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("log_upload_attempted", 0));

        File log = new File(Utilities.getLogDirectory(context), "logV2.txt");
        try (FileWriter out = new FileWriter(log)) {
            out.write("the app's log\n");
        }
        // The singletons are cleared again, so the second run gets a fresh WorkManager, now with a
        // log on disk.
        freshSingletons();
        runWorker(LogUploadWorker.class);
        waitFor(() -> uploaded().exists() && new String(readAll(log)).contains("log sent"));
        // The extra wait lets any repeated upload append a second "log sent" before the check.
        Thread.sleep(300);
        idle();

        assertTrue(new String(readAll(uploaded())).startsWith("the app's log"));
        String lines = new String(readAll(log));
        // Equal first and last positions mean "log sent" appears exactly once.
        assertEquals(lines.indexOf("log sent"), lines.lastIndexOf("log sent"));
    }

    private static byte[] readAll(File file) {
        // An unreadable or missing file gives an empty array, so waitFor predicates read false
        // instead of throwing.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }
}
