/*
 * Assigns AgeCheckFragment's three bound fields by finding each id in the inflated view and
 * casting it to the expected widget class. When an id is missing or the view has another class,
 * findRequiredView or castView throws with the quoted field description in its message.
 */
package com.midavia.weatherapps.ui.onboarding.agecheck;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public class AgeCheckFragment_ViewBinding implements Unbinder {

  @UiThread
  public AgeCheckFragment_ViewBinding(AgeCheckFragment target, View source) {
    target.yesButton = Utils.castView(
      Utils.findRequiredView(source, R.id.fragment_age_check_yes_button, "field 'yesButton'"),
      R.id.fragment_age_check_yes_button, "field 'yesButton'", Button.class);
    target.noButton = Utils.castView(
      Utils.findRequiredView(source, R.id.fragment_age_check_no_button, "field 'noButton'"),
      R.id.fragment_age_check_no_button, "field 'noButton'", Button.class);
    target.ageCheckHeaderTextView = Utils.castView(
      Utils.findRequiredView(source, R.id.fragment_age_check_header_text_view, "field 'ageCheckHeaderTextView'"),
      R.id.fragment_age_check_header_text_view, "field 'ageCheckHeaderTextView'", TextView.class);
  }

  @UiThread
  @Override
  public void unbind() {

  }
}
