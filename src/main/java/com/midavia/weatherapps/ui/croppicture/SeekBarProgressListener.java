package com.midavia.weatherapps.ui.croppicture;

import android.widget.SeekBar;

/**
 * Keeps the crop screen's labels on its seek bar: the value, and the change since the drag began.
 */
public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final CropImageFragment fragment;
    private int startProgress;

    public SeekBarProgressListener(CropImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int change = progress - startProgress;
        fragment.mProgressTextView.setText(String.valueOf(progress));
        fragment.mProgressIncTextView.setText(change >= 0 ? "+" + change : String.valueOf(change));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
