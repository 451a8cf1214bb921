package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import d.b_2;
import d.c_2;

/**
 * Fills the toolbar views of CaptureImageActivity by id and makes the back icon call Back(), which
 * runs onBackPressed().
 */
public class CaptureImageActivity_ViewBinding implements Unbinder {
    private View backView;

    @UiThread
    public CaptureImageActivity_ViewBinding(CaptureImageActivity target, View source) {
        View view;
        target.mbackImageView = c_2.a(view = c_2.b(source, R.id.back_image_view, "field 'mbackImageView' and method 'Back'"), R.id.back_image_view, "field 'mbackImageView'", ImageView.class);
        backView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.Back();
            }
        });
        target.mTitleTextView = c_2.a(c_2.b(source, R.id.toolbar_title_text_view, "field 'mTitleTextView'"), R.id.toolbar_title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mSavePhoto = c_2.a(c_2.b(source, R.id.save_photo, "field 'mSavePhoto'"), R.id.save_photo, "field 'mSavePhoto'", TextView.class);
    }
}
