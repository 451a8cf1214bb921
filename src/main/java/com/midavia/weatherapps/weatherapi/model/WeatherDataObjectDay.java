/*
 * Holds one forecast day as an ORMLite table row, with every measurement kept as display text
 * rather than as a number. Each value that depends on the unit system is stored twice, once metric
 * and once US. Getter and setter pairs that take a WeatherDataObject.Units pick the column: METRIC
 * selects the metric field, and any other value, null included, selects the US one. The fields
 * without @DatabaseField, the condition code and the snow flag, live only in memory, so a row read
 * back from the table carries their defaults. Unset text reads "--", the icon and code read
 * "unknown", and the chance of precipitation reads "0".
 */
package com.midavia.weatherapps.weatherapi.model;

import com.j256.ormlite.field.DatabaseField;

public class WeatherDataObjectDay {

    private static final String TAG = "WeatherDataObjectDay";

    /**
     * ORMLite assigns this key when the row is created, so a fresh object holds the int default 0
     * until it has been saved.
     */
    @DatabaseField(generatedId = true, columnName = "tableid")
    private int tableId;

    /**
     * Persisted and printed by toString, but this class has no getter or setter for it, so here
     * its value only arrives when ORMLite fills the object from a row.
     */
    @DatabaseField(columnName = "mId")
    private String mId;

    /**
     * Stored as a plain int column with no foreign-key option, so the mapping itself ties it to no
     * other table; reads 0 until set.
     */
    @DatabaseField(columnName = "ownerid")
    private int ownerid;

    @DatabaseField(columnName = "mDay")
    private String mDay = "--";

    @DatabaseField(columnName = "mFullDay")
    private String mFullDay = "--";

    /**
     * Unlike the other text fields this one has no default, so it is null until set and toString
     * prints "null" for it.
     */
    @DatabaseField(columnName = "mCurrentCondition")
    private String mCurrentCondition;

    @DatabaseField(columnName = "mConditionIcon")
    private String mConditionIcon = "unknown";

    private String mConditionCode = "unknown";

    @DatabaseField(columnName = "mAvgHumidity")
    private String mAvgHumidity = "--";

    @DatabaseField(columnName = "mTextForecastMetric")
    private String mTextForecastMetric = "--";

    @DatabaseField(columnName = "mTextForecastUS")
    private String mTextForecastUS = "--";

    @DatabaseField(columnName = "mHighMetric")
    private String mHighMetric = "--";

    @DatabaseField(columnName = "mHighUS")
    private String mHighUS = "--";

    @DatabaseField(columnName = "mLowMetric")
    private String mLowMetric = "--";

    @DatabaseField(columnName = "mLowUS")
    private String mLowUS = "--";

    @DatabaseField(columnName = "mAvWindMetric")
    private String mAvWindMetric = "--";

    @DatabaseField(columnName = "mAvWindUS")
    private String mAvWindUS = "--";

    /**
     * Starts at "0" rather than "--", so an unset chance of precipitation still reads as a number.
     */
    @DatabaseField(columnName = "mPop")
    private String mPop = "0";

    @DatabaseField(columnName = "mPrecipAllDayMetric")
    private String mPrecipAllDayMetric = "--";

    @DatabaseField(columnName = "mPrecipAllDayUS")
    private String mPrecipAllDayUS = "--";

    @DatabaseField(columnName = "mSnowFallMetric")
    private String mSnowFallMetric = "--";

    @DatabaseField(columnName = "mSnowFallUS")
    private String mSnowFallUS = "--";

    /**
     * Kept in memory only, like the condition code, so a day loaded from the table reads false.
     */
    private boolean mPrecipTypeIsSnow = false;

    /**
     * Persisted as given; stays 0 when never set.
     */
    @DatabaseField(columnName = "mEpoch")
    private long mEpoch;

