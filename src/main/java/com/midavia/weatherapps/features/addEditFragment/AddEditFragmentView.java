/*
 * Contract for the add/edit screen: showing progress and closing.
 */
package com.midavia.weatherapps.features.addEditFragment;

import com.midavia.weatherapps.features.base.BaseView;

public interface AddEditFragmentView extends BaseView {

    void showProgress();
    void onClose();

}
