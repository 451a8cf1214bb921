/*
 * Sends the user to HomeActivity when a data agreement date is already stored in user_settings,
 * and otherwise shows DataAgreementFragment in R.id.container. onCreate first stores the screen
 * aspect ratio, width over height, in AppPrefs if no positive value is saved yet. Any exception
 * while deciding or showing the fragment is logged, and the user is sent home anyway.
 */
package com.midavia.weatherapps.ui.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import common.ErrorLogger;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.ui.onboarding.dataAgreement.DataAgreementFragment;

import common.AppPrefs;

public class OnBoardActivity extends AppCompatActivity {

  public static final int UNSET = 0;

  SharedPreferences userSettings;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed runs first, so the back-stack pop or finish always happens. HomeActivity
    // is also started only when an agreement date is stored.
    if (!userSettings.getString("data_agreement_date", "").isEmpty()) {
      finish();
      startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userSettings = getSharedPreferences("user_settings", MODE_PRIVATE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.ui_activity_onboard);

    float ratio = AppPrefs.getPreferences(this).getFloat("aspect_ratio", 0);
    // The default of 0 when the key is missing counts as not yet measured. For example, a
    // 1080x1920 display stores 1080 / 1920 = 0.5625.
    if (ratio <= 0) {
      Display display = getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      ratio = size.x / (float) size.y;

      SharedPreferences.Editor editor = AppPrefs.getPreferences(this).edit();
      editor.putFloat("aspect_ratio", ratio);
      editor.apply();
    }

    try {
      // An empty string means the agreement was never given. Any stored value, whatever its
      // content, skips the agreement screen.
      if (!userSettings.getString("data_agreement_date", "").isEmpty()) {
        startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
        finish();
        return;
      }

      getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(
                      R.anim.slide_in_left,
                      R.anim.slide_out_left,
                      R.anim.slide_in_left,
                      R.anim.slide_out_left
              )
              .replace(R.id.container, DataAgreementFragment.newInstance())
              .commit();

    } catch (Exception ex) {
      ErrorLogger.log(ex);

      startActivity(new Intent(OnBoardActivity.this, HomeActivity.class));
      finish();
      return;
    }
  }

    public interface OnBoardCallback {

    }
}
