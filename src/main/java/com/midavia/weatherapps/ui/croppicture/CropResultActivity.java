package com.midavia.weatherapps.ui.croppicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.result.ResultActivity;

import base.BaseActivity;

import util.SettingsStore;

/**
 * Shows the cropped picture: the Uri extra when the crop was saved to one, else the bitmap handed over in
 * croppedBitmap. Next keeps it as the background of the sticker editor and opens the editor.
 */
public class CropResultActivity extends BaseActivity {
    /** The cropped bitmap of a crop that was not saved to a Uri. */
    public static Bitmap croppedBitmap;

    @BindView(R.id.image)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_result);
        activity = this;
        ButterKnife.bind(this);

        Uri uri = getIntent().getParcelableExtra("URI");
        if (uri != null) {
            imageView.setImageURI(uri);
        } else if (croppedBitmap != null) {
            imageView.setImageBitmap(croppedBitmap);
        } else {
            showMessage("No image is set to show");
        }
        findViewById(R.id.nextButton).setOnClickListener(v -> openEditor());
    }

    private void openEditor() {
        if (!(imageView.getDrawable() instanceof BitmapDrawable)) return;
        new SettingsStore(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()))
                .saveBitmap(this, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("progress", getIntent().getDoubleExtra("progress", 100));
        launch(intent);
        finish();
    }
}
