/*
 * OrmLite-mapped row for one in-app message: each field maps to the column named in its
 * annotation, and the integer key is generated by the database when the row is created. Every
 * value except the key and the test flag is held as a String, including dates, colors and the read
 * flag, so any parsing into dates, colors or booleans is left to callers. OrmLite builds instances
 * through the no-argument constructor when reading rows. The full constructor fills every column
 * but the key, which stays 0 until the object is created in the table.
 */
package com.midavia.weatherapps.db.models;

import com.j256.ormlite.field.DatabaseField;

public class InAppMessage {

    /**
     * Assigned by the database on create because of generatedId; a new object holds 0 until then,
     * and OrmLite finds the row to update or delete by this value.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Public, unlike every other field, so callers can read or write it directly as well as
     * through getMessageId and setMessageId; it is separate from the generated id.
     */
    @DatabaseField(columnName = "messageId")
    public String messageId;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "message")
    private String message;

    @DatabaseField(columnName = "appKey")
    private String appKey;

    @DatabaseField(columnName = "buttonColor")
    private String buttonColor;

    @DatabaseField(columnName = "callToAction")
    private String callToAction;

    @DatabaseField(columnName = "expirationDate")
    private String expirationDate;

    @DatabaseField(columnName = "sentDate")
    private String sentDate;

    @DatabaseField(columnName = "targetVersion")
    private String targetVersion;

    @DatabaseField(columnName = "titleColor")
    private String titleColor;

    /**
     * The column names are fixed by columnName, so renaming this field or ImageURL in Java does
     * not rename the stored column.
     */
    @DatabaseField(columnName = "URL")
    private String URL;

    @DatabaseField(columnName = "userType")
    private String userType;

    @DatabaseField(columnName = "activeDate")
    private String activeDate;

    @DatabaseField(columnName = "ImageURL")
    private String ImageURL;

    @DatabaseField(columnName = "language")
    private String language;

    @DatabaseField(columnName = "platform")
    private String platform;

    /**
     * The only boolean column; every other flag-like value, such as isread, is stored as text.
     */
    @DatabaseField(columnName = "test")
    private boolean test;

    /**
     * Kept as a String rather than a boolean, so whatever text callers store here is what they
     * must compare against when reading it back.
     */
    @DatabaseField(columnName = "isread")
    private String isread;

    /**
     * Takes seventeen Strings and a boolean in a fixed order, so callers must pass them exactly in
     * this order; usertype and imageURl land in userType and ImageURL, and id is not set here.
     */
    public InAppMessage(String messageId, String title, String message, String appKey, String buttonColor, String callToAction, String expirationDate, String sentDate, String targetVersion, String titleColor, String URL, String usertype, String activeDate, String imageURl, String language, String platform, boolean test, String isread) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.appKey = appKey;
        this.buttonColor = buttonColor;
        this.callToAction = callToAction;
        this.expirationDate = expirationDate;
        this.sentDate = sentDate;
        this.targetVersion = targetVersion;
        this.titleColor = titleColor;
        this.URL = URL;
        this.userType = usertype;
        this.activeDate = activeDate;
        this.ImageURL = imageURl;
        this.language = language;
        this.platform = platform;
        this.test = test;
        this.isread = isread;
    }

    /**
     * Needed by OrmLite to instantiate rows before filling fields from the result set.
     */
    public InAppMessage() {
    }

    public String getActiveDate() {
        return activeDate;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getId() {
        return id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getIsread() {
        return isread;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getURL() {
        return URL;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isTest() {
        return test;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Overwriting the generated key changes which row a later update or delete through OrmLite
     * will target.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
