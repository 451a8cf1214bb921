/*
 * Runs a pick-then-crop flow: onCreate launches the image picker, or first a camera-permission
 * request under code 2011. The picked URI comes back through onActivityResult and goes to the
 * hosted fragment via showInCropView. When storage permission is needed, the URI waits in
 * pendingImageUri while code 201 is asked instead. onRequestPermissionsResult resumes the path
 * matching the code, starting the picker for 2011 or showing the stored URI for 201, and shows a
 * toast otherwise.
 */
package com.midavia.weatherapps.ui.croppicture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImage;
import com.midavia.weatherapps.R;

import base.BaseActivity;

/**
 * Hosts CropImageFragment in frame_container. On creation it asks for camera permission when
 * CropImage reports it is needed, and opens the image picker otherwise.
 */
public class CaptureImageActivity extends BaseActivity {
    @BindView(R.id.back_image_view)
    ImageView mbackImageView;
    @BindView(R.id.toolbar_title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.save_photo)
    TextView mSavePhoto;
    /**
     * Set only when a picked image needs storage permission; read when the code 201 answer
     * arrives.
     */
    private Uri pendingImageUri;

    @OnClick(R.id.back_image_view)
    void back() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's result with RESULT_OK is handled here. Other codes and
        // cancelled results are ignored.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    pendingImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                } else {
                    showInCropView(imageUri);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        this.activity = this;
        // The toolbar view fields are used below, so they must be bound by this point.
        initialize();
        // initialize fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CropImageFragment cropFragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty, so the fragment finds no image_uri and shows nothing until
        // showInCropView hands it a URI.
        cropFragment.setArguments(bundle);
        // commit() performs the replace later on the main thread, and the fragment is looked up
        // only after the picker returns.
        transaction.replace(R.id.frame_container, cropFragment).commit();
        mbackImageView.setImageDrawable(this.getDrawable(R.drawable.back_icon));
        mTitleTextView.setText(this.getString(R.string.position_adjustment));
        mSavePhoto.setText(this.getString(R.string.save));
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Finds the fragment by container id; if frame_container holds none, the call throws a
     * NullPointerException.
     */
    private void showInCropView(Uri imageUri) {
        ((CropImageFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container)).setImageUri(imageUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2011) {
            // Only the first entry, the camera grant, decides; an empty result, as when the
            // request is interrupted, counts as denied.
            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
        // Code 201 answers the request in onActivityResult. It needs a stored pendingImageUri and a
        // grant for the first permission asked, READ_EXTERNAL_STORAGE.
        if (requestCode == 201) {
            if (pendingImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showInCropView(pendingImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }
}
