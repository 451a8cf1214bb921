/*
 * Robolectric tests of the onboarding, theme list, picture preview, result editor and weather
 * overlay screens. Native graphics mode makes bitmaps hold real pixels, so the tests can compare
 * icons and sample colours. Most tests seed storage with AppFlow.writeSampleTheme. They then read
 * the theme JSON back through storedTheme() to check what the screen wrote, and check the image
 * directory for files added or removed. Static state that screens read, such as the delete-mode
 * flags and ThemeStore.currentWeather, is set by hand before each screen is built.
 */
package com.midavia.weatherapps.ui;

import static com.midavia.weatherapps.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.AppFlow;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.ui.buildOwnFragment.BuildYourOwnFragment;
import com.midavia.weatherapps.ui.largeview.LargeActivity;
import com.midavia.weatherapps.ui.main.MainActivity;
import com.midavia.weatherapps.ui.onboarding.OnBoardActivity;
import com.midavia.weatherapps.ui.result.ResultActivity;
import com.midavia.weatherapps.ui.weather.WeatherDataFragment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import theme.ThemeStore;
import util.SettingsStore;
import utils.ImageHelper;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherVersionScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private JSONObject storedTheme() throws Exception {
        // Parses the whole stored theme file and returns its "my_theme" object. It throws
        // JSONException if that key is absent.
        return new JSONObject(ImageHelper.readThemeJson(context)).getJSONObject("my_theme");
    }

    private static View thumbnail(AppCompatActivity activity, int row, int position) {
        // Walks from the outer rvList row to that row's nested recycler_thumbnails, then to one
        // thumbnail card. findViewByPosition returns null for anything not laid out, so the rows
        // must fit on screen.
        RecyclerView list = activity.findViewById(R.id.rvList);
        RecyclerView photos = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.recycler_thumbnails);
        return photos.getLayoutManager().findViewByPosition(position).findViewById(R.id.cv_thumbnail);
    }

    @Test
    public void onboardingStoresTheAgreementAndOpensHome() {
        OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        idle();
        // The yes button must both record a non-empty data_agreement_date and start HomeActivity.
        activity.findViewById(R.id.fragment_data_agreement_yes_button).performClick();

        assertFalse(context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString("data_agreement_date", "").isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void themeListShowsTheProgramsIconsAndDeletesPicturesInItsOwnDeleteMode() throws Exception {
        AppFlow.writeSampleTheme();
        // Two BuildYourOwnFragment classes each keep their own static delete flag. Both start
        // false, so the test can show that only this screen's flag changes.
        BuildYourOwnFragment.isDeleteMode = false;
        com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment.deleteMode = false;
        // The other activity opened through AppFlow supplies the reference icons for the six rows.
        com.midavia.weatherapps.features.main.MainActivity program = AppFlow.openThemeBuilder();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        RecyclerView rows = activity.findViewById(R.id.rvList);
        for (int row = 0; row < 6; row++) {
            ImageView icon = rows.getLayoutManager().findViewByPosition(row).findViewById(R.id.condition_icon);
            ImageView programs = AppFlow.row(program, row).findViewById(R.id.conditionImageView);
            // sameAs compares pixels, so each of the six condition icons must match the reference
            // row's icon exactly.
            assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(((BitmapDrawable) programs.getDrawable()).getBitmap()));
        }
        RecyclerView sunny = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.recycler_thumbnails);
        // The sample theme holds two sunny pictures, positions 0 and 1.
        assertEquals(2, sunny.getAdapter().getItemCount());

        // The first delete press only turns on delete mode. The tap then selects picture 1 of row
        // 0, and the second press opens the confirm dialog.
        activity.findViewById(R.id.deleteButton).performClick();
        idle();
        assertTrue(BuildYourOwnFragment.isDeleteMode);
        assertFalse(com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment.deleteMode);
        thumbnail(activity, 0, 1).performClick();
        activity.findViewById(R.id.deleteButton).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        idle();

        File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        // Only the selected picture goes: its file and its "1" key in Images. Picture 0's file
        // stays.
        assertFalse(new File(dir, "1_1_sunny.jpg").exists());
        assertTrue(new File(dir, "1_0_sunny.jpg").exists());
        assertFalse(storedTheme().getJSONObject("Images").has("1"));
    }

    @Test
    public void themeListDropsAPictureWhoseThumbnailWentAfterItLoaded() throws Exception {
        AppFlow.writeSampleTheme();
        BuildYourOwnFragment.isDeleteMode = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        // The thumbnail file is deleted after the list has loaded, so the screen still holds the
        // entry when the delete button is pressed.
        assertTrue(new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), "thumb_1_1_sunny.jpg").delete());
        activity.findViewById(R.id.deleteButton).performClick();
        idle();

        // The press drops the entry whose thumbnail file is gone, removing key "1" while keeping
        // "0". It hides that card rather than removing it.
        JSONObject images = storedTheme().getJSONObject("Images");
        assertFalse(images.has("1"));
        assertTrue(images.has("0"));
        assertEquals(View.GONE, thumbnail(activity, 0, 1).getVisibility());
    }

    @Test
    public void previewRecoloursAndSharesThePicture() throws Exception {
        AppFlow.forgetFileProviderRoots();
        AppFlow.writeSampleTheme();
        // Colour channels are passed as strings. The title check below shows they are parsed into
        // RGB, so 0, 0, 255 draws Color.BLUE.
        Intent open = new Intent(context, LargeActivity.class)
                .putExtra(ThemeStore.KEY_IMAGE_NAME, "thumb_1_2_rainy.jpg").putExtra("pos", 0).putExtra("weather", "Rainy")
                .putExtra(ThemeStore.KEY_RED, "0").putExtra(ThemeStore.KEY_GREEN, "0").putExtra(ThemeStore.KEY_BLUE, "255");
        LargeActivity activity = Robolectric.buildActivity(LargeActivity.class, open).setup().get();
        idle();
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.titleTv)).getCurrentTextColor());

        // Save starts a chooser that wraps a send intent and finishes the preview.
        activity.findViewById(R.id.saveButton).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream URI ends with the full-size name, without the thumb_ prefix that came in the
        // intent.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("1_2_rainy.jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultScreenAddsAStickerAndSaves() throws Exception {
        // A plain blue 300x500 background is stored through SettingsStore for the editor to load.
        // Its red channel is 0, which the sticker check relies on.
        Bitmap background = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        new SettingsStore(PreferenceManager.getDefaultSharedPreferences(context)).saveBitmap(context, background);
        // currentWeather picks the category the saved picture is filed under, which is Snowy here.
        ThemeStore.currentWeather = "Snowy";
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("progress", 50.0))
                .setup().visible().get();
        idle();
        // A theme with no list for the category records nothing, and the editor stays.
        JSONObject json = new JSONObject(ImageHelper.readThemeJson(context));
        // With the Snowy list removed from Image Map, the save press fails with the toast, leaves
        // the button enabled and keeps the editor open. The list is put back afterwards.
        Object snowy = json.getJSONObject("my_theme").getJSONObject("Image Map").remove("Snowy");
        ImageHelper.saveThemeJson(context, json.toString());
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("The file is not saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.saveButton).isEnabled());
        assertFalse(activity.isFinishing());
        json.getJSONObject("my_theme").getJSONObject("Image Map").put("Snowy", snowy);
        ImageHelper.saveThemeJson(context, json.toString());

        RecyclerView stickers = activity.findViewById(R.id.stickerRecycler);
        // The sticker picker offers 54 stickers.
        assertEquals(54, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        View stickerView = activity.findViewById(R.id.stickerView);
        Bitmap drawn = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new android.graphics.Canvas(drawn));
        // The background has no red, so a red value above 150 at the centre shows the tapped
        // sticker was drawn over it.
        assertTrue(Color.red(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) > 150);

        activity.findViewById(R.id.saveButton).performClick();

        File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        // A successful save writes the picture and its thumbnail as non-empty files. It records
        // the name under Images "0", appends index 0 to Snowy's list and opens MainActivity.
        assertTrue(new File(dir, "1_0_snowy.jpg").length() > 0);
        assertTrue(new File(dir, "thumb_1_0_snowy.jpg").length() > 0);
        JSONObject theme = storedTheme();
        assertEquals("1_0_snowy.jpg", theme.getJSONObject("Images").getJSONObject("0").getString(ThemeStore.KEY_IMAGE_NAME));
        assertEquals(0, theme.getJSONObject("Image Map").getJSONArray("Snowy").getInt(0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherOverlayTakesAPercentageAndAnRgbColour() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherDataFragment overlay = new WeatherDataFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, overlay).commitNow();
        TextView info = host.findViewById(R.id.infoTv);

        // 50 percent of 255 is 127.5 and comes out as 127 for all three channels. The red part is
        // also kept in ThemeStore.themeRed.
        overlay.applyPercentColor(50);
        assertEquals(Color.rgb(127, 127, 127), info.getCurrentTextColor());
        assertEquals(127, ThemeStore.themeRed);

        // An explicit RGB triple is applied as given, with no scaling.
        overlay.applyRgbColor(10, 20, 30);
        assertEquals(Color.rgb(10, 20, 30), info.getCurrentTextColor());
    }
}
