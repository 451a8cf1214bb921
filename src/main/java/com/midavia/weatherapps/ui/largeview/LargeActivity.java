/*
 * Shows an image with Glide next to a WeatherDataFragment whose colour follows the RGB values
 * given to updateWeatherData. onCreate must assign binding and viewModel before it calls
 * loadWeatherData. That method looks up weatherFragment and hands the launching intent's extras to
 * the presenter. updateWeatherData relies on weatherFragment having been found there.
 */
package com.midavia.weatherapps.ui.largeview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ui.weather.WeatherDataFragment;

import base.BaseActivity;

import java.io.File;

import com.midavia.weatherapps.features.largeview.LargeView;

import presenter.LargePresenter;

import databinding.LargeViewBinding;

import common.ShareUtils;

/**
 * Receives the LargeView callbacks of the LargePresenter created in onCreate.
 */
public class LargeActivity extends BaseActivity implements LargeView {

    LargePresenter viewModel;

    LargeViewBinding binding;

    WeatherDataFragment weatherFragment;

    @Override
    public void shareImage(String category, int position, File imageFile, File thumbFile) {
        try {
            // The temporary files are deleted only when imageFile exists, and thumbFile is not
            // checked on its own. The activity finishes after sharing. If any step throws, the
            // activity stays open and saveButton is enabled again.
            ShareUtils.share(this, category, position);

            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
                thumbFile.delete();
            }
            finish();
        } catch (Exception ex) {
            binding.saveButton.setEnabled(true);
        }
    }
    @Override
    public void updateWeatherData(int red, int green, int blue) {
        weatherFragment.applyRgbColor(red, green, blue);
    }

    @Override
    public void loadImage(Uri path) {

        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(binding.imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.ui_activity_large_view);
        viewModel = new LargePresenter(this, this);
        binding.setViewModel(viewModel);
        activity = this;
        loadWeatherData();
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void loadWeatherData() {
        // The fragment is looked up before the extras are read, so weatherFragment is assigned
        // even when reading the extras throws.
        weatherFragment = (WeatherDataFragment) getSupportFragmentManager().findFragmentById(R.id.weatherFragment);
        try {
            Intent intent = getIntent();
            viewModel.readExtras(intent.getExtras());
        }catch (Exception e){
            // missing or unreadable extras are ignored
        }
    }

}
