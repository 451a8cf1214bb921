/*
 * Lets the user place stickers over a stored background image and save the result as a new image
 * entry in the theme. onCreate wires data binding, a PhotoEditor presenter, the weather fragment,
 * a horizontal tool list and a four-column sticker grid, then loads the background bitmap on a
 * worker thread and hands it to Glide on the main thread. Tool and sticker picks from the two
 * adapters call back into this activity, which then acts on the sticker view and the sliding
 * panel. saveImage writes an image and a thumbnail, records the image in the theme JSON and
 * relaunches MainActivity. The seek bar's value is tracked as a committed and a pending progress,
 * which restoreProgress either commits or reverts.
 */
package com.midavia.weatherapps.ui.result;

import stickers.DrawableSticker;
import com.midavia.weatherapps.features.byo.sticker.Sticker;
import stickers.StickerIcon;

import sticker.Sticker2;

import editing.EditingTool;

import com.midavia.weatherapps.tools.EditingToolsAdapter;
import com.midavia.weatherapps.tools.StickersAdapter;

import base.BaseActivity;

import com.midavia.weatherapps.features.result.ResultView;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.ActivityBuidOwnFlowBinding;

import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.byo.sticker.StickerView;
import theme.ThemeStore;
import com.midavia.weatherapps.ui.main.MainActivity;
import com.midavia.weatherapps.ui.weather.WeatherDataFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.FileUtils;
import util.SettingsStore;
import utils.ImageHelper;

import editor.PhotoEditor;

public class ResultActivity extends BaseActivity implements ResultView, EditingToolsAdapter.OnItemSelected, StickersAdapter.OnItemSelected {

