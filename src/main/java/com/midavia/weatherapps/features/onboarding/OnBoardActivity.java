/*
 * Decides on launch whether the user still has to accept the data agreement. Acceptance is a
 * non-empty "data_agreement_date" string in the "user_settings" preferences: with it, the activity
 * opens HomeActivity and finishes; without it, DataAgreementFragment fills the content frame. It
 * also stores the screen's width-to-height ratio once, and a back press that ends with the
 * agreement recorded goes home as well.
 */
package com.midavia.weatherapps.features.onboarding;

import common.AppPrefs;
import common.ErrorLogger;
import common.FontPaths;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.features.onboarding.dataAgreement.DataAgreementFragment;

public class OnBoardActivity extends AppCompatActivity {


    public interface BibleVersion {

    }

    SharedPreferences preferences;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first; if the agreement date is stored by then, the user
        // is sent home.
        if(!preferences.getString("data_agreement_date", "").isEmpty()) {
            finish();
            startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("user_settings", MODE_PRIVATE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_onboard);

        // The ratio is written only while the stored value is not positive, so later launches keep
        // the first value. For 1080 by 1920 it is 1080 / 1920 = 0.5625.
        if(AppPrefs.getFloat(this, FontPaths.screenRatioKey) <= 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            AppPrefs.putFloat(this, (float)size.x / (float)size.y, FontPaths.screenRatioKey);
        }

        // Any exception while checking or while adding the fragment is logged, and the user still
        // goes home.
        try {
            if (!preferences.getString("data_agreement_date", "").isEmpty()) {
                startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
                finish();
            } else {
                // The same slide animations serve for entering and exiting and for popping back.
                getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(
                                R.anim.slide_in_left, R.anim.slide_out_left,
                                R.anim.slide_in_left, R.anim.slide_out_left).
                        replace(R.id.content_onboard, DataAgreementFragment.newInstance()).
                        commit();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
            finish();
        }
    }
}
