package com.midavia.weatherapps.features.buildOwnFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import views.ViewFinder;

public class BuildYourOwnFragment_ViewBinding implements Unbinder {
    private BuildYourOwnFragment fragment;

    @UiThread
    public BuildYourOwnFragment_ViewBinding(BuildYourOwnFragment buildYourOwnFragment, View view) {
        this.fragment = buildYourOwnFragment;
        buildYourOwnFragment.mRecyclerView = (RecyclerView) ViewFinder.findRequiredView(view, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        buildYourOwnFragment.hintTextView = (TextView) ViewFinder.findRequiredView(view, R.id.hint_text, "field 'hintTextView'", TextView.class);
    }
}
