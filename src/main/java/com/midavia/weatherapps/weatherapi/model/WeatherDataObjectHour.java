/*
 * Carries one forecast hour between the code that fills it and an ORMLite table, with plain
 * getters and setters and one unit-switched pair for temperature. getTemp and setTemp send METRIC
 * to the metric column and every other unit, null included, to the US column, so each system is
 * written on its own. The night flag and the millisecond timestamp are persisted alongside the
 * text values.
 */
package com.midavia.weatherapps.weatherapi.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * One forecast hour, stored in its own table as the day is, with the same two values (condition
 * code, snow) kept in memory only. Temperature is held once per unit system. Unset values read "--", the condition reads "Unknown"/"unknown", and the timestamp reads 0.
 */
public class WeatherDataObjectHour {

    /**
     * ORMLite assigns this when the row is created; unlike the day type, this class offers no
     * accessor for it.
     */
    @DatabaseField(generatedId = true, columnName = "tableid")
    private int tableId;

    @DatabaseField(columnName = "mHour")
    private String mHour = "--";

    /**
     * Capitalised "Unknown", while the icon and code default to lowercase "unknown", so any string
     * comparison against these defaults must match each one's case.
     */
    @DatabaseField(columnName = "mCurrentCondition")
    private String mCurrentCondition = "Unknown";
    @DatabaseField(columnName = "mConditionIcon")
    private String mConditionIcon = "unknown";
    private String mConditionCode = "unknown";

    @DatabaseField(columnName = "mTempMetric")
    private String mTempMetric = "--";
    @DatabaseField(columnName = "mTempUS")
    private String mTempUS = "--";
    /**
     * Defaults to "--" here, whereas the day type starts its chance of precipitation at "0".
     */
    @DatabaseField(columnName = "mPop")
    private String mPop = "--";

    /**
     * Persisted, so unlike the snow flag it survives a reload from the table.
     */
    @DatabaseField(columnName = "mIsNight")
    private boolean mIsNight = false;
    private boolean mPrecipTypeIsSnow = false;

    /**
     * Stays 0 when never set, which is also what a row saved without a timestamp gives back.
     */
    @DatabaseField(columnName = "mTimestampInMilli")
    private long mTimestampInMilli = 0;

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

    public String getHour() {
        return mHour;
    }

    public void setHour(String mHour) {
        this.mHour = mHour;
    }

    public boolean isNight() {
        return mIsNight;
    }

    public void setNight(boolean mIsNight) {
        this.mIsNight = mIsNight;
    }

    public String getPop() {
        return mPop;
    }

    public void setPop(String mPop) {
        this.mPop = mPop;
    }

    public boolean isPrecipTypeSnow() {
        return mPrecipTypeIsSnow;
    }

    public void setPrecipTypeIsSnow(boolean precipTypeIsSnow) {
        this.mPrecipTypeIsSnow = precipTypeIsSnow;
    }

    /**
     * E.g. after setTemp("21", METRIC), getTemp with any non-METRIC unit still returns "--",
     * because only the metric column was written.
     */
    public String getTemp(WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            return mTempMetric;
        } else {
            return mTempUS;
        }
    }

    public void setTemp(String mTemp, WeatherDataObject.Units unit) {
        if (unit == WeatherDataObject.Units.METRIC) {
            this.mTempMetric = mTemp;
        } else {
            this.mTempUS = mTemp;
        }
    }

    public long getTimestampInMilli() {
        return mTimestampInMilli;
    }

    public void setTimestampInMilli(long mTimestampInMilli) {
        this.mTimestampInMilli = mTimestampInMilli;
    }

    @Override
    public String toString() {
        // The text begins with ", " straight after the brace, shows the timestamp in quotes, and
        // leaves out tableId and the snow flag.
        return "WeatherDataObjectHour{" +
                ", mHour='" + mHour + '\'' +
                ", mCurrentCondition='" + mCurrentCondition + '\'' +
                ", mConditionIcon='" + mConditionIcon + '\'' +
                ", mConditionCode='" + mConditionCode + '\'' +
                ", mTempMetric='" + mTempMetric + '\'' +
                ", mTempUS='" + mTempUS + '\'' +
                ", mPop='" + mPop + '\'' +
                ", mTimestampInMilli='" + mTimestampInMilli + '\'' +
                ", mIsNight=" + mIsNight +
                '}';
    }
}
