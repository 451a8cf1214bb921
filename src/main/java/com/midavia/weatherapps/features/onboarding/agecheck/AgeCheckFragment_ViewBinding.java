/*
 * Connects the age-check fragment's two buttons and header text field to views of its layout. The
 * constructor finds each view by id and fails when one is missing or of another type; unbind sets
 * the fields back to null.
 */
package com.midavia.weatherapps.features.onboarding.agecheck;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

public class AgeCheckFragment_ViewBinding implements Unbinder {
  private AgeCheckFragment target;

  @UiThread
  public AgeCheckFragment_ViewBinding(AgeCheckFragment target, View source) {
    this.target = target;

    // Each field is assigned from source by the same id as its @BindView annotation.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yesButton, "field 'yesButton'", Button.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.noButton, "field 'noButton'", Button.class);
    target.ageCheckHeaderTextView = Utils.findRequiredViewAsType(source, R.id.square_age_check_header_textview, "field 'ageCheckHeaderTextView'", TextView.class);
  }

  @UiThread
  @Override
  public void unbind() {
    AgeCheckFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesButton = null;
    target.noButton = null;
    target.ageCheckHeaderTextView = null;
  }
}
