/*
 * Tests the path from a theme row's plus button through image picking, the crop editor and the
 * crop result screen. Images are staged with AppFlow.pickerHolds and loaded with pickImage, or fed
 * straight to CaptureImageActivity as a picker result. Because Robolectric records started
 * activities without running them, the crop helper rebuilds CropResultActivity from the captured
 * intent to read the cropped picture. Native graphics mode keeps real pixels, so a flip can be
 * seen in a corner pixel's red value.
 */
package com.midavia.weatherapps.ui.croppicture;

import static com.midavia.weatherapps.AppFlow.PICKED;
import static com.midavia.weatherapps.AppFlow.idle;
import static com.midavia.weatherapps.AppFlow.jpeg;
import static com.midavia.weatherapps.AppFlow.pickImage;
import static com.midavia.weatherapps.AppFlow.pickerHolds;
import static com.midavia.weatherapps.AppFlow.openThemeBuilder;
import static com.midavia.weatherapps.AppFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.main.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import theme.ThemeStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {
    private static int cornerRed(CropImageView view) {
        // Reads the red channel of the top-left pixel of the bitmap the crop view currently shows.
        return Color.red(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    private static CropImageView cropView(Activity activity) {
        return activity.findViewById(R.id.cropping_image);
    }

    /** Crop, which opens the result screen; the picture it shows. */
    private static Drawable crop(Activity activity) {
        // The crop menu item starts CropResultActivity. The intent is taken from the shadow and
        // built by hand, because Robolectric does not launch it.
        shadowOf(activity).clickMenuItem(R.id.crop_image_menu_crop);
        idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropResultActivity.class.getName(), result.getComponent().getClassName());
        CropResultActivity resultScreen = Robolectric.buildActivity(CropResultActivity.class, result).setup().get();
        Drawable cropped = ((ImageView) resultScreen.findViewById(R.id.image)).getDrawable();
        return cropped;
    }

    @Test
    public void plusAsksForTheCameraThenOpensThePicker() {
        MainActivity activity = openThemeBuilder();
        row(activity, 0).findViewById(R.id.addImageView).performClick();
        idle();
        // The plus on row 0 sets the current category to Sunny before asking for the camera
        // permission with request code 2011.
        assertEquals("Sunny", ThemeStore.currentWeather);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2011, request.requestCode);

        // A denied result cancels with a toast. A granted result goes on to start the picker.
        activity.onRequestPermissionsResult(2011, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(2011, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for result code 200 as a chooser that wraps a GET_CONTENT request
        // for any image type.
        assertEquals(200, pick.requestCode);
        Intent target = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("image/*", target.getType());
    }

    @Test
    public void pickedImageIsRotatedFlippedAndCroppedIntoTheResultScreen() {
        pickerHolds(jpeg(1200, 1600));
        MainActivity activity = pickImage(0);

        assertEquals("Image load successful", ShadowToast.getTextOfLatestToast());
        Drawable shown = cropView(activity).getDrawable();
        // The crop view shows the picture at its own width of 1200. The overlay and the crop menu
        // must also be present.
        assertEquals(1200, shown.getIntrinsicWidth());
        assertTrue(cropView(activity).isShowCropOverlay());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.crop_image_menu_crop));

        // The staged image's top-left corner is strongly red. After a horizontal flip the same
        // corner is not, which proves the drawable itself was mirrored.
        assertTrue(cornerRed(cropView(activity)) > 200);
        shadowOf(activity).clickMenuItem(R.id.crop_image_menu_flip_horizontally);
        assertTrue(cornerRed(cropView(activity)) < 50);
        shadowOf(activity).clickMenuItem(R.id.crop_image_menu_rotate_right);
        // Rotating right swaps the sides, so the 1200x1600 picture becomes 1600 wide.
        assertEquals(1600, cropView(activity).getDrawable().getIntrinsicWidth());

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // Moving the seek bar to 30 updates both the plain value label and the signed increment
        // label.
        seekBar.setProgress(30);
        assertEquals("30", ((TextView) activity.findViewById(R.id.progress_text_view)).getText().toString());
        assertEquals("+30", ((TextView) activity.findViewById(R.id.progress_increment_text_view)).getText().toString());

        Drawable cropped = crop(activity);
        // The crop rectangle (500,300)-(1000,1200) of the rotated 1600x1200 image.
        assertEquals(500, cropped.getIntrinsicWidth());
        // Width 1000 - 500 = 500 and height 1200 - 300 = 900.
        assertEquals(900, cropped.getIntrinsicHeight());
    }

    @Test
    public void failedLoadShowsItsMessageAndAPictureSmallerThanTheCropRectangleIsCroppedWhole() {
        // Bytes that do not decode as an image end in a toast that starts with the failure prefix.
        pickerHolds("not an image".getBytes());
        pickImage(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image load failed: "));

        // Too small to hold the crop rectangle (500x900): the rectangle is shrunk and moved into the picture.
        pickerHolds(jpeg(300, 200));
        MainActivity activity = pickImage(0);
        Drawable cropped = crop(activity);
        // The result keeps the full 300x200 picture, so nothing outside it is cropped.
        assertEquals(300, cropped.getIntrinsicWidth());
        assertEquals(200, cropped.getIntrinsicHeight());
    }

    @Test
    public void captureScreenShowsThePickedImageInItsCropView() {
        pickerHolds(jpeg(1200, 1600));
        // The camera permission is granted first, so the capture screen starts the picker straight
        // away instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureImageActivity activity = Robolectric.buildActivity(CaptureImageActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // The picker's answer is fed back as RESULT_OK with the staged PICKED URI, which the
        // capture screen loads into its crop view.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        idle();

        assertEquals(1200, cropView(activity).getDrawable().getIntrinsicWidth());
    }
}
