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

import listener.LargeViewListener;

import viewmodel.LargeViewModel;

import databinding.LargeViewBinding;

import helpers.ShareHelper;

/**
 * Receives the LargeViewListener callbacks for the LargeViewModel created in onCreate.
 */
public class LargeActivity extends BaseActivity implements LargeViewListener{

    LargeViewModel viewModel;

    LargeViewBinding binding;

    WeatherDataFragment weatherFragment;

    @Override
    public void onImageSaved(String messageText, int rImageName, File imageFile, File colorImageFile) {
        // If the toast or a delete throws, the activity stays open and the save button is
        // re-enabled so the user can try again.
        try {
            ShareHelper.showSavedToast(this, messageText, rImageName);

            // The temporary image files are removed once the save has been reported, before the
            // activity closes.
            if (imageFile != null && imageFile.exists()) {
                imageFile.delete();
                colorImageFile.delete();
            }
            finish();
        } catch (Exception ex) {
            binding.saveButton.setEnabled(true);
        }
    }
    @Override
    public void refreshWeather(int dayNumber, int lowTemp, int highTemp) {
        weatherFragment.updateWeather(dayNumber,lowTemp,highTemp);
    }

    @Override
    public void loadImage(Uri path) {

        Glide.with(this)
                .c()
                .h0(path)
                .e0(binding.imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131558433);
        viewModel = new LargeViewModel(this, this);
        binding.setViewModel(viewModel);
        currentActivity = this;
        // The weather fragment comes from the inflated layout, so this lookup must follow
        // setContentView.
        weatherFragment = (WeatherDataFragment) getSupportFragmentManager().findFragmentById(R.id.weatherFragment);
        try {
            Intent intent = getIntent();
            // An intent without extras, or extras that cannot be read, leaves the screen open
            // rather than crashing.
            viewModel.loadArguments(intent.getExtras());
        }catch (Exception e){
            // missing or unreadable extras are ignored
        }
    }

}
