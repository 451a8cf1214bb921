package com.midavia.weatherapps.features.largeview;

import android.net.Uri;

import java.io.File;

/**
 * The large preview of one theme picture, as its presenter drives it.
 */
public interface LargeView {
    void onClose();

    void loadWeatherData();

    void updateWeatherData(int red, int green, int blue);

    void loadImage(Uri imageUri);

    void shareImage(String category, int position, File imageFile, File thumbFile);
}
