/*
 * Holds one bought theme as a database row. The two-argument constructor fills it for inserting,
 * ORMLite uses the empty one for rows it reads, and only the theme id is read back here.
 */
package com.midavia.weatherapps.db.models;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite entity for a theme the user bought.
 */
public class PurchasedThemes {

    /**
     * Assigned by the database on insert, so it stays 0 until then.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "themeId")
    private String themeId;

    @DatabaseField(columnName = "purchaseDate")
    private long purchaseDate;

    public PurchasedThemes() {
    }

    public PurchasedThemes(String themeId, long purchaseDate) {
        this.themeId = themeId;
        this.purchaseDate = purchaseDate;
    }

    public String getThemeId() {
        return themeId;
    }
}
