package com.midavia.weatherapps.ui.result;

import android.widget.SeekBar;

/**
 * The result screen's seek bar: its value is the pending grey level of the weather overlay.
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ResultActivity activity;

    ProgressSeekBarListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.pendingProgress = progress;
        activity.weatherDataFragment.applyPercentColor(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
