/*
 * Carries a flat set of strings, counters, coordinates, dates and timestamp lists as a plain bean
 * that persists itself to one file in the app's private storage using Java serialization. Callers
 * build or load an instance, change it through the setters, and call save to overwrite the stored
 * copy; load reads it back or returns null. Every field, including the lists, is written as part
 * of the object graph, so each stored value must itself be serializable.
 */
package com.midavia.weatherapps.db.firebase;

import android.content.Context;

import common.ErrorLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class FIRBUser implements Serializable
{
	/**
	 * Static, so it is not part of the serialized state. load and save both use this name, and
	 * renaming it leaves any file written under the old name unread.
	 */
	static private String objectFilename = "FIRBUser";

	/**
	 * No serialVersionUID is declared, so the stream identity is computed from the class shape.
	 * Adding, removing or retyping a field can make a file saved earlier unreadable, and load then
	 * returns null.
	 */
	private String adIdType;
	private String advertisingId;
	private int appBuild;
	private String appKey;
	private String OSVersion;
	private int bannerAds;
	private String country;
	private Date createdAtDate;
	private Timestamp createdAtTimestamp;
	private String currentVersion;
	private Timestamp dataAgreementOptInTimestamp_v1;
	private Timestamp dataAgreementOptOutTimestamp_v1;
	private String device;
	private Date enteredMyThemes;
	private Date enteredStoreDate;
	/**
	 * These lists are stored and returned by reference with no copy, so changes made through a
	 * getter's result are written by the next save. A null list is written as null, and a
	 * non-serializable list implementation makes save throw.
	 */
	private List<Timestamp> freeApiArray;
	private List<Timestamp> freeApiFailArray;
	private Timestamp installTimeFreeWidget;
	private Timestamp installTimePremiumWidget;
	private String installVersion;
	private int interstitialAds;
	/**
	 * A primitive, so it defaults to false and is never null; the boxed getter and setter convert
	 * to and from it.
	 */
	private boolean isBetaTester;
	private String language;
	/**
	 * Unset coordinates and counters read as 0, and unset strings, dates and timestamps read as
	 * null. A fresh instance therefore cannot tell a zero value from one that was never set.
	 */
	private double latitude;
	private double longitude;
	private String manufacturer;
	private int nativeAds;
	private int nativeAdsB;
	private String oneSignalUID;
	private List<Timestamp> premiumApiArray;
	private String pushTags;
	private String pushToken;
	private int sessions;
	private int shareClicked;
	private int shareConfirmed;
	private String timeZone;
	private Date updatedAtDate;
	private Timestamp updatedAtTimestamp;
	private String userId;

	/**
	 * These four counters are long while the other counters are int; nothing here checks bounds,
	 * and save writes whatever value is held.
	 */
	private long freeWidgetSessionCount;
	private long premiumWidgetSessionCount;
	private long clickCountFreeWidget;
	private long clickCountPremiumWidget;

	public String getAdIdType()
	{
		return adIdType;
	}

	public String getAdvertisingId()
	{
		return advertisingId;
	}

	public int getAppBuild()
	{
		return appBuild;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public int getBannerAds()
	{
		return bannerAds;
	}

	public long getClickCountFreeWidget()
	{
		return clickCountFreeWidget;
	}

	public long getClickCountPremiumWidget()
	{
		return clickCountPremiumWidget;
	}

	public String getCountry()
	{
		return country;
	}

	public Date getCreatedAtDate()
	{
		return createdAtDate;
	}

	public Timestamp getCreatedAtTimestamp()
	{
		return createdAtTimestamp;
	}

	public String getCurrentVersion()
	{
		return currentVersion;
	}

	public Timestamp getDataAgreementOptInTimestamp_v1()
	{
		return dataAgreementOptInTimestamp_v1;
	}

	public Timestamp getDataAgreementOptOutTimestamp_v1()
	{
		return dataAgreementOptOutTimestamp_v1;
	}

	public String getDevice()
	{
		return device;
	}

	public Date getEnteredMyThemes()
	{
		return enteredMyThemes;
	}

	public Date getEnteredStoreDate()
	{
		return enteredStoreDate;
	}

	public List<Timestamp> getFreeApiArray()
	{
		return freeApiArray;
	}

	public List<Timestamp> getFreeApiFailArray()
	{
		return freeApiFailArray;
	}

	public long getFreeWidgetSessionCount()
	{
		return freeWidgetSessionCount;
	}

	public Timestamp getInstallTimeFreeWidget()
	{
		return installTimeFreeWidget;
	}

	public Timestamp getInstallTimePremiumWidget()
	{
		return installTimePremiumWidget;
	}

	public String getInstallVersion()
	{
		return installVersion;
	}

	public int getInterstitialAds()
	{
		return interstitialAds;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null.
	 */
	public Boolean getIsBetaTester()
	{
		return isBetaTester;
	}

	public String getLanguage()
	{
		return language;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public int getNativeAds()
	{
		return nativeAds;
	}

	public int getNativeAdsB()
	{
		return nativeAdsB;
	}

	public String getOSVersion()
	{
		return OSVersion;
	}

	public String getOneSignalUID()
	{
		return oneSignalUID;
	}

	public List<Timestamp> getPremiumApiArray()
	{
		return premiumApiArray;
	}

	public long getPremiumWidgetSessionCount()
	{
		return premiumWidgetSessionCount;
	}

	public String getPushTags()
	{
		return pushTags;
	}

	public String getPushToken()
	{
		return pushToken;
	}

	public int getSessions()
	{
		return sessions;
	}

	public int getShareClicked()
	{
		return shareClicked;
	}

	public int getShareConfirmed()
	{
		return shareConfirmed;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public Date getUpdatedAtDate()
	{
		return updatedAtDate;
	}

	public Timestamp getUpdatedAtTimestamp()
	{
		return updatedAtTimestamp;
	}

	public String getUserId()
	{
		return userId;
	}

	/**
	 * Returns null on any failure, so callers must treat null as having no saved instance.
	 * Failures include a file that does not exist yet, an unreadable or incompatible stream, and a
	 * stored object of another class, which the cast rejects with a ClassCastException caught
	 * here.
	 */
	public static FIRBUser load(Context context)
	{
		try (FileInputStream file = context.openFileInput(objectFilename);
			 ObjectInputStream objectInputStream = new ObjectInputStream(file))
		{
			FIRBUser result = null;
			result = (FIRBUser) objectInputStream.readObject();

			objectInputStream.close();
			file.close();

			return result;
		}
		catch (Exception e)
		{
			ErrorLogger.d(e);

			return null;
		}
	}

	/**
	 * MODE_PRIVATE truncates the file, so each save replaces the previous copy in full. Unlike
	 * load, errors propagate as IOException, including NotSerializableException for a value that
	 * cannot be serialized. A failure midway can leave a partly written file, which load then
	 * answers with null.
	 */
	public void save(Context context) throws IOException
	{
		try (FileOutputStream file = context.openFileOutput(objectFilename, Context.MODE_PRIVATE);
			 ObjectOutputStream objectOutputStream = new ObjectOutputStream(file))
		{
			// Writes the whole object graph reachable from this instance as one record, with the
			// dates, timestamps and lists in the same stream.
			objectOutputStream.writeObject(this);
			objectOutputStream.close();
			file.close();
		}
	}

	public void setAdIdType(String adIdType)
	{
		this.adIdType = adIdType;
	}

	public void setAdvertisingId(String advertisingId)
	{
		this.advertisingId = advertisingId;
	}

	public void setAppBuild(int appBuild)
	{
		this.appBuild = appBuild;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public void setBannerAds(int bannerAds)
	{
		this.bannerAds = bannerAds;
	}

	public void setClickCountFreeWidget(long clickCountFreeWidget)
	{
		this.clickCountFreeWidget = clickCountFreeWidget;
	}

	public void setClickCountPremiumWidget(long clickCountPremiumWidget)
	{
		this.clickCountPremiumWidget = clickCountPremiumWidget;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCreatedAtDate(Date createdAtDate)
	{
		this.createdAtDate = createdAtDate;
	}

	public void setCreatedAtTimestamp(Timestamp createdAtTimestamp)
	{
		this.createdAtTimestamp = createdAtTimestamp;
	}

	public void setCurrentVersion(String currentVersion)
	{
		this.currentVersion = currentVersion;
	}

	public void setDataAgreementOptInTimestamp_v1(Timestamp dataAgreementOptInTimestamp_v1)
	{
		this.dataAgreementOptInTimestamp_v1 = dataAgreementOptInTimestamp_v1;
	}

	public void setDataAgreementOptOutTimestamp_v1(Timestamp dataAgreementOptOutTimestamp_v1)
	{
		this.dataAgreementOptOutTimestamp_v1 = dataAgreementOptOutTimestamp_v1;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	public void setEnteredMyThemes(Date enteredMyThemes)
	{
		this.enteredMyThemes = enteredMyThemes;
	}

	public void setEnteredStoreDate(Date enteredStoreDate)
	{
		this.enteredStoreDate = enteredStoreDate;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list show here and in the next save.
	 */
	public void setFreeApiArray(List<Timestamp> freeApiArray)
	{
		this.freeApiArray = freeApiArray;
	}

	public void setFreeApiFailArray(List<Timestamp> freeApiFailArray)
	{
		this.freeApiFailArray = freeApiFailArray;
	}

	public void setFreeWidgetSessionCount(long freeWidgetSessionCount)
	{
		this.freeWidgetSessionCount = freeWidgetSessionCount;
	}

	public void setInstallTimeFreeWidget(Timestamp installTimeFreeWidget)
	{
		this.installTimeFreeWidget = installTimeFreeWidget;
	}

	public void setInstallTimePremiumWidget(Timestamp installTimePremiumWidget)
	{
		this.installTimePremiumWidget = installTimePremiumWidget;
	}

	public void setInstallVersion(String installVersion)
	{
		this.installVersion = installVersion;
	}

	public void setInterstitialAds(int interstitialAds)
	{
		this.interstitialAds = interstitialAds;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
	 * flag.
	 */
	public void setIsBetaTester(Boolean betaTester)
	{
		isBetaTester = betaTester;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	public void setNativeAds(int nativeAds)
	{
		this.nativeAds = nativeAds;
	}

	public void setNativeAdsB(int nativeAdsB)
	{
		this.nativeAdsB = nativeAdsB;
	}

	public void setOSVersion(String OSVersion)
	{
		this.OSVersion = OSVersion;
	}

	public void setOneSignalUID(String oneSignalUID)
	{
		this.oneSignalUID = oneSignalUID;
	}

	public void setPremiumApiArray(List<Timestamp> premiumApiArray)
	{
		this.premiumApiArray = premiumApiArray;
	}

	public void setPremiumWidgetSessionCount(long premiumWidgetSessionCount)
	{
		this.premiumWidgetSessionCount = premiumWidgetSessionCount;
	}

	public void setPushTags(String pushTags)
	{
		this.pushTags = pushTags;
	}

	public void setPushToken(String pushToken)
	{
		this.pushToken = pushToken;
	}

	/**
	 * Stores the value as given; nothing here increments it, so callers must read, add and set the
	 * count themselves.
	 */
	public void setSessions(int sessions)
	{
		this.sessions = sessions;
	}

	public void setShareClicked(int shareClicked)
	{
		this.shareClicked = shareClicked;
	}

	public void setShareConfirmed(int shareConfirmed)
	{
		this.shareConfirmed = shareConfirmed;
	}

	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * Each Date and Timestamp pair holds two independent fields; setting one does not update the
	 * other.
	 */
	public void setUpdatedAtDate(Date updatedAtDate)
	{
		this.updatedAtDate = updatedAtDate;
	}

	public void setUpdatedAtTimestamp(Timestamp updatedAtTimestamp)
	{
		this.updatedAtTimestamp = updatedAtTimestamp;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
