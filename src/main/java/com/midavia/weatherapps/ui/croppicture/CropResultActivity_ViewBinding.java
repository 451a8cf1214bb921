/*
 * Fills CropResultActivity's imageView from the view with id image and nulls it in unbind(), which
 * throws once the bindings are cleared.
 */
package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public final class CropResultActivity_ViewBinding implements Unbinder {
    private CropResultActivity target;

    @UiThread
    public CropResultActivity_ViewBinding(CropResultActivity target, View source) {
        this.target = target;
        // Throws if the layout has no image id or if that view is not an ImageView.
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'", ImageView.class);
    }

    @UiThread
    @Override
    public void unbind() {
        CropResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
