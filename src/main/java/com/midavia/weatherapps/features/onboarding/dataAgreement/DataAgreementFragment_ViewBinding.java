package com.midavia.weatherapps.features.onboarding.dataAgreement;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import i.c_2;

public class DataAgreementFragment_ViewBinding implements Unbinder {
  private DataAgreementFragment target;

  @UiThread
  public DataAgreementFragment_ViewBinding(DataAgreementFragment target, View source) {
    this.target = target;

    // Each field is assigned from source by the same id as its @BindView annotation. The quoted
    // names must match the target's field names.
    target.yesButton = c_2.c(source, R.id.dataAgreementButton, "field 'yesButton'", Button.class);
    target.dataAgreementTextView = c_2.c(source, R.id.dataAgreementTextView, "field 'dataAgreementTextView'", AppCompatTextView.class);
  }
}
