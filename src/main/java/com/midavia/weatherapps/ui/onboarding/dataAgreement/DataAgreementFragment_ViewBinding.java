/*
 * Fills DataAgreementFragment's yesButton and dataAgreementTextView from the inflated view by id,
 * casting each view to its declared type. If an id is missing, or its view is not a Button or an
 * AppCompatTextView (or a subclass), findRequiredView or castView throws with the quoted field
 * description in the message.
 */
package com.midavia.weatherapps.ui.onboarding.dataAgreement;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public class DataAgreementFragment_ViewBinding implements Unbinder {

  @UiThread
  public DataAgreementFragment_ViewBinding(DataAgreementFragment target, View source) {
    target.yesButton = Utils.castView(
      Utils.findRequiredView(source, R.id.fragment_data_agreement_yes_button, "field 'yesButton'"),
      R.id.fragment_data_agreement_yes_button, "field 'yesButton'", Button.class);

    target.dataAgreementTextView = Utils.castView(
      Utils.findRequiredView(source, R.id.data_agreement_text_viewer, "field 'dataAgreementTextView'"),
      R.id.data_agreement_text_viewer, "field 'dataAgreementTextView'", AppCompatTextView.class);
  }

  @UiThread
  @Override
  public void unbind() {

  }
}
