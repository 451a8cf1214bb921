package com.midavia.weatherapps.ui.croppicture;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midavia.weatherapps.R;

import base.BaseActivity;

/**
 * Shows the cropped picture: the Uri extra when the crop was saved to one, else the bitmap handed over in
 * croppedBitmap.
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
    }
}
