package com.midavia.weatherapps.ui.developer;

import android.view.View;

/**
 * The developer screen's taps, by the number each view was given: 1 to 4 copy the installation,
 * RevenueCat, app and push user ids, 5 toggles the min refresh mode, 7 the debug flag. The other rows
 * have no handler in this version.
 */
class DeveloperClickListener implements View.OnClickListener {
    private final DeveloperActivity activity;
    private final int action;

    DeveloperClickListener(DeveloperActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1: DeveloperActivity.copyInstallationId(activity, v); break;
            case 2: DeveloperActivity.copyRevenueCatUserId(activity, v); break;
            case 3: DeveloperActivity.copyAppUserId(activity, v); break;
            case 4: DeveloperActivity.copyOneSignalUserId(activity, v); break;
            case 5: DeveloperActivity.toggleMinRefreshMode(activity, v); break;
            case 7: DeveloperActivity.toggleDebugFlag(activity, v); break;
            default: break;
        }
    }
}
