package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import d.c_2;

/**
 * Fills CropResultActivity.imageView from the view with id image.
 */
public final class CropResultActivity_ViewBinding implements Unbinder {
    @UiThread
    public CropResultActivity_ViewBinding(CropResultActivity target, View source) {
        target.imageView = c_2.a(c_2.b(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'", ImageView.class);
    }
}
