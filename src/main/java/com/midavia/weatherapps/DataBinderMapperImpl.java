/*
 * Maps this app's layouts to their binding classes. getDataBinder picks a binding only when both
 * the layout id and the root view's "layout/..._0" tag match, getLayoutId turns such a tag back
 * into its layout id, and convertBrIdToString names a BR id. Inputs with no case give null or 0,
 * so a caller can tell that nothing matched.
 */
package com.midavia.weatherapps;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityBuidOwnFlowBinding;
import databinding.ActivityResultBinding;
import databinding.BuildOwnBinding;
import databinding.FragmentBuildYourOwnBinding;
import databinding.LargeBinding;
import databinding.LargeViewBinding;

/**
 * The app's data-binding mapper (the data-binding compiler would generate it): layout to binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Both checks must pass. A view inflated from activity_result whose tag is missing or
     * different gets null rather than a binding of the wrong class. Two bindings are named unlike
     * their layouts: activity_large_view maps to LargeBinding and fragment_build_own_fde to
     * BuildOwnBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.fragment_build_your_own && "layout/fragment_build_your_own_0".equals(tag)) {
            return new FragmentBuildYourOwnBinding(component, view);
        }
        if (layoutId == R.layout.activity_large_view && "layout/activity_large_view_0".equals(tag)) {
            return new LargeBinding(component, view);
        }
        if (layoutId == R.layout.activity_result && "layout/activity_result_0".equals(tag)) {
            return new ActivityResultBinding(component, view);
        }
        if (layoutId == R.layout.activity_buid_own_flow && "layout/activity_buid_own_flow_0".equals(tag)) {
            return new ActivityBuidOwnFlowBinding(component, view);
        }
        if (layoutId == R.layout.fragment_build_own_fde && "layout/fragment_build_own_fde_0".equals(tag)) {
            return new BuildOwnBinding(component, view);
        }
        if (layoutId == R.layout.ui_activity_large_view && "layout/ui_activity_large_view_0".equals(tag)) {
            return new LargeViewBinding(component, view);
        }
        return null;
    }

    /**
     * Always null, because none of these layouts is bound from an array of root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * An unknown tag gives 0, which is never a valid resource id, and a null tag makes the String
     * switch throw NullPointerException.
     */
    @Override
    public int getLayoutId(String tag) {
        switch (tag) {
            case "layout/fragment_build_your_own_0": return R.layout.fragment_build_your_own;
            case "layout/activity_large_view_0": return R.layout.activity_large_view;
            case "layout/activity_result_0": return R.layout.activity_result;
            case "layout/ui_activity_large_view_0": return R.layout.ui_activity_large_view;
            case "layout/fragment_build_own_fde_0": return R.layout.fragment_build_own_fde;
            case "layout/activity_buid_own_flow_0": return R.layout.activity_buid_own_flow;
            default: return 0;
        }
    }

    /**
     * Reverses the four BR constants, so any id outside 0 to 3 gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case BR._all: return "_all";
            case BR.editor: return "editor";
            case BR.presenter: return "presenter";
            case BR.viewModel: return "viewModel";
            default: return null;
        }
    }
}
