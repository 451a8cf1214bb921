/*
 * Exercises the app's ORMLite storage under Robolectric: a fresh Database_Helper writing and
 * reading every model, an upgrade from a hand-built version 3 schema, DbUtils taking weather
 * records out of the database, and FIRBUser's file-based profile. Two tests build their own
 * Database_Helper and close it. The other two go through DbUtils, whose static helper is released
 * after each test. The location and count helpers supply a sample weather row and a raw row count
 * used by several tests.
 */
package com.midavia.weatherapps.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alerts.WeatherAlert;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.midavia.weatherapps.db.firebase.FIRBUser;
import com.midavia.weatherapps.db.models.InAppMessage;
import com.midavia.weatherapps.db.models.PurchasedThemes;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectHour;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test. DbUtils keeps its helper in a static field that outlives the test, so
     * releasing it and clearing the field stops the next test's DbUtils calls from reusing it.
     */
    @After
    public void releaseTheSharedHelper() {
        if (DbUtils.databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            DbUtils.databaseHelper = null;
        }
    }

    /**
     * The time zone and last-refreshed value are set here on purpose.
     * recordsKeepCityLatAndLngAndTheWeatherTablesAreEmptied checks that the time zone does not
     * survive getRecordsFromOrmLite.
     */
    private static WeatherDataObject location(String city, double lat, double lng) {
        WeatherDataObject location = new WeatherDataObject();
        location.setCity(city);
        location.setLat(lat);
        location.setLng(lng);
        location.setTimeZone("Europe/Paris");
        location.setLastRefeshed("1700000000000");
        return location;
    }

    /**
     * Counts rows with raw SQL, so the check needs no DAO for the table. moveToFirst succeeds even
     * on an empty table, because COUNT(*) always yields one row; the cursor is closed by
     * try-with-resources.
     */
    private static long count(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM `" + table + "`", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void newInstallCreatesEveryTableAndTheDaosStoreAndReadEachModel() throws Exception {
        Database_Helper helper = new Database_Helper(context);
        helper.getWeatherDao().create(location("Paris", 48.85, 2.35));
        WeatherDataObjectDay day = new WeatherDataObjectDay();
        day.setHigh("21", WeatherDataObject.Units.METRIC);
        helper.getDayDao().create(day);
        WeatherDataObjectHour hour = new WeatherDataObjectHour();
        hour.setTemp("19", WeatherDataObject.Units.METRIC);
        helper.getHourDao().create(hour);
        helper.getWeatherAlertDao().create(new WeatherAlert(1, "Storm", "Strong winds", 1700000000000L));
        InAppMessage message = new InAppMessage();
        message.setTitle("Hello");
        helper.getInformationDao().create(message);
        helper.getThemeDao().create(new PurchasedThemes("rainy_pack", 1700000000000L));

        assertTrue(context.getDatabasePath("messages.db").exists());
        assertEquals("Paris", helper.getWeatherDao().queryForAll().get(0).getCity());
        assertEquals("21", helper.getDayDao().queryForAll().get(0).getHigh(WeatherDataObject.Units.METRIC));
        assertEquals("19", helper.getHourDao().queryForAll().get(0).getTemp(WeatherDataObject.Units.METRIC));
        assertEquals("Storm", helper.getWeatherAlertDao().queryForAll().get(0).getTitle());
        assertEquals("Hello", helper.getInformationDao().queryForAll().get(0).getTitle());
        assertEquals("rainy_pack", helper.getThemeDao().queryForAll().get(0).getThemeId());
        helper.close();
    }

    @Test
    public void upgradeFromVersionThreeAddsTheIndexColumnKeepsWeatherAndEmptiesMessagesAndThemes() throws Exception {
        Database_Helper helper = new Database_Helper(context);
        helper.getWeatherDao().create(location("Oslo", 59.91, 10.75));
        helper.getInformationDao().create(new InAppMessage());
        helper.getThemeDao().create(new PurchasedThemes("snowy_pack", 1L));
        // Back to the version 3 schema: the weather table without its index column.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("ALTER TABLE `weatherdataobject` DROP COLUMN `index`");
        // Lowering the stored user version makes the next open see an older database, so
        // SQLiteOpenHelper takes the upgrade path instead of create.
        db.setVersion(3);
        helper.close();

        helper = new Database_Helper(context);
        db = helper.getWritableDatabase();
        // The re-added index column must read 0 for the surviving Oslo row. The message and theme
        // tables must be emptied, and the version must end at 4.
        try (Cursor cursor = db.rawQuery("SELECT `index`, `city` FROM `weatherdataobject`", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0));
            assertEquals("Oslo", cursor.getString(1));
        }
        assertEquals(0, count(db, "inappmessage"));
        assertEquals(0, count(db, "purchasedthemes"));
        assertEquals(4, db.getVersion());
        helper.close();
    }

    @Test
    public void recordsKeepCityLatAndLngAndTheWeatherTablesAreEmptied() throws Exception {
        // With no weather rows, getRecordsFromOrmLite returns null rather than an empty list.
        assertNull(DbUtils.getRecordsFromOrmLite(context));

        DbUtils.getWeatherDao(context).create(location("Paris", 48.85, 2.35));
        DbUtils.getWeatherDao(context).create(location("Lima", -12.04, -77.04));
        DbUtils.getDayDao(context).create(new WeatherDataObjectDay());
        DbUtils.getHourDao(context).create(new WeatherDataObjectHour());
        DbUtils.getWeatherAlertDao(context).create(new WeatherAlert(1, "Heat", "Hot", 1L));

        // Returns the rows in insertion order, with city, lat and lng kept and the time zone
        // dropped. It also empties the weather, day, hour and alert tables.
        List<WeatherDataObject> records = DbUtils.getRecordsFromOrmLite(context);

        assertEquals(2, records.size());
        assertEquals("Lima", records.get(1).getCity());
        // A delta of 0 demands that the coordinates come back exactly as stored.
        assertEquals(-12.04, records.get(1).getLat(), 0);
        assertEquals(-77.04, records.get(1).getLng(), 0);
        assertNull(records.get(1).getTimeZone());
        assertEquals(0, DbUtils.getWeatherDao(context).countOf());
        assertEquals(0, DbUtils.getDayDao(context).countOf());
        assertEquals(0, DbUtils.getHourDao(context).countOf());
        assertEquals(0, DbUtils.getWeatherAlertDao(context).countOf());
    }

    @Test
    public void userProfileSavesAndLoadsAndAMissingOrBrokenFileLoadsAsNull() throws Exception {
        // No profile file exists yet, so load returns null.
        assertNull(FIRBUser.load(context));

        FIRBUser user = new FIRBUser();
        user.setUserId("user-1");
        user.setSessions(3);
        user.save(context);
        FIRBUser loaded = FIRBUser.load(context);
        assertEquals("user-1", loaded.getUserId());
        assertEquals(3, loaded.getSessions());

        // Overwrites the file under the name FIRBUser with text that is not a profile; load must
        // then return null rather than throw.
        try (FileOutputStream out = context.openFileOutput("FIRBUser", Context.MODE_PRIVATE)) {
            out.write("not a profile".getBytes());
        }
        assertNull(FIRBUser.load(context));
    }
}
