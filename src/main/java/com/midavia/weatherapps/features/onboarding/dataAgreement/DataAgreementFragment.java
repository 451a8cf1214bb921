/*
 * Shows the data agreement text and an agree button, choosing the text from whether an age answer
 * is stored and whether the device country is in the EEA. Agreeing stores the current time in
 * seconds as "data_agreement_date", which OnBoardActivity treats as acceptance. It then routes by
 * flowType: to a widget-config, onboarding or flow-step fragment in the same content frame, or
 * straight to HomeActivity. The flow values are static fields set by the factory methods, so each
 * new instance uses whatever the latest factory call set. newInstance resets both to -1, which
 * leads home.
 */
package com.midavia.weatherapps.features.onboarding.dataAgreement;

import common.AppPrefs;

import widget.OnboardingFragment;
import widget.WidgetConfigFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import setup.FlowStepFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;

import java.util.Locale;

public class DataAgreementFragment extends Fragment {
    /**
     * Static, so the value is shared by every instance and survives recreation of the fragment
     * while the process lives; -1 matches neither flow branch.
     */
    private static int  ageCheckStatus = -1;
    private static int flowType = -1;

    @BindView(R.id.dataAgreementButton)
    Button yesButton;
    @BindView(R.id.dataAgreementTextView)
    AppCompatTextView dataAgreementTextView;

    private SharedPreferences preferences;

    private void onAgreed() {
        SharedPreferences.Editor editor = preferences.edit();
        // Milliseconds divided by 1000 give whole seconds, e.g. 1234567 ms is stored as "1234".
        editor.putString("data_agreement_date", String.valueOf(System.currentTimeMillis() / 1000));
        editor.apply();

        // Flow 1 goes to widget config when the country is excluded or widgets exist, otherwise to
        // onboarding.
        if (flowType == 1) {
            // Excluded countries and users with widgets go straight to the widget config

            String deviceCountry = Locale.getDefault().getCountry();

            // commitNow applies the replacement at once, before this method returns.
            if (Utilities.isExcludedCountry(deviceCountry) || AppPrefs.hasWidgets(requireContext()))
                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_onboard, WidgetConfigFragment.newInstance(ageCheckStatus, flowType)).commitNow();
            else
                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_onboard, OnboardingFragment.newInstance()).commitNow();
        } else if (flowType == 2) {
            // Flow 2 goes to widget config when widgets exist, otherwise to the flow-step
            // fragment.
            if (AppPrefs.hasWidgets(requireContext()))
                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_onboard, WidgetConfigFragment.newInstance(ageCheckStatus, flowType)).commitNow();
            else
                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_onboard, FlowStepFragment.newInstance(ageCheckStatus, flowType)).commitNow();
        } else {
            // Direct home activity
            requireActivity().finish();
            // Any other flowType, including -1 from newInstance, finishes onboarding and opens
            // home.
            startActivity(new Intent(getActivity(), HomeActivity.class));
        }
    }

    private void onYesClicked(View view) {
        onAgreed();
    }

    public static Fragment newInstanceWithFlow(int ageCheckStatus, int flowType) {
        // The values are set before the instance is built, and they stay in place until the next
        // factory call.
        DataAgreementFragment.ageCheckStatus = ageCheckStatus;
        DataAgreementFragment.flowType = flowType;

        return new DataAgreementFragment();
    }

    public static DataAgreementFragment newInstance() {
        ageCheckStatus = -1;
        flowType = -1;

        return new DataAgreementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(getActivity()).logEvent("an_ob_data_agreement_init", params);

        View mainView = inflater.inflate(R.layout.fragment_data_agreement, container, false);

        ButterKnife.bind(this, mainView);

        // Show appropriate text and buttons based on age check.

        preferences = requireActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        String ageCheckValue = preferences.getString("age_check_value", "");
        // An answer counts as given unless the value is empty or "not set" in any casing: "" and
        // "Not Set" give false; "yes" and "no" give true.
        boolean isAgeCheckCompleted = !(ageCheckValue.isEmpty() || ageCheckValue.equalsIgnoreCase("not set"));
        boolean isOnGdprCountry = Utilities.isEeaCountry(Locale.getDefault().getCountry());

        dataAgreementTextView.setClickable(true);
        dataAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // This text is only a default, since each branch below sets the text again.
        dataAgreementTextView.setText(R.string.dataAgreementTextFull);

        // With an answer stored, the shorter texts and the non-GDPR button label are used; without
        // one, the full texts. In both cases the EEA country picks the GDPR wording.
        if (isAgeCheckCompleted) {
            yesButton.setText(R.string.i_agree_button_text_non_gdpr);
            if (isOnGdprCountry) {
                dataAgreementTextView.setText(R.string.dataAgreementTextGdpr);
            } else {
                dataAgreementTextView.setText(R.string.dataAgreementText);
            }
        } else {
            yesButton.setText(R.string.i_agree_button_text);
            if (isOnGdprCountry) {
                dataAgreementTextView.setText(R.string.dataAgreementTextGdprFull);
            } else {
                dataAgreementTextView.setText(R.string.dataAgreementTextFull);
            }
        }

        yesButton.setOnClickListener(view -> onYesClicked(view));

        return mainView;
    }
}
