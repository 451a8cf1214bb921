/*
 * Gives static access to the weather tables. It keeps one shared database helper for the process
 * and wraps the helper's DAO getters so that callers get null instead of a SQLException.
 * getRecordsFromOrmLite reads the stored locations and reduces each one to city and coordinates.
 * It then empties the weather, hour, alert and day tables, so calling it is destructive and the
 * returned list is all that remains of those rows.
 */
package com.midavia.weatherapps.db;

import alerts.WeatherAlert;

import android.content.Context;

import common.ErrorLogger;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectHour;

import java.util.ArrayList;
import java.util.List;

public class DbUtils
{
	/**
	 * Set from OpenHelperManager on the first getHelper call and never released here; the context
	 * passed on later calls is ignored.
	 */
	static Database_Helper databaseHelper = null;

	/**
	 * Returns null if the DAO cannot be created, so callers must check before use.
	 */
	public static Dao<WeatherDataObjectDay, Integer> getDayDao(Context ctx)
	{
		try
		{
			return getHelper(ctx).getDayDao();
		}
		catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static Database_Helper getHelper(Context ctx)
	{
		if (databaseHelper == null)
		{
			databaseHelper = OpenHelperManager.getHelper(ctx, Database_Helper.class);
		}
		return databaseHelper;
	}

	public static Dao<WeatherDataObjectHour, Integer> getHourDao(Context ctx)
	{
		try
		{
			return getHelper(ctx).getHourDao();
		}
		catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Example: three stored rows give a list of three new objects that hold only city, lat and
	 * lng, and all four tables are left empty. Returns null when the table is empty or the weather
	 * DAO is null. It also returns null when a later step throws, even if some tables were already
	 * cleared.
	 */
	public static List<WeatherDataObject> getRecordsFromOrmLite(Context ctx)
	{
		List<WeatherDataObject> objects = new ArrayList<>();
		List<WeatherDataObject> locations = new ArrayList<>();

		try
		{
			Dao<WeatherDataObject, Integer> weatherDao = getWeatherDao(ctx);
			if (weatherDao != null) objects = weatherDao.queryForAll();

			if (objects == null || objects.size() == 0)
			{
				return null;
			}

			for (WeatherDataObject item : objects)
			{
				// A failure while copying one row is logged and that row is skipped, so the result
				// can be shorter than the table.
				try
				{
					WeatherDataObject object = new WeatherDataObject();
					object.setCity(item.getCity());
					object.setLat(item.getLat());
					object.setLng(item.getLng());
					locations.add(object);
				}
				catch (Exception e)
				{
					ErrorLogger.d(e);
				}
			}

			// If one of these getters returns null, the getConnectionSource call below throws, and
			// the outer catch turns that into a null result.
			Dao<WeatherDataObjectDay, Integer> dayDao = getDayDao(ctx);
			Dao<WeatherDataObjectHour, Integer> hourDao = getHourDao(ctx);
			Dao<WeatherAlert, Integer> weatherAlertDao = getWeatherAlertDao(ctx);

			// Clearing starts only after the copies are built; the copies are new objects, so they
			// stay valid once the rows are gone.
			TableUtils.clearTable(weatherDao.getConnectionSource(), WeatherDataObject.class);
			TableUtils.clearTable(hourDao.getConnectionSource(), WeatherDataObjectHour.class);
			TableUtils.clearTable(weatherAlertDao.getConnectionSource(), WeatherAlert.class);
			TableUtils.clearTable(dayDao.getConnectionSource(), WeatherDataObjectDay.class);

			return locations;
		}
		catch (Exception e)
		{
			ErrorLogger.d(e);
		}

		return null;
	}

	public static Dao<WeatherAlert, Integer> getWeatherAlertDao(Context ctx)
	{
		try
		{
			return getHelper(ctx).getWeatherAlertDao();
		}
		catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static Dao<WeatherDataObject, Integer> getWeatherDao(Context ctx)
	{
		try
		{
			return getHelper(ctx).getWeatherDao();
		}
		catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
