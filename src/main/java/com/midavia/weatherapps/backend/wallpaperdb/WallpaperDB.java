package com.midavia.weatherapps.backend.wallpaperdb;

/**
 * The kinds of wallpaper the app draws.
 */
public class WallpaperDB {

    public enum WallpaperType {
        /** The premium widget's full-size picture. */
        STANDARD,
        /** The free widget's small picture. */
        WIDGET_SMALL
    }
}
