/*
 * Drives the theme builder through AppFlow helpers, starting each test from the sample theme
 * written in writeTheme. Tests tap rows, thumbnails and the delete button, then check both the
 * views and what was stored: picture files in the theme image directory, and the "my_theme" JSON
 * with its "Images" entries and per-category "Image Map" id lists. One tap on the delete button
 * enters delete mode; a second tap confirms the selection. Large previews are started by hand from
 * the intent the builder launched.
 */
package com.midavia.weatherapps.features.buildOwnFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.midavia.weatherapps.AppFlow.idle;
import static com.midavia.weatherapps.AppFlow.openThemeBuilder;
import static com.midavia.weatherapps.AppFlow.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.AppFlow;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.largeview.LargeActivity;
import com.midavia.weatherapps.features.main.MainActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import theme.ThemeStore;
import utils.ImageHelper;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class ThemeBuilderTest {
    private Context context;
    private File dir;

    /**
     * BuildYourOwnFragment.deleteMode is static, so it is reset here; otherwise one test's delete
     * mode would carry into the next. The sample theme provides the files the tests name:
     * 1_0_sunny.jpg, thumb_1_0_sunny.jpg, 1_1_sunny.jpg and 1_2_rainy.jpg.
     */
    @Before
    public void writeTheme() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BuildYourOwnFragment.deleteMode = false;
        dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        AppFlow.writeSampleTheme();
    }

    /**
     * Reads the theme from storage on every call, so assertions see what the builder last wrote
     * rather than a cached copy.
     */
    private JSONObject storedTheme() throws Exception {
        return new JSONObject(ImageHelper.readThemeJson(context)).getJSONObject("my_theme");
    }

    /**
     * Finds a picture's card inside a category row. findViewByPosition gives null for a position
     * that is not laid out, so only pass positions the row actually shows.
     */
    private static View thumbnail(Activity activity, int row, int position) {
        RecyclerView photos = row(activity, row).findViewById(R.id.viewPicturesRecyclerView);
        return photos.getLayoutManager().findViewByPosition(position).findViewById(R.id.cardView);
    }

    @Test
    public void listsTheSixCategoriesWithTheirPicturesAndTheHint() {
        // In the sample, row 0 is Sunny with two pictures and row 1 has none. The label text
        // carries a trailing space.
        MainActivity activity = openThemeBuilder();

        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getItemCount());
        View sunny = row(activity, 0);
        assertEquals("Sunny ", ((TextView) sunny.findViewById(R.id.conditionTextView)).getText().toString());
        assertEquals("2 pictures", ((TextView) sunny.findViewById(R.id.countConditionTextView)).getText().toString());
        assertEquals(2, ((RecyclerView) sunny.findViewById(R.id.viewPicturesRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, thumbnail(activity, 0, 1).getVisibility());
        assertEquals("0 pictures", ((TextView) row(activity, 1).findViewById(R.id.countConditionTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_text).getVisibility());
    }

    @Test
    public void pictureWithoutFilesLeavesItsCategoryAndTheOthersStay() throws Exception {
        // Two Cloudy entries in a row whose pictures are gone: both must go, not every other one.
        JSONObject theme = storedTheme();
        // Replaces the Cloudy list with ids 7 and 8, which have no picture files. Opening the
        // builder must drop both from the list and write the map back, while Sunny's two entries
        // stay.
        theme.getJSONObject("Image Map").put("Cloudy", new JSONArray().put(7).put(8));
        AppFlow.saveTheme(theme.getJSONObject("Images"), theme.getJSONObject("Image Map"));

        openThemeBuilder();

        JSONObject map = storedTheme().getJSONObject("Image Map");
        assertEquals(0, map.getJSONArray("Cloudy").length());
        assertEquals(2, map.getJSONArray("Sunny").length());
    }

    @Test
    public void deleteModeDeletesTheTwoSelectedPictures() throws Exception {
        // Rows 0 and 3 are Sunny and Rainy. Selecting the first picture of each targets ids 0 and
        // 2, which are 1_0_sunny.jpg and 1_2_rainy.jpg.
        MainActivity activity = openThemeBuilder();
        View deleteButton = activity.findViewById(R.id.deleteButton);

        deleteButton.performClick();
        idle();
        assertTrue(BuildYourOwnFragment.deleteMode);
        // Confirming with nothing selected shows no dialog.
        deleteButton.performClick();
        idle();
        // No confirmation dialog has been shown during this test, so the latest dialog is still
        // null.
        assertNull(ShadowDialog.getLatestDialog());

        thumbnail(activity, 0, 0).performClick();
        thumbnail(activity, 3, 0).performClick();
        deleteButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_button).performClick();
        idle();

        // Deleting a picture removes both the full image and its thumb_ file, and drops its key
        // from Images. Sunny's count goes from 2 to 1 and delete mode ends.
        assertFalse(new File(dir, "1_0_sunny.jpg").exists());
        assertFalse(new File(dir, "thumb_1_0_sunny.jpg").exists());
        assertFalse(new File(dir, "1_2_rainy.jpg").exists());
        assertTrue(new File(dir, "1_1_sunny.jpg").exists());
        JSONObject images = storedTheme().getJSONObject("Images");
        assertFalse(images.has("0"));
        assertFalse(images.has("2"));
        assertTrue(images.has("1"));
        assertFalse(BuildYourOwnFragment.deleteMode);
        assertEquals("1 pictures", ((TextView) row(activity, 0).findViewById(R.id.countConditionTextView)).getText().toString());
    }

    @Test
    public void shareAndDeleteTakeThePictureShownWhileAThumbnailIsMadeAgain() throws Exception {
        // Sunny is stored as [0, 1] and 0's thumbnail is missing: this load shows 1 alone and makes 0's again.
        assertTrue(new File(dir, "thumb_1_0_sunny.jpg").delete());
        AppFlow.forgetFileProviderRoots();
        MainActivity main = openThemeBuilder();

        // Id 0 is hidden on this load, so position 0 holds id 1. Both share and delete must act on
        // 1_1_sunny.jpg, not on id 0.
        thumbnail(main, 0, 0).performClick();
        LargeActivity large = Robolectric.buildActivity(LargeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        large.findViewById(R.id.shareButton).performClick();
        Intent send = shadowOf(large).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("1_1_sunny.jpg"));

        main.findViewById(R.id.deleteButton).performClick();
        idle();
        thumbnail(main, 0, 0).performClick();
        main.findViewById(R.id.deleteButton).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        idle();

        // Id 0 survives with its remade thumbnail and is the only entry left in Sunny, so the row
        // shows 1 picture.
        assertFalse(new File(dir, "1_1_sunny.jpg").exists());
        assertTrue(new File(dir, "thumb_1_0_sunny.jpg").exists());
        JSONObject theme = storedTheme();
        assertTrue(theme.getJSONObject("Images").has("0"));
        assertEquals("[0]", theme.getJSONObject("Image Map").getJSONArray("Sunny").toString());
        assertEquals("1 pictures", ((TextView) row(main, 0).findViewById(R.id.countConditionTextView)).getText().toString());
    }

    @Test
    public void thumbnailGoneAfterTheListLoadedIsMadeAgainWhenItsRowRebinds() throws Exception {
        // The thumbnail goes missing only after the list has loaded. Entering delete mode and
        // tapping the card makes the row rebind.
        MainActivity main = openThemeBuilder();
        assertTrue(new File(dir, "thumb_1_0_sunny.jpg").delete());
        main.findViewById(R.id.deleteButton).performClick();
        idle();
        thumbnail(main, 0, 0).performClick();
        idle();

        // The rebind recreates the thumbnail and moves id 0 behind id 1 in the stored list, giving
        // [1,0]. The row still shows only one picture.
        assertTrue(new File(dir, "thumb_1_0_sunny.jpg").exists());
        assertEquals("[1,0]", storedTheme().getJSONObject("Image Map").getJSONArray("Sunny").toString());
        RecyclerView photos = row(main, 0).findViewById(R.id.viewPicturesRecyclerView);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void pictureOpensTheLargePreviewWhichSharesIt() throws Exception {
        AppFlow.forgetFileProviderRoots();
        MainActivity main = openThemeBuilder();
        // Position 1 in Sunny is id 1. The preview's title must take the sample theme's red.
        thumbnail(main, 0, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LargeActivity.class.getName(), next.getComponent().getClassName());

        LargeActivity large = Robolectric.buildActivity(LargeActivity.class, next).setup().get();
        idle();
        TextView title = large.findViewById(R.id.fragmentTextTitle);
        assertEquals(Color.rgb(255, 0, 0), title.getCurrentTextColor());

        // Share starts a chooser wrapping an ACTION_SEND whose stream URI ends with the picture's
        // file name, and the preview finishes.
        large.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(large).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertTrue(stream.getPath().endsWith("1_1_sunny.jpg"));
        assertTrue(large.isFinishing());
    }
}
