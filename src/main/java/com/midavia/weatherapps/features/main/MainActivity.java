/*
 * Hosts a single content frame, starting with BuildYourOwnFragment, and stores screen and preview
 * sizes in FontPaths static fields for other screens to read. It also runs the image flow:
 * startImagePicker either asks for permissions or opens the picker, onActivityResult takes the
 * picked uri, and either the crop fragment opens at once or a storage-permission request comes
 * first. The imageUri field carries the picked uri across that request until
 * onRequestPermissionsResult shows the crop fragment.
 */
package com.midavia.weatherapps.features.main;

import common.FontPaths;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.theartofdev.edmodo.cropper.CropImage;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.base.BaseView;
import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment;

import com.midavia.weatherapps.ui.croppicture.CropImageFragment;

import base.BaseActivity;

public class MainActivity extends BaseActivity implements BaseView {

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables in
        // resources can be used on every screen this activity shows.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Holds the picked image while the storage-permission request with code 201 is pending;
     * onRequestPermissionsResult reads it back.
     */
    private Uri imageUri;
    boolean hasStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_build_your_own);
        activity = this;

        // Sizes are stored before the first fragment is added, so they are already set when that
        // fragment is created.
        initScreenDimensions();
        initialize();

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) showFragment(BuildYourOwnFragment.newInstance());

    }

    private void initScreenDimensions() {
        Display display = getWindowManager().getDefaultDisplay();

        FontPaths.screenWidth = display.getWidth();
        FontPaths.screenHeight = display.getHeight();

        // Four previews share the width left after 120 pixels are taken off. For a 1080 by 1920
        // screen: (1080 - 120) / 4 = 240, ratio 1920 / 1080 ≈ 1.778, previewHeight = (int)(240 ×
        // 1.778) = 426.
        FontPaths.previewWidth  = (display.getWidth() - 120) / 4;
        // Casting to float first avoids integer division, which would give 1 for the example
        // above.
        float ratio = (float)FontPaths.screenHeight / FontPaths.screenWidth;
        FontPaths.previewHeight = (int)(FontPaths.previewWidth * ratio);
    }

    public void startImagePicker() {
        if (CropImage.isExplicitCameraPermissionRequired(this)) {

            // With request code 2011 the picker is opened later from onRequestPermissionsResult,
            // and only if the first permission, CAMERA, is granted.
            this.requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 2011);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }


    public void showCropFragment(Uri imageUri) {
        FontPaths.currentMode = 4;
        CropImageFragment cropFrag = CropImageFragment.newInstance(imageUri);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing the content and adding to the back stack lets back return to the screen that
        // started the pick.
        ft.replace(R.id.frame_content, cropFrag);
        ft.addToBackStack(null);
        ft.commit();
    }




    public void showFragment(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_content, f);
        // A fragment shown over another goes on the back stack, so back returns to it; the first
        // one does not, so back from it leaves the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_content) != null) ft.addToBackStack(null);
        ft.commit();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image picker's result is handled here. Other results, and any result code other than
        // RESULT_OK, are ignored.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Resolves the uri from the returned intent, whether the image came from the
                // camera or a gallery.
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                // When reading the uri needs storage permission, the uri is kept and cropping
                // waits for the grant under code 201.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    this.imageUri = imageUri;
                    requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 201);
                } else {
                    showCropFragment(imageUri);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2011) {
            // Only the first result is checked: CAMERA for code 2011, READ_EXTERNAL_STORAGE for
            // code 201.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                    showMessage("Cancelling, required permissions are not granted");
            }
        }

        if (requestCode == 201) {
            // The crop fragment gets the uri stored in onActivityResult; without one, the flow is
            // cancelled with a message.
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCropFragment(imageUri);
            } else {
                showMessage("Cancelling, required permissions are not granted");
            }
        }
    }
}