    /**
     * Assigned in onCreate; the static helpers below reach the views through activity.binding, so
     * they must not run before onCreate.
     */
    ActivityBuidOwnFlowBinding binding;
    private EditingToolsAdapter categoryAdapter = new EditingToolsAdapter(ResultActivity.this);
    private StickersAdapter stickerAdapter;
    private SettingsStore preferenceStore;
    PhotoEditor presenter;
    WeatherDataFragment weatherDataFragment;
    /**
     * currentProgress is the committed seek-bar value and pendingProgress the candidate. Both
     * start at 100, and restoreProgress either copies the pending value into the current one or
     * rolls back to the current one.
     */
    double currentProgress = 100;
    double pendingProgress = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_buid_own_flow);
        // onToolSelected casts presenter.view back to ResultActivity, so the view held by this
        // presenter has to be this activity.
        presenter = new PhotoEditor(this, this);
        binding.setPresenter(presenter);
        // saveImage passes activity to the file, theme and JSON helpers, so it must be set before
        // any save.
        activity = this;
        // The layout must host a WeatherDataFragment in this container. findFragmentById returns
        // null otherwise, and the applyPercentColor call below would then throw.
        weatherDataFragment = (WeatherDataFragment) getSupportFragmentManager().findFragmentById(R.id.weather_data_fragment_container);
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras, since getExtras() can be null. A missing
        // "progress" key reads as 0.0.
        final double progress = bundle.getDouble("progress");
        weatherDataFragment.applyPercentColor(progress);
        stickerAdapter = new StickersAdapter(this, ResultActivity.this, initDataSticker());
        binding.categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        binding.categoryRecycler.setAdapter(categoryAdapter);
        binding.stickerRecycler.setAdapter(stickerAdapter);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // preferenceStore has to be assigned before the thread below starts, because
        // loadBackground reads it from the worker thread.
        preferenceStore = new SettingsStore(sharedPreferences);
        // Loads the stored background bitmap off the main thread
        Thread thread = new Thread(() -> loadBackground(ResultActivity.this));
        thread.start();
        // SimplePanelSlideListener ignores every panel event.
        binding.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener());
        binding.slidingLayout.setFadeOnClickListener(v -> collapsePanel(ResultActivity.this, v));
        // Colours again from the seek bar's own progress, so after onCreate the colour shown
        // follows the bar rather than the intent's value, unless the two match.
        weatherDataFragment.applyPercentColor(binding.progressSeekBar.getProgress());
        binding.progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(ResultActivity.this));
    }

    public static void loadBackground(ResultActivity activity) {
        final Bitmap bitmap = activity.preferenceStore.loadBitmap();
        // Glide has to be started on the main thread, so only the bitmap read happens on the
        // worker thread.
        activity.runOnUiThread(() -> showBackground(activity, bitmap));
    }

    /**
     * Glide.with(activity) ties the load to this activity's lifecycle, so it is dropped if the
     * activity is destroyed first.
     */
    public static void showBackground(ResultActivity activity, Bitmap bitmap) {
        Glide.with(activity)
                .asBitmap()
                .load(bitmap)
                .into(activity.binding.backgroundImage);
    }

    public static void collapsePanel(ResultActivity activity, View view) {
        activity.binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Looks up the drawables sticker_1 to sticker_54 by name. If a name is absent, getIdentifier
     * returns 0, getDrawable throws, and the error is logged and that sticker skipped, which
     * shifts the indices. For example, if sticker_7 is missing, the list holds 53 entries and
     * "Sticker8" sits at index 6.
     */
    private ArrayList<Sticker2> initDataSticker() {
        ArrayList<Sticker2> list = new ArrayList<>();
        for (int i = 1; i < 55; i++) {
            String stickerName = "sticker_" + i;
            try {
                Resources res = getResources();
                int resId = res.getIdentifier(stickerName, "drawable", getPackageName());
                Drawable drawable = res.getDrawable(resId);
                list.add(new Sticker2("Sticker" + i, drawable, EditingTool.STICKER));
            } catch (Exception e) {
                Log.e("msg", e.getLocalizedMessage());
            }
        }
        return list;
    }

    /**
     * RESET removes only the selected sticker, not all of them; LOCK flips the lock; STICKER
     * refreshes the presenter. Any other tool does nothing.
     */
    public void onToolSelected(EditingTool tool) {
        switch (tool) {
            case RESET:
                ((ResultActivity) presenter.view).removeSticker();
                break;
            case LOCK:
                ((ResultActivity) presenter.view).toggleLock();
                break;
            case STICKER:
                presenter.refresh();
                break;
        }
    }

    /**
     * Shows the progress layout, derives the file names, writes the files through the sticker
     * view, then records the image in the theme JSON. If the theme JSON cannot be read, the theme
     * id falls back to an empty string, so names begin with the suffix.
     */
    public void saveImage() {
        binding.progressLayout.setVisibility(View.VISIBLE);
        String themeID;
        try {
            JSONObject jsonObject = new JSONObject(ImageHelper.readThemeJson(activity));
            JSONObject mThemeObject = jsonObject.getJSONObject("my_theme");
            Log.e("mytheme", mThemeObject.toString());
            themeID = mThemeObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            themeID = "";
            Log.e("mytheme", e.getLocalizedMessage());
        }
        ThemeStore.themeId = themeID;
        ThemeStore.fileSuffix = "_" + FileUtils.getFileSuffix(activity);
        String category = ThemeStore.currentWeather.toLowerCase();
        if (category.contains(" ")) {
            category = category.replace(" ", "_");
        }
        // Example: with theme id "abc", file suffix 3 and weather "Partly Cloudy", the name is
        // "abc_3_partly_cloudy" and the thumbnail name is "thumb_abc_3_partly_cloudy".
        String fileName = themeID + ThemeStore.fileSuffix + "_" + category;
        String thumbFileName = "thumb_" + themeID + ThemeStore.fileSuffix + "_" + category;
        File file = SettingsStore.createImageFile(activity, "/themes/byo", fileName);
        File thumbFile = SettingsStore.createImageFile(activity, "/themes/byo", thumbFileName);
        // Existing files with the same names are deleted first, so the sticker view writes fresh
        // copies.
        if (file != null) {
            if (file.exists()) file.delete();
            if (thumbFile.exists()) thumbFile.delete();
            binding.stickerView.save(activity, file, thumbFile);
            // The name stored in ThemeStore and in the JSON is the base name plus ".jpg".
            String name = fileName + ".jpg";
            ThemeStore.savedFileName = name;

            // Registers the saved image in the stored theme JSON
            // Adds the image entry under its id in "Images" and appends that id to the category's
            // array in "Image Map". A failure is shown as in the else branch, and the user stays.
            try {
                JSONObject jsonObject = new JSONObject(ImageHelper.readThemeJson(activity));
                JSONObject jMyThemeObject = jsonObject.getJSONObject("my_theme");
                JSONObject jImagesObject = jMyThemeObject.getJSONObject("Images");
                JSONObject jImageMapObject = jMyThemeObject.getJSONObject("Image Map");
                // The same suffix number is the key of the new entry in "Images" and the value
                // appended to the weather's array in "Image Map".
                int value = FileUtils.getFileSuffix(activity);
                JSONObject jNewImageObject = new JSONObject();
                jNewImageObject.put("TEXT R", String.valueOf(ThemeStore.themeRed));
                jNewImageObject.put("TEXT G", String.valueOf(ThemeStore.themeGreen));
                jNewImageObject.put("TEXT B", String.valueOf(ThemeStore.themeBlue));
                jNewImageObject.put("Text Alpha", 1.0f);
                jNewImageObject.put("Downloaded", true);
                jNewImageObject.put("High Res Available", true);
                jNewImageObject.put("Description", ".");
                jNewImageObject.put("Image File Name", name);
                jImagesObject.put(String.valueOf(value), jNewImageObject);
                // "Image Map" is keyed by ThemeStore.currentWeather as it stands, not by the
                // lower-cased category used in the file name. A missing key makes getJSONArray
                // throw, and the catch below handles it.
                JSONArray jArray = jImageMapObject.getJSONArray(ThemeStore.currentWeather);
                jArray.put(value);
                ImageHelper.saveThemeJson(activity, jsonObject.toString());
            } catch (Exception e) {
                binding.progressLayout.setVisibility(View.GONE);
                binding.saveButton.setEnabled(true);
                showMessage("The file is not saved!");
                return;
            }
            // On success the screen opens MainActivity with "from" set to "save", and
            // finishAffinity closes this activity along with those beneath it in the same task
            // that share its affinity.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("from", "save");
            launch(intent);
            finishAffinity();
        } else {
            // Hides the progress layout and re-enables the save button so the user can try again.
            binding.progressLayout.setVisibility(View.GONE);
            binding.saveButton.setEnabled(true);
            showMessage("The file is not saved!");
        }
    }


    /**
     * If finish is true, pending becomes current: for instance current 100 and pending 40.7 leave
     * both at 40.7, with the bar at 40 after the int cast. If finish is false, the bar and the
     * colour go back to currentProgress.
     */
    public void restoreProgress(boolean finish) {
        if (finish) {
            currentProgress = pendingProgress;
            weatherDataFragment.applyPercentColor(pendingProgress);
            binding.progressSeekBar.setProgress((int) pendingProgress);
        } else {
            binding.progressSeekBar.setProgress((int) currentProgress);
            weatherDataFragment.applyPercentColor(currentProgress);
        }
    }

    public void toggleLock() {
        binding.stickerView.setLocked(!binding.stickerView.isLocked());
    }

    public void removeSticker() {
        binding.stickerView.removeCurrentSticker();
    }

    /**
     * Unlike removeSticker, this clears every sticker from the view.
     */
    public void clearStickers() {
        binding.stickerView.removeAllStickers();
    }

    public void onClose() {
        onBackPressed();
    }

    /**
     * After adding the sticker, togglePanel collapses the panel if it is expanded, then the
     * presenter is refreshed.
     */
    public void onStickerSelected(Drawable drawable, int index) {
        binding.stickerView.addSticker(new DrawableSticker(drawable));
        togglePanel();
        presenter.refresh();
    }

    /**
     * The first back press collapses an expanded panel; only a press made while the panel is in
     * another state leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Every state other than EXPANDED, including hidden, anchored or dragging, leads to EXPANDED.
     */
    public void togglePanel() {
        if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * Sets up the sticker view with the given icons, a white background, unlocked editing and
     * constrained movement. The listener attached here only logs each sticker event.
     */
    public void setStickerIcons(List<StickerIcon> icons) {
        binding.stickerView.setIcons(icons);
        binding.stickerView.setBackgroundColor(Color.WHITE);
        binding.stickerView.setLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.e("FLIP", "onStickerFlipped");
            }

            @Override
            public void onDoubleTapped(@NonNull Sticker sticker) {
                Log.e("DOUBLE TAP", "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.e("TOUCH DOWN", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.e("ZOOM", "onStickerZoomFinished");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.e("DELETE", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.e("DRAG FINISH", "onStickerDragFinished");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.e("CLICKED", "onStickerClicked");
            }
        });
    }
}
