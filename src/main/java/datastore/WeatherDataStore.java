package datastore;

import android.content.Context;

import com.midavia.weatherapps.db.DbUtils;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;

import common.ErrorLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The stored locations and their weather, in the order of the user's list.
 */
public class WeatherDataStore {
    private static WeatherDataStore instance;
    private final Context context;

    private WeatherDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeatherDataStore getInstance(Context context) {
        if (instance == null) instance = new WeatherDataStore(context);
        return instance;
    }

    /** The stored locations by their index; none when the database cannot be read. */
    public List<WeatherDataObject> getLocations() {
        try {
            return DbUtils.getWeatherDao(context).queryBuilder().orderBy("index", true).query();
        } catch (SQLException | RuntimeException e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
    }

    /** The stored locations, as a list the caller may change. */
    public ArrayList<WeatherDataObject> getWeatherDataList() {
        return new ArrayList<>(getLocations());
    }

    /** The location at index in the list. */
    public WeatherDataObject getWeatherData(int index) {
        return getLocations().get(index);
    }

    /** The first stored day of the location, or null. */
    public WeatherDataObjectDay getToday(WeatherDataObject location) {
        try {
            return DbUtils.getDayDao(context).queryBuilder().orderBy("mEpoch", true)
                    .where().eq("ownerid", location.getId()).queryForFirst();
        } catch (SQLException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * A calendar of the device's time zone that shows the wall-clock time of millis in the time zone
     * timeZoneId, so that formatting it in the device's zone gives the location's local time.
     */
    public Calendar toCalendar(long millis, String timeZoneId) {
        Calendar there = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        there.setTimeInMillis(millis);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(there.get(Calendar.YEAR), there.get(Calendar.MONTH), there.get(Calendar.DAY_OF_MONTH),
                there.get(Calendar.HOUR_OF_DAY), there.get(Calendar.MINUTE), there.get(Calendar.SECOND));
        return local;
    }
}
