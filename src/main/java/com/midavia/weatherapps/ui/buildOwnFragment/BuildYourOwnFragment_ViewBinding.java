/*
 * Looks up the fragment's RecyclerView and hint text view by id in the inflated layout and assigns
 * them to its package-visible fields. findRequiredView throws when an id is missing, so both views
 * must exist in the layout. unbind does nothing, so the fields keep their views.
 */
package com.midavia.weatherapps.ui.buildOwnFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

public class BuildYourOwnFragment_ViewBinding implements Unbinder {
    @UiThread
    public BuildYourOwnFragment_ViewBinding(BuildYourOwnFragment target, View source) {
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.rvList,
                "field 'mRecyclerView'"), R.id.rvList, "field 'mRecyclerView'", RecyclerView.class);
        target.hintTextView = Utils.castView(Utils.findRequiredView(source, R.id.build_own_hint_text_view,
                "field 'hintTextView'"), R.id.build_own_hint_text_view, "field 'hintTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
