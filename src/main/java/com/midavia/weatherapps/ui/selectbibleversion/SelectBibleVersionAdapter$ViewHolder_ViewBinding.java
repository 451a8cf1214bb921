/*
 * Binds the bible-version row's title view into its view holder when the holder is built; unbind
 * releases nothing.
 */
package com.midavia.weatherapps.ui.selectbibleversion;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

/** @noinspection ALL*/
public class SelectBibleVersionAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public SelectBibleVersionAdapter$ViewHolder_ViewBinding(SelectBibleVersionAdapter.ViewHolder target,
      View source) {
    // The view is looked up in the inflated row and cast to AppCompatTextView, so a missing or
    // mistyped id fails when the holder is created.
    target.versionTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.versionTvTitle, "field 'versionTvTitle'"), R.id.versionTvTitle, "field 'versionTvTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
  }
}
