package com.midavia.weatherapps;

import android.app.Application;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.revenuecat.purchases.Purchases;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application class: sets up Firebase and billing, runs background work on one executor, and holds
 * WorkManager's configuration, so that WorkManager starts on its first use.
 */
public class GlobalV extends Application implements Configuration.Provider {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        Purchases.configure(this);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
