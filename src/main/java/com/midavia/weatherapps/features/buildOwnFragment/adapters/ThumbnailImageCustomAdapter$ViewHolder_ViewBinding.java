/*
 * Attaches the eight view fields of a thumbnail ViewHolder to the views inside one item layout and
 * detaches them again. The constructor looks up each view by id under the source view and writes
 * it straight into the holder. The quoted text names the field in the error raised when a lookup
 * fails. unbind nulls the same fields after clearing target first, so a binding can be released
 * only once.
 */
package com.midavia.weatherapps.features.buildOwnFragment.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public class ThumbnailImageCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThumbnailImageCustomAdapter.ViewHolder target;

  @UiThread
  public ThumbnailImageCustomAdapter$ViewHolder_ViewBinding(ThumbnailImageCustomAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The field is a plain View, so it is looked up without a type check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.lnMid = Utils.findRequiredViewAsType(source, R.id.lnMid, "field 'lnMid'", LinearLayout.class);
    target.conditionTextView = Utils.findRequiredViewAsType(source, R.id.conditionTextView, "field 'conditionTextView'", TextView.class);
    target.temp_text_view = Utils.findRequiredViewAsType(source, R.id.temp_text_view, "field 'temp_text_view'", TextView.class);
    target.degree_text_view = Utils.findRequiredViewAsType(source, R.id.degree_text_view, "field 'degree_text_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbnailImageCustomAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding lands here, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.imageView = null;
    target.view = null;
    target.rlMain = null;
    target.lnMid = null;
    target.conditionTextView = null;
    target.temp_text_view = null;
    target.degree_text_view = null;
  }
}
