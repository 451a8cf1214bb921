/*
 * Asks a yes/no age question and stores "yes" or "no" under age_check_value in user_settings,
 * which DataAgreementFragment later reads to pick its text. It then closes the host activity and
 * opens HomeActivity. An analytics event is logged when the view is created, and another when the
 * answer is not "no".
 */
package com.midavia.weatherapps.ui.onboarding.agecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;

@Deprecated
public class AgeCheckFragment extends Fragment {


  private static final String YES = "yes";
  private static final String NO = "no";


  @BindView(R.id.fragment_age_check_yes_button)
  Button yesButton;

  @BindView(R.id.fragment_age_check_no_button)
  Button noButton;

  @BindView(R.id.fragment_age_check_header_text_view)
  TextView ageCheckHeaderTextView;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.ui_fragment_age_check, container, false);
    // bind fills yesButton and noButton from rootView, so it must run before the listeners are
    // attached.
    ButterKnife.bind(this, rootView);

    this.yesButton.setOnClickListener(v -> onYesClicked());
    this.noButton.setOnClickListener(v -> onNoClicked());

    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    mFirebaseAnalytics.logEvent("age_check_screen", null);

    return rootView;
  }

  private void onYesClicked() {
    this.recordAnswer(YES);
  }

  private void onNoClicked() {
    this.recordAnswer(NO);
  }

  private void recordAnswer(String answer) {
    // The fragment must still be attached, because getActivity() is dereferenced here, for
    // analytics and for the intent.
    SharedPreferences userSettings =
      this.getActivity().getSharedPreferences("user_settings", Context.MODE_PRIVATE);

    // Only the NO constant, compared without regard to case, suppresses the yes event.
    if (!answer.equalsIgnoreCase(NO))
    {
      FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
      mFirebaseAnalytics.logEvent("age_check_screen_yes", null);
    }

    SharedPreferences.Editor editor = userSettings.edit();
    editor.putString("age_check_value", answer);
    editor.apply();

    // The host activity is finished before HomeActivity starts, so Back from home does not return
    // to this question.
    getActivity().finish();
    Intent intent = new Intent(getActivity(), HomeActivity.class);
    startActivity(intent);
  }
}
