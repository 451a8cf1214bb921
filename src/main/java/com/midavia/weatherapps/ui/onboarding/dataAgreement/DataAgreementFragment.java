/*
 * Shows the data agreement text, records its acceptance, and moves on to the next screen. The mode
 * and step set by create or newInstance live in static fields, so the latest call applies to every
 * instance, and newInstance resets both to -1. onCreateView picks one of four texts from the
 * stored age answer and the locale's country. onYesClicked stores the acceptance time and gives
 * OneSignal consent. Step 1 or 2 replaces this fragment in R.id.container, and any other step
 * finishes the activity and opens HomeActivity.
 */
package com.midavia.weatherapps.ui.onboarding.dataAgreement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;

import java.util.Locale;

import common.AppPrefs;

import widget.OnboardingFragment;
import widget.WidgetConfigFragment;

import setup.FlowStepFragment;

public class DataAgreementFragment extends Fragment {

  /**
   * These are not saved in fragment arguments, so a fragment the system recreates sees whatever
   * the last create or newInstance call left. They stay -1 if neither has run in the process.
   */
  private static int mode = -1;
  private static int step = -1;

  private SharedPreferences userSettings;


  @BindView(R.id.fragment_data_agreement_yes_button)
  Button yesButton;

  @BindView(R.id.data_agreement_text_viewer)
  AppCompatTextView dataAgreementTextView;


  public static Fragment create(int mode, int step)
  {
    DataAgreementFragment.mode = mode;
    DataAgreementFragment.step = step;

    return new DataAgreementFragment();
  }

  public static DataAgreementFragment newInstance() {
    DataAgreementFragment.mode = -1;
    DataAgreementFragment.step = -1;

    return new DataAgreementFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    Bundle bundle = new Bundle();
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    mFirebaseAnalytics.logEvent("an_ob_data_agreement_init", bundle);

    View rootView = inflater.inflate(R.layout.ui_fragment_data_agreement, container, false);
    ButterKnife.bind(this, rootView);

    this.userSettings =
      requireActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    String enteredAge =
      this.userSettings.getString("age_check_value", "");

    // The shorter text needs a stored age answer other than "not set" in any case. An empty value,
    // for example before AgeCheckFragment has run, leads to the full text.
    boolean showYesDataAgreement =
      !enteredAge.isEmpty() && !enteredAge.equalsIgnoreCase("not set");

    String countryCode = Locale.getDefault().getCountry();
    // The country comes from the default locale; EEA countries get their own text variant.
    boolean isEeaCountry = Utilities.isEeaCountry(countryCode);

    // LinkMovementMethod lets link spans in the agreement strings respond to taps.
    this.dataAgreementTextView.setClickable(true);
    this.dataAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    // This default is always replaced by one of the branches below.
    this.dataAgreementTextView.setText(R.string.dataAgreementTextFull);

    if (showYesDataAgreement) {
      this.yesButton.setText(R.string.i_agree_button_text_non_gdpr);
      if (isEeaCountry) {
        this.dataAgreementTextView.setText(R.string.dataAgreementTextGdpr);
      } else {
        this.dataAgreementTextView.setText(R.string.dataAgreementText);
      }
    } else {
      this.yesButton.setText(R.string.i_agree_button_text);
      if (isEeaCountry) {
        this.dataAgreementTextView.setText(R.string.dataAgreementTextGdprFull);
      } else {
        this.dataAgreementTextView.setText(R.string.dataAgreementTextFull);
      }
    }

    this.yesButton.setOnClickListener(v -> onYesClicked());

    return rootView;
  }


  private void onYesClicked() {

    // userSettings is assigned in onCreateView, which runs before the button can be clicked.
    SharedPreferences.Editor editor = this.userSettings.edit();
    // Stored as whole seconds, for example 12999 ms becomes "12". OnBoardActivity only checks that
    // the value is not empty.
    editor.putString("data_agreement_date",
      String.valueOf(System.currentTimeMillis() / 1000));
    editor.apply();

    OneSignal.provideUserConsent(true);

    // commitNow swaps the fragment synchronously. Step 1 goes to the widget settings when the
    // country is excluded or the user has widgets, and to OnboardingFragment otherwise.
    if (DataAgreementFragment.step == 1) {
      String countryCode = Locale.getDefault().getCountry();
      if (Utilities.isExcludedCountry(countryCode) || AppPrefs.hasWidgets(requireContext()))
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, WidgetConfigFragment.newInstance(DataAgreementFragment.mode, DataAgreementFragment.step))
                .commitNow();
      else
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, OnboardingFragment.newInstance())
                .commitNow();

    } else if (DataAgreementFragment.step == 2) {
      // Unlike step 1, the country plays no part here. Existing widgets lead to
      // WidgetConfigFragment and otherwise FlowStepFragment, both given the same mode and step.
      if (AppPrefs.hasWidgets(requireContext())) {
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, WidgetConfigFragment.newInstance(DataAgreementFragment.mode, DataAgreementFragment.step))
                .commitNow();
      }
      else {
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, FlowStepFragment.newInstance(DataAgreementFragment.mode, DataAgreementFragment.step))
                .commitNow();
      }

    } else {
      // Any other step, including the -1 left by newInstance, ends onboarding. The activity
      // finishes before HomeActivity starts.
      requireActivity().finish();
      Intent intent = new Intent(getActivity(), HomeActivity.class);
      startActivity(intent);
    }

  }
}
