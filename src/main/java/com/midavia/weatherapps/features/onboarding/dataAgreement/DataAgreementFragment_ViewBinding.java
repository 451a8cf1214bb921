/*
 * Binds the two views DataAgreementFragment needs. The constructor looks each one up by id in the
 * inflated view and assigns it, with its type checked, to the fragment's field. unbind clears
 * those fields and may be called only once.
 */
package com.midavia.weatherapps.features.onboarding.dataAgreement;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public class DataAgreementFragment_ViewBinding implements Unbinder {
  private DataAgreementFragment target;

  @UiThread
  public DataAgreementFragment_ViewBinding(DataAgreementFragment target, View source) {
    this.target = target;

    // ButterKnife throws an IllegalStateException naming the field if the id is missing or the
    // view has another type.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.dataAgreementButton, "field 'yesButton'", Button.class);
    target.dataAgreementTextView = Utils.findRequiredViewAsType(source, R.id.dataAgreementTextView, "field 'dataAgreementTextView'", AppCompatTextView.class);
  }

  @UiThread
  @Override
  public void unbind() {
    DataAgreementFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesButton = null;
    target.dataAgreementTextView = null;
  }
}
