/*
 * Asks an age question with two buttons and stores "yes" or "no" under "age_check_value" in the
 * "user_settings" preferences. Either button then finishes the host activity and opens
 * HomeActivity. Firebase Analytics events are logged when the screen is built and when the answer
 * is not "no".
 */
package com.midavia.weatherapps.features.onboarding.agecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;

@Deprecated
public class AgeCheckFragment  extends Fragment {
    @BindView(R.id.yesButton)
    Button yesButton;
    @BindView(R.id.noButton)
    Button noButton;
    @BindView(R.id.square_age_check_header_textview)
    TextView ageCheckHeaderTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_agecheck, container, false);
        ButterKnife.bind(this, mainView);

        yesButton.setOnClickListener(view -> onYesClicked(view));
        noButton.setOnClickListener(view -> onNoClicked(view));

        // Logged each time the view is created, including after the fragment is recreated.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("age_check_screen", null);

        return mainView;
    }

    private void onYesClicked(View view) {
        saveAgeCheck("yes");
    }

    private void onNoClicked(View view) {
        saveAgeCheck("no");
    }

    private void saveAgeCheck(String value) {
        SharedPreferences userPreferences = getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);

        // The comparison ignores case, so only a value other than "no" in any casing logs the yes
        // event.
        if (!value.equalsIgnoreCase("no"))
            FirebaseAnalytics.getInstance(getActivity()).logEvent("age_check_screen_yes", null);

        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString("age_check_value", value);
        // apply writes to disk in the background; the stored value can be read back in this
        // process straight away.
        editor.apply();
        getActivity().finish();
        startActivity(new Intent(getActivity(), HomeActivity.class));
    }
}
