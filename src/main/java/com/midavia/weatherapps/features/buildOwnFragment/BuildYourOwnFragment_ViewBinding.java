/*
 * Fills and clears the two view fields of BuildYourOwnFragment in the ButterKnife pattern. The
 * constructor looks up the RecyclerView and hint TextView by id in the given root view and assigns
 * them to the fragment, and findRequiredViewAsType fails when a view is missing or of another
 * type. unbind nulls both fields and its own fragment reference, so a second call throws
 * IllegalStateException.
 */
package com.midavia.weatherapps.features.buildOwnFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.Utils;

public class BuildYourOwnFragment_ViewBinding implements Unbinder {
    private BuildYourOwnFragment fragment;

    @UiThread
    public BuildYourOwnFragment_ViewBinding(BuildYourOwnFragment buildYourOwnFragment, View view) {
        this.fragment = buildYourOwnFragment;
        buildYourOwnFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        buildYourOwnFragment.hintTextView = Utils.findRequiredViewAsType(view, R.id.hint_text, "field 'hintTextView'", TextView.class);
    }

    @UiThread
    @Override
    public void unbind() {
        BuildYourOwnFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mRecyclerView = null;
        target.hintTextView = null;
    }
}
