/*
 * Shows a developer diagnostics screen that gathers identifiers, flags and stored weather entries
 * into text views, and lets the user copy some values or toggle some settings. onCreate binds the
 * views, fills the values it can read at once, and starts two asynchronous lookups: the Firebase
 * installation id, which is handled by onInstallationIdResult, and the RevenueCat customer info,
 * which goes to an EntitlementsCallback. The static handlers take the activity as an explicit
 * parameter, so lambdas and listener objects can call them. Each refresh-mode toggle writes a
 * preference and then rereads it through its update method, so the label shows the stored value.
 */
package com.midavia.weatherapps.ui.developer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.onesignal.OneSignal;
import com.revenuecat.purchases.Purchases;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;

import java.util.ArrayList;

import common.AppPrefs;
import common.FeatureFlags;
import datastore.WeatherDataStore;

/**
 * Most view fields have package access; only the week-refresh row and its label are private.
 */
public class DeveloperActivity extends AppCompatActivity {

    AppCompatTextView headerText;
    AppCompatTextView installationIdText;

    AppCompatTextView appUserIdText;

    AppCompatTextView revenueCatUserIdText;

    AppCompatTextView debugFlagText;

    AppCompatTextView featureStateText;
    AppCompatTextView debugFlagRow;
    AppCompatTextView bypassRevcatText;
    AppCompatTextView remoteLoggingText;
    AppCompatTextView storedValueText;

    AppCompatImageView copyIconOne;
    AppCompatImageView copyIconTwo;
    AppCompatImageView copyIconThree;
    AppCompatImageView copyIconFour;

    AppCompatTextView oneSignalUserIdText;
    AppCompatTextView weatherDataText;

    RelativeLayout minRefreshRow;

    AppCompatTextView minRefreshModeText;
    RelativeLayout bypassRow;

    RelativeLayout remoteLoggingRow;
    private RelativeLayout weekRefreshRow;
    private AppCompatTextView weekRefreshModeText;

    /**
     * A failed task shows "N/A" instead of leaving the field blank, and copyInstallationId will
     * then copy that literal text.
     */
    public static void onInstallationIdResult(DeveloperActivity developerActivity, Task task) {
        if (task.isSuccessful()) {
            developerActivity.installationIdText.setText((CharSequence) task.getResult());
        } else {
            developerActivity.installationIdText.setText("N/A");
        }
    }

    public static void copyInstallationId(DeveloperActivity developerActivity, View v) {
        developerActivity.copyToClipboard(developerActivity.installationIdText.getText().toString());
    }

    public static void toggleMinRefreshMode(DeveloperActivity developerActivity, View v) {
        // The new value is the opposite of the label, not of the stored preference: a label of
        // "ON" gives false, and any other text, including "OFF", gives true.
        boolean isOn = !developerActivity.minRefreshModeText.getText().equals("ON");
        SharedPreferences.Editor edit = AppPrefs.getPreferences(developerActivity.getApplicationContext()).edit();
        edit.putBoolean("min_refresh_mode", isOn);
        // apply() writes to disk later but updates the in-memory preferences at once, so the
        // reread in updateMinRefreshModeText already sees the new value.
        edit.apply();
        developerActivity.updateMinRefreshModeText();
    }

    public static void copyRevenueCatUserId(DeveloperActivity developerActivity, View v) {
        developerActivity.copyToClipboard(developerActivity.revenueCatUserIdText.getText().toString());
    }

    public static void toggleWeekRefreshMode(DeveloperActivity developerActivity, View v) {
        // This uses the same label-driven inversion as the min-refresh toggle, under the key
        // "wk_refresh_mode".
        boolean isOn = !developerActivity.weekRefreshModeText.getText().equals("ON");
        SharedPreferences.Editor edit = AppPrefs.getPreferences(developerActivity.getApplicationContext()).edit();
        edit.putBoolean("wk_refresh_mode", isOn);
        edit.apply();
        developerActivity.updateWeekRefreshModeText();
    }

    public static void copyAppUserId(DeveloperActivity developerActivity, View v) {
        developerActivity.copyToClipboard(developerActivity.appUserIdText.getText().toString());
    }

    public static void toggleDebugFlag(DeveloperActivity developerActivity, View v) {
        // Flips the static HomeActivity.isRefreshing flag in place and shows the new value; unlike
        // the refresh modes, it is kept only in memory.
        developerActivity.updateDebugFlagText(HomeActivity.isRefreshing = !HomeActivity.isRefreshing);
    }

    public static void copyOneSignalUserId(DeveloperActivity developerActivity, View v) {
        developerActivity.copyToClipboard(developerActivity.oneSignalUserIdText.getText().toString());
    }

