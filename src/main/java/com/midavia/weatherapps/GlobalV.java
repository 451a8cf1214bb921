package com.midavia.weatherapps;

import android.app.Application;

/**
 * The app's Application class.
 */
public class GlobalV extends Application {
}
