/*
 * Each view is a required lookup, so a layout missing one of the three ids makes binding throw;
 * unbind() clears the fields and the back listener, and throws if called again.
 */
package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the toolbar views of CaptureImageActivity by id and makes the back icon call back(), which
 * runs onBackPressed().
 */
public class CaptureImageActivity_ViewBinding implements Unbinder {
    private CaptureImageActivity target;
    /**
     * Kept so unbind() can take the listener off the back icon.
     */
    private View backView;

    @UiThread
    public CaptureImageActivity_ViewBinding(CaptureImageActivity target, View source) {
        this.target = target;
        View view;
        // view is assigned inside the call, so one lookup serves the field, the listener and
        // backView.
        target.mbackImageView = Utils.castView(view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mbackImageView' and method 'back'"), R.id.back_image_view, "field 'mbackImageView'", ImageView.class);
        backView = view;
        // The listener keeps a reference to the activity until unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.toolbar_title_text_view, "field 'mTitleTextView'"), R.id.toolbar_title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mSavePhoto = Utils.castView(Utils.findRequiredView(source, R.id.save_photo, "field 'mSavePhoto'"), R.id.save_photo, "field 'mSavePhoto'", TextView.class);
    }

    @UiThread
    @Override
    public void unbind() {
        CaptureImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so any later unbind() fails the check above.
        this.target = null;

        target.mbackImageView = null;
        target.mTitleTextView = null;
        target.mSavePhoto = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
