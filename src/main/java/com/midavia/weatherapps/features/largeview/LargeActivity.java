/*
 * Shows an image at full size with a weather-data fragment laid over it, driven by a
 * LargePresenter that reads the launching intent's extras and calls back into this view. The
 * presenter uses loadImage to show the picture, updateWeatherData to tint the fragment and
 * shareImage to share the content and close the screen. onCreate must build the binding and
 * presenter before loadWeatherData runs, because that method hands the extras to the presenter.
 */
package com.midavia.weatherapps.features.largeview;

import common.ShareUtils;

import presenter.LargePresenter;

import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.weather.WeatherDataFragment;

import java.io.File;

import databinding.LargeBinding;

import base.BaseActivity;

public class LargeActivity extends BaseActivity implements LargeView {

    WeatherDataFragment weatherFragment;
    LargeBinding binding;
    LargePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_large_view);

        presenter = new LargePresenter(this, this);
        binding.setPresenter(presenter);
        activity = this;
        // Runs only after the presenter is assigned, since loading reads the extras through it.
        loadWeatherData();
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void loadWeatherData() {

        // The fragment comes from the layout, not a transaction, and is looked up before the
        // extras are read, so it is already set if the presenter calls updateWeatherData while
        // reading them.
        weatherFragment = (WeatherDataFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_weather);

        try {
            Bundle extras = getIntent().getExtras();

            // An exception while reading the extras is caught below, and the screen stays as the
            // layout built it.
            presenter.readExtras(extras);
        }catch (Exception ex){}
    }

    @Override
    public void updateWeatherData(int red, int green, int blue) {
        weatherFragment.applyColor(red, green, blue);
    }

    @Override
    public void loadImage(Uri imageUri) {
        // Glide decodes the uri as a bitmap off the main thread and sets it on the image view when
        // ready.
        Glide.with(this).asBitmap().load(imageUri).into(binding.imageView);
    }

    @Override
    public void shareImage(String category, int position, File imageFile, File thumbFile) {
        try {
            // The cached files are deleted and the screen is closed only after share returns
            // without throwing.
            ShareUtils.share(this, category, position);

            // Delete the cached files.
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
                thumbFile.delete();
            }

            finish();
        } catch (Exception ex) {
            // On failure the share button is left enabled and the activity stays open, so the user
            // can press it again.
            binding.shareButton.setEnabled(true);
        }
    }
}
