package com.midavia.weatherapps.features.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midavia.weatherapps.DDBPurchase;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.RadarActivity;
import com.midavia.weatherapps.features.main.MainActivity;
import com.midavia.weatherapps.features.onboarding.subscription.SubscriptionFragment;

import screens.Origin;

/**
 * The home screen: the entries to the app's screens.
 */
public class HomeActivity extends AppCompatActivity {
    /** The debug flag of the developer screen. */
    public static boolean isRefreshing;

    /** The tile URL template of the radar frame fetched last. */
    public static String radarBaseUrl;

    /** Where the app keeps its purchase records. */
    public static DDBPurchase.Mapper getPurchaseDao(Context context) {
        return new DDBPurchase.Mapper(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.homeBuildOwn).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.homeRadar).setOnClickListener(v -> startActivity(new Intent(this, RadarActivity.class)));
        findViewById(R.id.homePremium).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, SubscriptionFragment.newInstance(Origin.HOME, -1))
                .addToBackStack(null)
                .commit());
    }
}
