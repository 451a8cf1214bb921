package common;

import android.util.Log;

/**
 * Logs errors that the app recovers from.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /** Logs an error that is expected now and then, at debug level. */
    public static void d(Throwable e) {
        Log.d(TAG, String.valueOf(e.getMessage()), e);
    }
}
