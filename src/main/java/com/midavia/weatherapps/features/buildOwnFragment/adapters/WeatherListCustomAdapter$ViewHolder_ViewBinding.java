/*
 * Attaches the six view fields of a weather-condition ViewHolder to one row layout and wires the
 * add icon's clicks to the holder's addPicture. The constructor looks up each view by id and fails
 * with the quoted field name when one is absent. The add icon is looked up once and serves both as
 * the field and as the click source. unbind clears target first, nulls the fields and removes the
 * click listener, so it can run only once.
 */
package com.midavia.weatherapps.features.buildOwnFragment.adapters;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherListCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherListCustomAdapter.ViewHolder target;

  /**
   * Kept apart from the holder field so that unbind can still reach the view and detach its
   * listener after the fields are nulled.
   */
  private View addImageView;

  @UiThread
  public WeatherListCustomAdapter$ViewHolder_ViewBinding(final WeatherListCustomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mConditionIcon = Utils.findRequiredViewAsType(source, R.id.conditionImageView, "field 'mConditionIcon'", ImageView.class);
    // A single lookup serves both the mAddImageView field and the click handler, so they always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.addImageView, "field 'mAddImageView' and method 'addPicture'");
    target.mAddImageView = Utils.castView(view, R.id.addImageView, "field 'mAddImageView'", ImageView.class);
    addImageView = view;
    // Clicks reach addPicture only through DebouncingOnClickListener.doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPicture();
      }
    });
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.conditionTextView, "field 'mTitleTextView'", TextView.class);
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.countConditionTextView, "field 'mCountTextView'", TextView.class);
    target.mRecyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.viewPicturesRecyclerView, "field 'mRecyclerViewPhotos'", RecyclerView.class);
    target.thumbsGridView = Utils.findRequiredViewAsType(source, R.id.thumbsGridView, "field 'thumbsGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherListCustomAdapter.ViewHolder target = this.target;
    // Reached on a second unbind, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConditionIcon = null;
    target.mAddImageView = null;
    target.mTitleTextView = null;
    target.mCountTextView = null;
    target.mRecyclerViewPhotos = null;
    target.thumbsGridView = null;

    // Detaching the listener drops the click handler's reference to the holder.
    addImageView.setOnClickListener(null);
    addImageView = null;
  }
}
