/*
 * Follows a picture from the theme builder into the result editor. openEditor picks a generated
 * 1200x1600 JPEG for the Rainy row and crops it with the seek bar at 40. It then passes through
 * CropResultActivity and starts ResultActivity with the intent that screen launched, polling until
 * the photo is shown. Native graphics mode makes view drawing produce real pixels, which the crop
 * checks and centre rely on. Tests cover the overlay grey with keep and revert, the sticker tools,
 * saving into the theme store, and two save failures.
 */
package com.midavia.weatherapps.features.result;

import static com.midavia.weatherapps.AppFlow.idle;
import static com.midavia.weatherapps.AppFlow.jpeg;
import static com.midavia.weatherapps.AppFlow.pickImage;
import static com.midavia.weatherapps.AppFlow.pickerHolds;
import static com.midavia.weatherapps.AppFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.byo.sticker.StickerView;
import com.midavia.weatherapps.features.main.MainActivity;
import com.midavia.weatherapps.ui.croppicture.CropResultActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import theme.ThemeStore;
import utils.ImageHelper;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorTest {

    /** From the theme builder: "+" on Rainy, pick, crop with the crop seek bar at 40, then Next. */
    private static ResultActivity openEditor() throws InterruptedException {
        // Queues the image the picker will return. pickImage(3) then presses "+" on row 3, Rainy.
        pickerHolds(jpeg(1200, 1600));
        MainActivity main = pickImage(3);
        ((SeekBar) main.findViewById(R.id.seek_bar)).setProgress(40);
        shadowOf(main).clickMenuItem(R.id.crop_image_menu_crop);
        idle();
        CropResultActivity cropResult = Robolectric.buildActivity(CropResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        cropResult.findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(cropResult).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // The seek bar value travels as a double extra; the -1 default would make this fail if the
        // extra were missing.
        assertEquals(40.0, next.getDoubleExtra("progress", -1), 0);

        ResultActivity editor = Robolectric.buildActivity(ResultActivity.class, next).setup().visible().get();
        ImageView photo = editor.findViewById(R.id.photoEditorView);
        // The background is read on a worker thread and shown by Glide.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return editor;
    }

    private static int overlayColor(ResultActivity editor) {
        return ((TextView) editor.findViewById(R.id.fragmentTextTitle)).getCurrentTextColor();
    }

    /**
     * Draws the view into an ARGB bitmap and reads its middle pixel. createBitmap throws if the
     * view has zero width or height, so the view must already be laid out.
     */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void tapTool(ResultActivity editor, int position) {
        RecyclerView tools = editor.findViewById(R.id.toolsRecyclerView);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void croppedPhotoShowsUnderTheOverlayWhoseGreyIsKeptOrReverted() throws Exception {
        ResultActivity editor = openEditor();
        // The crop (500,300)-(1000,1200) of an image red left of x = 600: a red strip, then blue.
        Bitmap photo = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photoEditorView)).getDrawable()).getBitmap();
        assertTrue(Color.red(photo.getPixel(5, photo.getHeight() / 2)) > 200);
        assertTrue(Color.blue(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)) > 200);
        // The overlay starts at grey 252. Seek bar value p then gives 255·p/100 truncated: 50
        // gives 127 and 20 gives 51.
        assertEquals(Color.rgb(252, 252, 252), overlayColor(editor));

        SeekBar seekBar = editor.findViewById(R.id.progressSeekBar);
        seekBar.setProgress(50);
        assertEquals(Color.rgb(127, 127, 127), overlayColor(editor));
        // Keep stores 50, so revert after moving to 20 restores both the seek bar and the grey.
        editor.findViewById(R.id.keepButton).performClick();
        seekBar.setProgress(20);
        assertEquals(Color.rgb(51, 51, 51), overlayColor(editor));
        editor.findViewById(R.id.revertButton).performClick();
        assertEquals(50, seekBar.getProgress());
        assertEquals(Color.rgb(127, 127, 127), overlayColor(editor));
    }

    @Test
    public void toolsOpenTheStickersAddOneLockAndReset() throws Exception {
        ResultActivity editor = openEditor();
        StickerView stickerView = editor.findViewById(R.id.stickerView);
        int background = centre(stickerView);

        // Tool 2 opens the sticker panel with 54 stickers. Picking the first closes the panel and
        // places sticker_1 over the view's centre.
        tapTool(editor, 2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerPanel).getVisibility());
        RecyclerView stickers = editor.findViewById(R.id.stickersRecyclerView);
        assertEquals(54, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.stickerPanel).getVisibility());
        // Renders sticker_1 at its intrinsic size to get the reference centre pixel the placed
        // sticker must match.
        Drawable sticker = editor.getDrawable(R.drawable.sticker_1);
        Bitmap stickerImage = Bitmap.createBitmap(sticker.getIntrinsicWidth(), sticker.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        sticker.setBounds(0, 0, stickerImage.getWidth(), stickerImage.getHeight());
        sticker.draw(new Canvas(stickerImage));
        assertEquals(stickerImage.getPixel(stickerImage.getWidth() / 2, stickerImage.getHeight() / 2), centre(stickerView));

        // Tool 1 locks the sticker view. Tool 0 then resets it, so the centre pixel returns to the
        // background read before any sticker.
        tapTool(editor, 1);
        assertTrue(stickerView.isLocked());
        tapTool(editor, 0);
        assertEquals(background, centre(stickerView));
    }

    @Test
    public void saveWritesThePictureRecordsItAndTheListShowsIt() throws Exception {
        ResultActivity editor = openEditor();
        // As the first Rainy picture, the save is expected to become id 0 with files 1_0_rainy.jpg
        // and thumb_1_0_rainy.jpg. Both the Images entry and the Rainy list must be written before
        // the editor finishes.
        editor.findViewById(R.id.saveButton).performClick();

        File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        assertTrue(new File(dir, "1_0_rainy.jpg").length() > 0);
        assertTrue(new File(dir, "thumb_1_0_rainy.jpg").length() > 0);
        JSONObject theme = new JSONObject(ImageHelper.readThemeJson(RuntimeEnvironment.getApplication())).getJSONObject("my_theme");
        assertEquals("1_0_rainy.jpg", theme.getJSONObject("Images").getJSONObject("0").getString(ThemeStore.KEY_IMAGE_NAME));
        assertEquals(0, theme.getJSONObject("Image Map").getJSONArray("Rainy").getInt(0));
        assertTrue(editor.isFinishing());

        // The editor returns to MainActivity with from=save; the rebuilt list must count the new
        // picture in row 3.
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("save", back.getStringExtra("from"));
        MainActivity list = Robolectric.buildActivity(MainActivity.class, back).setup().visible().get();
        idle();
        assertEquals("1 pictures", ((TextView) row(list, 3).findViewById(R.id.countConditionTextView)).getText().toString());
    }

    /**
     * A failed save must show the toast, re-enable the save button, keep the editor open and hide
     * the saving progress.
     */
    private static void assertSaveFailed(ResultActivity editor) {
        assertEquals("The file is not saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.findViewById(R.id.saveButton).isEnabled());
        assertFalse(editor.isFinishing());
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.savingProgress).getVisibility());
    }

    @Test
    public void saveThatCannotRecordOrWriteThePictureShowsTheFailure() throws Exception {
        ResultActivity editor = openEditor();
        // The stored theme has no list for the picture's category.
        JSONObject json = new JSONObject(ImageHelper.readThemeJson(editor));
        json.getJSONObject("my_theme").getJSONObject("Image Map").remove("Rainy");
        ImageHelper.saveThemeJson(editor, json.toString());
        editor.findViewById(R.id.saveButton).performClick();
        assertSaveFailed(editor);

        File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
        // Replaces the emptied image directory with a plain file of the same path, so the picture
        // cannot be written at all.
        assertTrue(dir.delete() && dir.createNewFile());
        editor.findViewById(R.id.saveButton).performClick();
        assertSaveFailed(editor);
    }
}
