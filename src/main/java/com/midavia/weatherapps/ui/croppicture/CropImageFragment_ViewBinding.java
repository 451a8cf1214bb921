/*
 * Fills the fragment's seek bar and its two progress text views when ButterKnife.bind runs in
 * onCreateView, and clears them in unbind(). Each view is a required lookup, so a layout without
 * one of the ids makes binding throw.
 */
package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public final class CropImageFragment_ViewBinding implements Unbinder {
    private CropImageFragment target;

    @UiThread
    public CropImageFragment_ViewBinding(CropImageFragment target, View source) {
        this.target = target;
        target.mProgressTextView = Utils.castView(Utils.findRequiredView(source, R.id.progress_text_view, "field 'mProgressTextView'"), R.id.progress_text_view, "field 'mProgressTextView'", TextView.class);
        target.mProgressIncTextView = Utils.castView(Utils.findRequiredView(source, R.id.progress_increment_text_view, "field 'mProgressIncTextView'"), R.id.progress_increment_text_view, "field 'mProgressIncTextView'", TextView.class);
        // This is the seek bar whose listener onCreateView sets and whose progress
        // handleCropResult reads, so it must be bound before either.
        target.mSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'"), R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    }

    @UiThread
    @Override
    public void unbind() {
        CropImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a second unbind() throws.
        this.target = null;

        target.mProgressTextView = null;
        target.mProgressIncTextView = null;
        target.mSeekBar = null;
    }
}
