/*
 * Crops a picked image and hands the result to CropResultActivity. onViewCreated finds the
 * CropImageView, registers this fragment for its load and crop callbacks, applies a 9:16 setup,
 * and loads the image_uri argument if one was given; otherwise the host calls setImageUri later.
 * The crop menu item starts an asynchronous crop. That result, or one returned under request code
 * 203, reaches handleCropResult, which starts CropResultActivity with the sample size, the seek
 * bar value and either the result URI or a bitmap left in the static
 * CropResultActivity.croppedBitmap.
 */
package com.midavia.weatherapps.ui.croppicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.midavia.weatherapps.R;

import base.BaseFragment;


public final class CropImageFragment extends BaseFragment
        implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {
    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_IMAGE_URI = "image_uri";
    /**
     * Set in onViewCreated; onOptionsItemSelected and setImageUri use it without a null check, so
     * both need the view created first.
     */
    private CropImageView cropImageView;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.progress_increment_text_view)
    TextView mProgressIncTextView;
    @BindView(R.id.progress_text_view)
    TextView mProgressTextView;

    /**
     * Failures are logged and shown as a message without leaving the screen. On success, a URI
     * travels in the intent when the crop was written to a file; otherwise the bitmap goes through
     * the static field, masked to an oval only for the oval crop shape.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            Intent intent = new Intent(getActivity(), CropResultActivity.class);
            intent.putExtra("SAMPLE_SIZE", result.getSampleSize());
            // The seek bar's value becomes the grey level of the weather overlay in the sticker editor.
            intent.putExtra("progress", (double) mSeekBar.getProgress());
            if (result.getUri() != null) {
                 intent.putExtra("URI", result.getUri());
            } else {
                Bitmap bitmap = null;
                // Only the oval shape takes the masked path. Any other shape passes the bitmap on
                // unchanged.
                if (cropImageView.getCropShape() == CropImageView.SHAPE_OVAL) {
                    // oval crop shape: mask the result into a round bitmap
                    bitmap = result.getBitmap();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // ARGB_8888 keeps an alpha channel, so pixels outside the oval can stay
                    // transparent.
                    Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(roundBitmap);
                    final int color = 0xff424242;
                    final Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // Starts from a fully transparent canvas.
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(color);
                    // The oval spans the whole bitmap, e.g. a 900 by 1600 crop gives an upright
                    // ellipse 900 wide and 1600 tall; its grey colour only acts as a mask.
                    canvas.drawOval(new RectF(0, 0, width, height), paint);
                    // With SRC_IN the photo drawn next keeps only the pixels that fall on the
                    // oval, and the corners stay transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    // The source bitmap is recycled after drawing and must not be used again. Only
                    // roundBitmap is handed on.
                    bitmap.recycle();
                    CropResultActivity.croppedBitmap = roundBitmap;
                } else {
                    CropResultActivity.croppedBitmap = result.getBitmap();
                }
            }

            safedkStartActivity(this, intent);
        } else {
            Log.e("AIC", "Failed to crop image", result.getError());
            showMessage("Image crop failed: " + result.getError().getMessage());
        }
    }


    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only reports the load; nothing else in the fragment waits on it.
        if (error == null) {
            showMessage("Image load successful");
        } else {
            Log.e("AIC", "Failed to load image by URI", error);
            showMessage("Image load failed: " + error.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            // Code 203 is the crop activity's result. It is read from the CROP_IMAGE_EXTRA_RESULT
            // extra; a cancelled crop brings none and changes nothing.
            CropImage.ActivityResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            // CropImage.ActivityResult is a CropResult, so both crop paths share one handler.
            if (result != null) handleCropResult(result);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop_image, container, false);
        ButterKnife.bind(this, view);
        // The listener gets this fragment; the progress it tracks is read again in
        // handleCropResult.
        mSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        // Needed for onCreateOptionsMenu to be called, which puts the crop, rotate and flip items
        // on the menu.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crop_image_menu, menu);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Null when the view was never created. The listeners are removed so the view stops
        // calling a detached fragment.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; anything else goes to the default handler.
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            // Returns at once; the cropped result arrives in onCropImageComplete.
            cropImageView.getCroppedImageAsync();
            return true;
        }

        if (item.getItemId() == R.id.crop_image_menu_rotate_left) {
            // Angles are in degrees, negative for counterclockwise; each tap turns a quarter.
            cropImageView.rotateImage(-90);
            return true;
        }
        if (item.getItemId() == R.id.crop_image_menu_rotate_right) {
            cropImageView.rotateImage(90);
            return true;
        }
        if (item.getItemId() == R.id.crop_image_menu_flip_horizontally) {
            cropImageView.flipImageHorizontally();
            return true;
        }
        if (item.getItemId() == R.id.crop_image_menu_flip_vertically) {
            cropImageView.flipImageVertically();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropImageView = view.findViewById(R.id.cropping_image);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // Current values are read from the view first and passed back through the setters after
        // the fixed guideline, shape, zoom, aspect ratio and flip calls.
        int cropShape = cropImageView.getCropShape();
        boolean showCropOverlay = cropImageView.isShowCropOverlay();
        boolean multiTouch = cropImageView.isMultiTouchEnabled();
        boolean showProgressBar = cropImageView.isShowProgressBar();
        int rotatedDegrees = cropImageView.getRotatedDegrees();
        boolean fixAspectRatio = cropImageView.isFixAspectRatio();
        boolean autoZoomEnabled = cropImageView.isAutoZoomEnabled();
        int maxZoom = cropImageView.getMaxZoom();

        // Width 9 to height 16, a portrait frame.
        Pair<Integer, Integer> aspectRatio = new Pair<>(9, 16);

        cropImageView.setGuidelines(1);
        cropImageView.setCropShape(cropShape);
        cropImageView.setMaxZoom(maxZoom);
        cropImageView.setAspectRatio(aspectRatio.first, aspectRatio.second);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setFlippedHorizontally(false);
        cropImageView.setShowCropOverlay(showCropOverlay);
        cropImageView.setMultiTouchEnabled(multiTouch);
        cropImageView.setShowProgressBar(showProgressBar);
        cropImageView.setRotatedDegrees(rotatedDegrees);
        cropImageView.setFixedAspectRatio(fixAspectRatio);
        cropImageView.setAutoZoomEnabled(autoZoomEnabled);

        cropImageView.setCropRect(new Rect(1000, 300, 500, 1200));

        // With no arguments or no image_uri, as when CaptureImageActivity adds the fragment, the
        // view stays empty.
        Uri imageUri = getArguments() == null ? null : getArguments().getParcelable(ARG_IMAGE_URI);
        if (imageUri != null) setImageUri(imageUri);
    }

    /** The crop screen for the picked image. */
    public static CropImageFragment newInstance(Uri imageUri) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE_URI, imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the image in the crop view; onSetImageUriComplete tells how it went. */
    public void setImageUri(Uri imageUri) {
        cropImageView.setImageUriAsync(imageUri);
    }

    /**
     * Logs the call first, then returns without starting anything when intent is null.
     */
    public static void safedkStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

}
