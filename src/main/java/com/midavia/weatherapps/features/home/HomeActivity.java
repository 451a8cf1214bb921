package com.midavia.weatherapps.features.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.main.MainActivity;

/**
 * The home screen: the entries to the app's screens.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.homeBuildOwn).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
    }
}
