package com.midavia.weatherapps.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import common.AppPrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Country rules of the onboarding, the user's id, display units, messages and the app's log file.
 */
public class Utilities {
    /** The European Economic Area: the EU members, Iceland, Liechtenstein and Norway. */
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    /** Countries whose users skip the onboarding page and go to the widget config. */
    private static final Set<String> EXCLUDED_COUNTRIES = new HashSet<>(Arrays.asList("CN", "RU", "KR"));

    public static boolean isEeaCountry(String countryCode) {
        return countryCode != null && EEA_COUNTRIES.contains(countryCode.toUpperCase());
    }

    public static boolean isExcludedCountry(String countryCode) {
        return countryCode != null && EXCLUDED_COUNTRIES.contains(countryCode.toUpperCase());
    }

    /** The folder of the app's log file, logV2.txt. */
    public static File getLogDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir;
    }

    /** Writes the line to the system log and to the app's log file. */
    public static void log(Context context, String tag, String message) {
        Log.i(tag, message);
        try (Writer out = new FileWriter(new File(getLogDirectory(context), "logV2.txt"), true)) {
            out.write(new Date() + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(tag, "The log file could not be written", e);
        }
    }

    /** A debug line: to the log file only while remote logging is on. */
    public static void logDebug(Context context, String tag, String message) {
        if (AppPrefs.getPreferences(context).getBoolean("remote_logging", false)) log(context, tag, message);
        else Log.d(tag, message);
    }

    /** An event of the app's background work, kept in the log file. */
    public static void logEvent(Context context, String tag, String message) {
        log(context, tag, message);
    }

    /** The app's version name, or "" when it has none. */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Radar frames are ten minutes apart. */
    private static final long FRAME_STEP_MILLIS = 10 * 60 * 1000L;

    /** The time, in milliseconds, of the radar frame stepsAgo frames before the latest one. */
    public static Long getFrameTimestamp(int stepsAgo) {
        return System.currentTimeMillis() / FRAME_STEP_MILLIS * FRAME_STEP_MILLIS - stepsAgo * FRAME_STEP_MILLIS;
    }

    /** This install's user id, made once. */
    public static String getUserId(Context context) {
        String id = AppPrefs.getPreferences(context).getString("user_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            AppPrefs.getPreferences(context).edit().putString("user_id", id).apply();
        }
        return id;
    }

    /** The unit of an ISO 8601 billing period: "P1M" gives month, "P1Y" year, none lifetime. */
    public static String formatPeriod(String period, String month, String year, String lifetime) {
        if (period == null || period.isEmpty()) return lifetime;
        if (period.endsWith("M")) return month;
        if (period.endsWith("Y")) return year;
        return toDisplayName(period.substring(period.length() - 1));
    }

    /** An enum name as a word: "MONTH" gives "month". */
    public static String toDisplayName(String name) {
        return name.toLowerCase(Locale.getDefault());
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the message, for long when longDuration. */
    public static void showErrorMessage(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
