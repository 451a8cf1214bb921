/*
 * A full-screen screen that shows a BuildYourOwnFragment in R.id.fragment and swaps in a
 * CropImageFragment once an image has been picked. onCreate stores the display size and a derived
 * thumbnail size in static FontPaths fields for other code to read. A picked image either goes
 * straight to the editor or is parked in pendingImageUri while storage and camera permissions are
 * requested with code 201. onRequestPermissionsResult then opens the editor or shows a message.
 * Request code 2011 starts the image picker once permission is granted.
 */
package com.midavia.weatherapps.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.theartofdev.edmodo.cropper.CropImage;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ui.buildOwnFragment.BuildYourOwnFragment;

import com.midavia.weatherapps.ui.croppicture.CropImageFragment;

import base.BaseActivity;

import common.FontPaths;

/**
 * Hosts the build-your-own and image-edit fragments in R.id.fragment and records screen and
 * thumbnail sizes in FontPaths.
 */
public class MainActivity extends BaseActivity {



    /**
     * Runs once when the class loads, before any instance exists, and turns on AppCompat's support
     * for vector drawables referenced from resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Limited to API 23 and up because it calls Activity.requestPermissions, which exists only
     * from that level.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image picker's result with RESULT_OK is handled; other codes and cancelled
        // results are ignored.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                //Request permissions
                pendingImageUri = imageUri;
                // The URI waits in pendingImageUri so that the 201 branch of
                // onRequestPermissionsResult can open it after the user answers.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},201);
            } else {
                showImageEditor(imageUri);
            }
        }
    }

    private void showImageEditor(Uri imageUri) {
        // currentMode is set before the crop fragment is created and shown. Adding to the
        // back stack lets Back return to the previous fragment.
        FontPaths.currentMode = 4;
        CropImageFragment cropFragment = CropImageFragment.newInstance(imageUri);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, cropFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Set only when permissions were needed and read only by the request-201 branch. It is not
     * cleared after use.
     */
    private Uri pendingImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ui_activity_main);
        activity = this;

        Display display = getWindowManager().getDefaultDisplay();
        FontPaths.screenWidth = display.getWidth();
        FontPaths.screenHeight = display.getHeight();

        // four thumbnails per row, sized to the screen's aspect ratio
        int imagePadding = 120;
        // Integer division drops the remainder. For example, a 1083-pixel-wide screen gives (1083
        // - 120) / 4 = 240.
        int thumbSize = (FontPaths.screenWidth - imagePadding) / 4;

        FontPaths.previewWidth = thumbSize;

        float ratio = (float) FontPaths.screenHeight / FontPaths.screenWidth;
        // The ratio here is height over width. On a 1080x1920 screen it is about 1.778, so
        // previewHeight = (int)(240 * 1.778) = 426.
        FontPaths.previewHeight = (int) (FontPaths.previewWidth * ratio);

        initViews();
        BuildYourOwnFragment mainFragment = new BuildYourOwnFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, mainFragment);
        // Only a fragment shown over another goes on the back stack, so back from the first one
        // leaves the screen.
        if (fragmentManager.findFragmentById(R.id.fragment) != null) transaction.addToBackStack(null);
        transaction.commit();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked. An empty array, as when the request is cancelled, also
        // ends in the message.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                showMessage("Cancelling, required permissions are not granted");
            }
        }

        // grantResults[0] is the READ_EXTERNAL_STORAGE result, so the write and camera answers do
        // not change the outcome.
        if (requestCode == 201) {
            if (pendingImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageEditor(pendingImageUri);
            } else {
                showMessage("Cancelling, required permissions are not granted");
            }
        }
    }
}
