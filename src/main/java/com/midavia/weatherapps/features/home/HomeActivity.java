package com.midavia.weatherapps.features.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midavia.weatherapps.R;

/**
 * The home screen: the entries to the app's screens.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
