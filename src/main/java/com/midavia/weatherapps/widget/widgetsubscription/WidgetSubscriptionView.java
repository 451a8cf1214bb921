/*
 * Declares three parameterless operations that widget subscription views must implement beyond
 * BaseView.
 */
package com.midavia.weatherapps.widget.widgetsubscription;

import com.midavia.weatherapps.features.base.BaseView;

public interface WidgetSubscriptionView extends BaseView {

    void onClose();

    void showLoading();

    void showSubscriptionError();

}
