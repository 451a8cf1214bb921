// Stand-in for SafeDK's Logger (its SDK is not served): messages go to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