    /**
     * Copies non-empty text as a plain-text clip labelled "key" and confirms with a toast; an
     * empty string copies nothing and shows a different toast.
     */
    private void copyToClipboard(String key) {
        if (!key.isEmpty()) {
            ((ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("key", key));
            Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }

    }

    private void updateMinRefreshModeText(){
        SharedPreferences prefs = AppPrefs.getPreferences(this.getApplicationContext());
        // A missing preference reads as false, so the label shows "OFF" until the row is first
        // toggled.
        boolean minRefreshMode = prefs.getBoolean("min_refresh_mode", false);
        minRefreshModeText.setText(minRefreshMode ? "ON" : "OFF");
    }

    private void updateDebugFlagText(boolean flag){
        if(flag){
            debugFlagText.setText("True");
        } else {
            debugFlagText.setText("False");
        }
    }

    private void updateWeekRefreshModeText(){
        SharedPreferences prefs = AppPrefs.getPreferences(this.getApplicationContext());
        boolean weekRefreshMode = prefs.getBoolean("wk_refresh_mode", false);
        weekRefreshModeText.setText(weekRefreshMode ? "ON" : "OFF");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer);

        headerText = findViewById(R.id.headerText);
        installationIdText = findViewById(R.id.installationId);
        copyIconOne = findViewById(R.id.copyIconOne);
        appUserIdText = findViewById(R.id.appUserId);
        revenueCatUserIdText = findViewById(R.id.revenueCatUserId);
        debugFlagText = findViewById(R.id.debugFlagValue);
        copyIconTwo = findViewById(R.id.copyIconTwo);
        copyIconThree = findViewById(R.id.copyIconThree);
        minRefreshRow = findViewById(R.id.refreshMode);
        debugFlagRow = findViewById(R.id.debugFlag);
        bypassRow = findViewById(R.id.bypassCache);
        featureStateText = findViewById(R.id.featureFlag);
        bypassRevcatText = findViewById(R.id.bypassRevcat);
        remoteLoggingText = findViewById(R.id.remoteLogging);
        storedValueText = findViewById(R.id.storedValue);
        copyIconFour = findViewById(R.id.copyIconFour);
        oneSignalUserIdText = findViewById(R.id.oneSignalUserId);
        weatherDataText = findViewById(R.id.weatherData);
        remoteLoggingRow = findViewById(R.id.remoteRefresh);
        minRefreshModeText = findViewById(R.id.prefixValue);
        weekRefreshRow = findViewById(R.id.weekRefresh);
        weekRefreshModeText = findViewById(R.id.prefixValue2);

        // The label is filled before the click listener is attached, because the toggle inverts
        // whatever this label says.
        updateWeekRefreshModeText();
        weekRefreshRow.setOnClickListener(view -> toggleWeekRefreshMode(DeveloperActivity.this, view));

        // The RevenueCat user id is not set here; the callback receives this activity and runs
        // once the customer info arrives.
        Purchases.getSharedInstance().getCustomerInfo(new EntitlementsCallback(this));

        // This is also asynchronous: the installation id field keeps its inflated text until the
        // task completes.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> onInstallationIdResult(DeveloperActivity.this, task));

        appUserIdText.setText(Utilities.getUserId(this));
        updateDebugFlagText(HomeActivity.isRefreshing);
        featureStateText.setText(FeatureFlags.isEnabled(this)? "ON" : "OFF");
        // These values are shown through String.valueOf, so their text is whatever that gives for
        // the stored value, not the ON/OFF wording used elsewhere.
        bypassRevcatText.setText(String.valueOf(AppPrefs.getFlag(getApplicationContext(), "bypass_revcat")));
        remoteLoggingText.setText(String.valueOf(AppPrefs.getFlag(getApplicationContext(), "remote_logging")));
        storedValueText.setText(String.valueOf(AppPrefs.getStoredValue(getApplicationContext())));
        oneSignalUserIdText.setText(OneSignal.getDeviceState().getUserId());
        ArrayList<WeatherDataObject> weatherDataList = WeatherDataStore.getInstance(getApplicationContext()).getWeatherDataList();
        // Each stored location becomes one line. City and time zone are left-aligned in
        // 20-character columns and the country in 2, so a city "Oslo" is followed by 16 spaces
        // before the time zone. An empty list leaves the view blank.
        String data = "";
        for (int i=0; i< weatherDataList.size(); i++){
            WeatherDataObject weatherDataObject = weatherDataList.get(i);
            data += String.format("%-20s %-20s %-2s  reported %d mins ago \n", weatherDataObject.getCity(), weatherDataObject.getTimeZone(),weatherDataObject.getCountry(), weatherDataObject.getReportedReadTimeDelta());
        }
        weatherDataText.setText(data);

        // This must run before the min-refresh toggle can fire, since the toggle inverts this
        // label's text.
        updateMinRefreshModeText();

        // Each listener gets the activity and a distinct code from 1 to 9 in this order, so
        // copyIconThree is bound to 2 and copyIconTwo to 3.
        copyIconOne.setOnClickListener(new DeveloperClickListener(this, 1));
        copyIconThree.setOnClickListener(new DeveloperClickListener(this, 2));
        copyIconTwo.setOnClickListener(new DeveloperClickListener(this, 3));
        copyIconFour.setOnClickListener(new DeveloperClickListener(this, 4));
        minRefreshRow.setOnClickListener(new DeveloperClickListener(this, 5));
        bypassRow.setOnClickListener(new DeveloperClickListener(this, 6));
        debugFlagRow.setOnClickListener(new DeveloperClickListener(this, 7));
        remoteLoggingRow.setOnClickListener(new DeveloperClickListener(this, 8));
        findViewById(R.id.developerLastRow).setOnClickListener(new DeveloperClickListener(this, 9));
    }

    @Override
    public void onStart() {
        // Sends the "app_not_exited" local broadcast on every start, including returns from other
        // screens, before the base onStart runs.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("app_not_exited"));
        super.onStart();
    }
}
