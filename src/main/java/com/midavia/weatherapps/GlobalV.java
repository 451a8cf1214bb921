package com.midavia.weatherapps;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.revenuecat.purchases.Purchases;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application class: sets up Firebase and billing, and runs background work on one executor.
 */
public class GlobalV extends Application {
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
}
