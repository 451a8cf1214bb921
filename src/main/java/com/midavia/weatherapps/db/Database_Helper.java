/*
 * Opens the SQLite database through ORMLite and hands out one lazily created DAO per stored entity
 * type. onCreate builds six tables. onUpgrade drops and rebuilds the message and theme tables but
 * keeps the four weather tables and their rows, and it patches the weather table's schema when the
 * stored version is 3. Callers get DAOs from the getters, which all share the helper's connection
 * source.
 */
package com.midavia.weatherapps.db;

import alerts.WeatherAlert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.midavia.weatherapps.db.models.InAppMessage;
import com.midavia.weatherapps.db.models.PurchasedThemes;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectDay;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObjectHour;

import java.sql.SQLException;

public class Database_Helper extends OrmLiteSqliteOpenHelper
{
	/**
	 * Raising this number makes the platform call onUpgrade with the stored and new versions on
	 * the next open; a fresh install calls onCreate instead.
	 */
	private static final int DB_VERSION = 4;
	private static final String DB_NAME = "messages.db";

	/**
	 * Each DAO field starts null, is filled by its getter on first use and is then reused; the
	 * getters are not synchronized.
	 */
	private Dao<InAppMessage, Integer> informationDao;
	private Dao<PurchasedThemes, Integer> themeDao;
	private Dao<WeatherDataObject, Integer> weatherDao;
	private Dao<WeatherDataObjectDay, Integer> dayDao;
	private Dao<WeatherDataObjectHour, Integer> hourDao;
	private Dao<WeatherAlert, Integer> weatherAlertDao;

	public Database_Helper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The first call asks ORMLite for the DAO and caches it, so a SQLException can only come from
	 * that first call; the other five getters work the same way.
	 */
	public Dao<WeatherDataObjectDay, Integer> getDayDao() throws java.sql.SQLException
	{
		if (dayDao == null)
		{
			dayDao = getDao(WeatherDataObjectDay.class);
		}
		return dayDao;
	}

	public Dao<WeatherDataObjectHour, Integer> getHourDao() throws java.sql.SQLException
	{
		if (hourDao == null)
		{
			hourDao = getDao(WeatherDataObjectHour.class);
		}
		return hourDao;
	}

	public Dao<InAppMessage, Integer> getInformationDao() throws java.sql.SQLException
	{
		if (informationDao == null)
		{
			informationDao = getDao(InAppMessage.class);
		}
		return informationDao;
	}

	public Dao<PurchasedThemes, Integer> getThemeDao() throws java.sql.SQLException
	{
		if (themeDao == null)
		{
			themeDao = getDao(PurchasedThemes.class);
		}
		return themeDao;
	}

	public Dao<WeatherAlert, Integer> getWeatherAlertDao() throws java.sql.SQLException
	{
		if (weatherAlertDao == null)
		{
			weatherAlertDao = getDao(WeatherAlert.class);
		}
		return weatherAlertDao;
	}

	public Dao<WeatherDataObject, Integer> getWeatherDao() throws java.sql.SQLException
	{
		if (weatherDao == null)
		{
			weatherDao = getDao(WeatherDataObject.class);
		}
		return weatherDao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			// Both plain creates share one try with the weather tables. If either table already
			// exists, the SQLException skips every later create in this block and is only printed.
			TableUtils.createTable(connectionSource, InAppMessage.class);
			TableUtils.createTable(connectionSource, PurchasedThemes.class);

			// The IfNotExists form lets onUpgrade call onCreate without touching weather tables
			// that already exist, so their rows survive an upgrade.
			TableUtils.createTableIfNotExists(connectionSource, WeatherDataObject.class);
			TableUtils.createTableIfNotExists(connectionSource, WeatherDataObjectDay.class);
			TableUtils.createTableIfNotExists(connectionSource, WeatherDataObjectHour.class);
			TableUtils.createTableIfNotExists(connectionSource, WeatherAlert.class);

		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// With ignoreErrors set to true, dropping a table that is missing does not fail.
			// Dropping these tables lets the plain createTable in onCreate succeed afterwards, but
			// their rows do not survive an upgrade.
			TableUtils.dropTable(connectionSource, InAppMessage.class, true);
			TableUtils.dropTable(connectionSource, PurchasedThemes.class, true);

			// Only an upgrade from exactly version 3 adds the `index` column; existing rows read 0
			// from its default.
			if(oldVersion == 3)
			{
				getWeatherDao().executeRawNoArgs("ALTER TABLE `weatherdataobject` ADD COLUMN `index` INTEGER DEFAULT 0;");
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// Runs even when the steps above failed, recreating the dropped tables and any missing
		// weather tables.
		onCreate(database, connectionSource);
	}
}
