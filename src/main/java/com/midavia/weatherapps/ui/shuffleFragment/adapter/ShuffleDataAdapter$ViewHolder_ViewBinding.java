/*
 * Looks up the shuffle row's theme image, name text and selection image in the inflated row and
 * assigns them to the holder's fields; unbind releases nothing.
 */
package com.midavia.weatherapps.ui.shuffleFragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

/** @noinspection ALL*/
public class ShuffleDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ShuffleDataAdapter$ViewHolder_ViewBinding(ShuffleDataAdapter.ViewHolder target,
      View source) {
    // Each lookup fails at holder creation if its id is missing from the row layout or the view is
    // not of the expected class.
    target.themeImageView = Utils.castView(Utils.findRequiredView(source, R.id.themeImageView, "field 'themeImageView'"), R.id.themeImageView, "field 'themeImageView'", ImageView.class);
    target.themeNameTv = Utils.castView(Utils.findRequiredView(source, R.id.themeNameTv, "field 'themeNameTv'"), R.id.themeNameTv, "field 'themeNameTv'", TextView.class);
    target.selImageView = Utils.castView(Utils.findRequiredView(source, R.id.selImageView, "field 'selImageView'"), R.id.selImageView, "field 'selImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
