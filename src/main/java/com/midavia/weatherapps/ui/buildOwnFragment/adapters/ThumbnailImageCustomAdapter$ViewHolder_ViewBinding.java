/*
 * Fills the eight view fields of a ThumbnailImageCustomAdapter.ViewHolder from its item layout by
 * resource id. Each lookup is required, and each one except view is cast to its declared type. An
 * item layout that lacks any of these ids, or has a view of another type, fails at bind time
 * rather than when the field is first used. unbind is empty and clears nothing.
 */
package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

public class ThumbnailImageCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ThumbnailImageCustomAdapter$ViewHolder_ViewBinding(ThumbnailImageCustomAdapter.ViewHolder target, View source) {
        // castView throws if the view found under this id is not a CardView.
        target.cardView = Utils.castView(Utils.findRequiredView(source, R.id.cv_thumbnail,
                "field 'cardView'"), R.id.cv_thumbnail, "field 'cardView'", CardView.class);
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.im_thumbnail,
                "field 'imageView'"), R.id.im_thumbnail, "field 'imageView'", ImageView.class);
        // Left as a plain View without a cast; the holder only sets its background color.
        target.view = Utils.findRequiredView(source, R.id.view,
                "field 'view'");
        target.rlMain = Utils.castView(Utils.findRequiredView(source, R.id.rl_main,
                "field 'rlMain'"), R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.lnMid = Utils.castView(Utils.findRequiredView(source, R.id.ln_mid,
                "field 'lnMid'"), R.id.ln_mid, "field 'lnMid'", LinearLayout.class);
        target.conditionTextView = Utils.castView(Utils.findRequiredView(source, R.id.tv_condition_text,
                "field 'conditionTextView'"), R.id.tv_condition_text, "field 'conditionTextView'", TextView.class);
        target.temp_text_view = Utils.castView(Utils.findRequiredView(source, R.id.temp_text_view,
                "field 'temp_text_view'"), R.id.temp_text_view, "field 'temp_text_view'", TextView.class);
        // The temperature and degree text views get the adapter's temperature typeface in
        // bindTheme.
        target.degree_text_view = Utils.castView(Utils.findRequiredView(source, R.id.degree_text_view,
                "field 'degree_text_view'"), R.id.degree_text_view, "field 'degree_text_view'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
