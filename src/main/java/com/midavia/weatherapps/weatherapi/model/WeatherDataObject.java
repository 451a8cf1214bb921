package com.midavia.weatherapps.weatherapi.model;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

import common.AppPrefs;

/**
 * One stored location and its current weather report. Table "weatherdataobject"; version 4 of the
 * database adds the "index" column, the location's place in the user's list.
 */
public class WeatherDataObject {

    /** The unit system of a value that the models keep in both. */
    public enum Units {
        METRIC,
        US
    }

    /** A report counts as stale this long after its refresh, or after one minute in the min refresh mode. */
    private static final long STALE_AFTER_MILLIS = 60 * 60 * 1000L;
    private static final long STALE_AFTER_MILLIS_MIN_MODE = 60 * 1000L;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "index")
    private int index;

    @DatabaseField(columnName = "city")
    private String city;

    @DatabaseField(columnName = "country")
    private String country;

    @DatabaseField(columnName = "lat")
    private double lat;

    @DatabaseField(columnName = "lng")
    private double lng;

    /** The location's time zone id, such as "Europe/Paris". */
    @DatabaseField(columnName = "timeZone")
    private String timeZone;

    /** When the report was last refreshed, in milliseconds since the epoch, as text. */
    @DatabaseField(columnName = "lastRefeshed")
    private String lastRefeshed;

    /** When the weather was reported, in milliseconds since the epoch. */
    @DatabaseField(columnName = "reportedTime")
    private long reportedTime;

    public WeatherDataObject() {
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getLastRefeshed() {
        return lastRefeshed;
    }

    public void setLastRefeshed(String lastRefeshed) {
        this.lastRefeshed = lastRefeshed;
    }

    /** Minutes since the weather was reported. */
    public long getReportedReadTimeDelta() {
        return (System.currentTimeMillis() - reportedTime) / 60000L;
    }

    /** Whether the report is older than the refresh interval of the settings. */
    public boolean isWeatherDataStale(Context context) {
        long staleAfter = AppPrefs.getPreferences(context).getBoolean("min_refresh_mode", false)
                ? STALE_AFTER_MILLIS_MIN_MODE : STALE_AFTER_MILLIS;
        return lastRefeshed == null || System.currentTimeMillis() - Long.parseLong(lastRefeshed) > staleAfter;
    }
}
