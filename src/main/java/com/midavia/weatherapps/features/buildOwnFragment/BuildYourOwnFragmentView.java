/*
 * Callbacks for the build-your-own screen: hint visibility, delete confirmation, closing, list
 * refresh.
 */
package com.midavia.weatherapps.features.buildOwnFragment;

import com.midavia.weatherapps.features.base.BaseView;

import java.util.List;

public interface BuildYourOwnFragmentView extends BaseView {
    void setHintVisible(boolean visible);
    void onClose();
    void showDeleteDialog(List<String> selected);
    void refreshList();
}