    /**
     * Returns the metric column for METRIC and the US column for anything else; e.g. after
     * setAvWind("10", METRIC) a read with a non-METRIC unit still returns "--".
     */
    public String getAvWind(WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            return mAvWindMetric;
        } else {
            return mAvWindUS;
        }
    }

    /**
     * Writes only the column for the given unit and leaves the other as it was, so callers set
     * each unit system in its own call.
     */
    public void setAvWind(String mAvWind, WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            this.mAvWindMetric = mAvWind;
        } else {
            this.mAvWindUS = mAvWind;
        }
    }

    public String getAvgHumidity() {
        return mAvgHumidity;
    }

    public void setAvgHumidity(String mAvgHumidity) {
        this.mAvgHumidity = mAvgHumidity;
    }

    public String getConditionCode() {
        return mConditionCode;
    }

    public void setConditionCode(String mConditionCode) {
        this.mConditionCode = mConditionCode;
    }

    public String getConditionIcon() {
        return mConditionIcon;
    }

    public void setConditionIcon(String mConditionIcon) {
        this.mConditionIcon = mConditionIcon;
    }

    public String getCurrentCondition() {
        return mCurrentCondition;
    }

    public void setCurrentCondition(String mCurrentCondition) {
        this.mCurrentCondition = mCurrentCondition;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public String getFullDay() {
        return mFullDay;
    }

    public void setFullDay(String mFullDay) {
        this.mFullDay = mFullDay;
    }

    /**
     * Same routing as getAvWind: METRIC reads mHighMetric, any other unit reads mHighUS.
     */
    public String getHigh(WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            return mHighMetric;
        } else {
            return mHighUS;
        }
    }

    /**
     * A null unit is not METRIC, so it stores into mHighUS.
     */
    public void setHigh(String mHigh, WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            this.mHighMetric = mHigh;
        } else {
            this.mHighUS = mHigh;
        }
    }

    /**
     * METRIC reads mLowMetric; any other unit, null included, reads mLowUS.
     */
    public String getLow(WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            return mLowMetric;
        } else {
            return mLowUS;
        }
    }

    public void setLow(String mLow, WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            this.mLowMetric = mLow;
        } else {
            this.mLowUS = mLow;
        }
    }

    public int getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(int ownerid) {
        this.ownerid = ownerid;
    }

    public String getPop() {
        return mPop;
    }

    public void setPop(String mPop) {
        this.mPop = mPop;
    }

    /**
     * METRIC reads the metric precipitation total; any other unit reads the US one, which stays
     * "--" if only the metric value was set.
     */
    public String getPrecipAllDay(WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            return mPrecipAllDayMetric;
        } else {
            return mPrecipAllDayUS;
        }
    }

    public void setPrecipAllDay(String precip, WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            this.mPrecipAllDayMetric = precip;
        } else {
            this.mPrecipAllDayUS = precip;
        }
    }

    /**
     * Same METRIC-or-else choice as the other unit getters, here between the two snowfall columns.
     */
    public String getSnowFall(WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            return mSnowFallMetric;
        } else {
            return mSnowFallUS;
        }
    }

    public void setSnowFall(String snowFall, WeatherDataObject.Units unit) {

        if (unit == WeatherDataObject.Units.METRIC) {
            this.mSnowFallMetric = snowFall;
        } else {
            this.mSnowFallUS = snowFall;
        }
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    /**
     * Both forecast texts are stored, so switching units needs no new fetch, only a read of the
     * other column.
     */
    public String getTextForecast(WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            return mTextForecastMetric;
        } else {
            return mTextForecastUS;
        }
    }

    public void setTextForecast(String textForecast, WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            this.mTextForecastMetric = textForecast;
        } else {
            this.mTextForecastUS = textForecast;
        }
    }

    /**
     * Because the flag is not persisted, this returns false for any day loaded from the table
     * until setPrecipTypeIsSnow is called again.
     */
    public boolean isPrecipTypeSnow() {
        return mPrecipTypeIsSnow;
    }

    public void setPrecipTypeIsSnow(boolean precipType) {
        this.mPrecipTypeIsSnow = precipType;
    }

    public long getEpoch() {
        return mEpoch;
    }

    public void setEpoch(long mEpoch) {
        this.mEpoch = mEpoch;
    }

    @Override
    public String toString() {
        // Prints every persisted column except mFullDay, plus the in-memory condition code; the
        // snow flag is not included.
        return "WeatherDataObjectDay{" +
                "tableId=" + tableId +
                ", mId='" + mId + '\'' +
                ", ownerid=" + ownerid +
                ", mDay='" + mDay + '\'' +
                ", mCurrentCondition='" + mCurrentCondition + '\'' +
                ", mConditionIcon='" + mConditionIcon + '\'' +
                ", mConditionCode='" + mConditionCode + '\'' +
                ", mHighMetric='" + mHighMetric + '\'' +
                ", mHighUS='" + mHighUS + '\'' +
                ", mLowMetric='" + mLowMetric + '\'' +
                ", mLowUS='" + mLowUS + '\'' +
                ", mPop='" + mPop + '\'' +
                ", mTextForecastMetric='" + mTextForecastMetric + '\'' +
                ", mTextForecastUS='" + mTextForecastUS + '\'' +
                ", mPrecipAllDayMetric='" + mPrecipAllDayMetric + '\'' +
                ", mPrecipAllDayUS='" + mPrecipAllDayUS + '\'' +
                ", mAvgHumidity='" + mAvgHumidity + '\'' +
                ", mAvWindMetric='" + mAvWindMetric + '\'' +
                ", mAvWindUS='" + mAvWindUS + '\'' +
                ", mSnowFallMetric='" + mSnowFallMetric + '\'' +
                ", mSnowFallUS='" + mSnowFallUS + '\'' +
                ", mEpoch=" + mEpoch +
                '}';
    }
}
