/*
 * Runs the result screen, where a stored image is shown as a preview, stickers are placed on it, a
 * temperature colour is set with a seek bar, and the result is saved. onCreate inflates the
 * data-bound layout, attaches a PhotoEditor created with this activity, and calls initViews.
 * initViews wires the weather fragment, the tool and sticker adapters, the sliding panel and the
 * seek bar, and loads the stored bitmap on a worker thread before showing it on the UI thread.
 * Adapter selections come back through the OnItemSelected callbacks and are passed to the editor
 * or handled here. Saving writes the image and a thumbnail, records the name, and restarts
 * MainActivity.
 */
package com.midavia.weatherapps.features.result;

import editing.EditingTool;

import util.FileUtils;
import util.SettingsStore;

import editor.PhotoEditor;

import stickers.DrawableSticker;

import theme.ThemeStore;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.byo.sticker.Sticker;
import com.midavia.weatherapps.features.byo.sticker.StickerView;
import com.midavia.weatherapps.features.main.MainActivity;
import com.midavia.weatherapps.features.weather.WeatherDataFragment;
import com.midavia.weatherapps.tools.EditingToolsAdapter;
import com.midavia.weatherapps.tools.StickersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.Sticker2;

import databinding.ActivityResultBinding;

import base.BaseActivity;

public class ResultActivity extends BaseActivity implements ResultView, EditingToolsAdapter.OnItemSelected, StickersAdapter.OnItemSelected {

  /**
   * Built in the field initializer with this activity as the listener, before onCreate runs.
   */
  private EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this);
  private StickersAdapter stickersAdapter;

  ActivityResultBinding binding;
  PhotoEditor editor;

  WeatherDataFragment weatherFragment;

  private SettingsStore prefs;

  /**
   * currentProgress follows the seek bar, while savedProgress is the last kept value;
   * restoreProgress moves one into the other.
   */
  double savedProgress = 100;
  double currentProgress = 100;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_result);
    editor = new PhotoEditor(this, this);
    binding.setEditor(editor);

    // Must be set before initViews, because the sticker adapter and saveImage read context.
    context = this;

    initViews();
  }

  /**
   * Only RESET, LOCK and STICKER have an effect; any other tool is ignored.
   */
  @Override public void onToolSelected(EditingTool tool) {
    switch (tool) {
      case RESET:
        editor.reset();
        break;
      case LOCK:
        editor.lock();
        break;
      case STICKER:
        editor.showStickers(binding.stickerPanel);
        break;
      default:
        break;
    }
  }

  /**
   * The tapped sticker is added to the canvas, the panel is toggled, and the editor is asked again
   * to show the sticker panel; the index argument is unused.
   */
  @Override public void onStickerSelected(Drawable drawable, int index) {

    addSticker(drawable);

    togglePanel();

    editor.showStickers(binding.stickerPanel);
  }

  @Override public void initViews() {

    // Assumes the fragment with id temp is a WeatherDataFragment; any other type fails the cast.
    weatherFragment = (WeatherDataFragment) getSupportFragmentManager().findFragmentById(R.id.temp);

    // The launching intent must carry extras; if the progress key is missing, the value reads as
    // 0.0.
    double progress = getIntent().getExtras().getDouble("progress");

    weatherFragment.applyTemperatureColor(progress);

    // Adapters
    stickersAdapter = new StickersAdapter(this, context, loadStickers());
    binding.toolsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Stickers are laid out in a grid of 4 columns.
    binding.stickersRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    binding.toolsRecyclerView.setAdapter(toolsAdapter);
    binding.stickersRecyclerView.setAdapter(stickersAdapter);

    prefs = new SettingsStore(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
    // prefs is assigned on the line above because the worker thread reads it at once.
    new Thread(this::loadBitmapAsync).start();

    binding.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override public void onPanelSlide(View panel, float slideOffset) {
        // The icon switches to the up arrow once the panel is slightly more than half open.
        if (slideOffset > 0.51) {
          binding.panelIcon.setImageResource(R.drawable.arrow_up);
        } else {
          binding.panelIcon.setImageResource(R.drawable.edit_selector);
        }
      }

      @Override public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
          binding.panelIcon.setImageResource(R.drawable.arrow_up);
        } else {
          binding.panelIcon.setImageResource(R.drawable.edit_selector);
        }
      }
    });

    // Tapping the faded area behind the open panel collapses it.
    binding.slidingLayout.setFadeOnClickListener(this::collapsePanel);

    // This repeats the colour call with the seek bar's initial position, so after initViews the
    // colour comes from the seek bar, not from the progress extra.
    weatherFragment.applyTemperatureColor(binding.progressSeekBar.getProgress());

    binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value stays unsaved until restoreProgress(true) copies it into savedProgress.
        currentProgress = progress;
        weatherFragment.applyTemperatureColor(progress);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  @Override public void restoreProgress(boolean wasSaved) {

    // true commits the current value as saved. false reverts the seek bar and colour to the last
    // saved value, which is 100 until a value is first kept.
    if (wasSaved) {
      savedProgress = currentProgress;
      weatherFragment.applyTemperatureColor(savedProgress);
      // setProgress fires onProgressChanged when the value changes, which updates currentProgress
      // and reapplies the colour.
      binding.progressSeekBar.setProgress((int) savedProgress);
    } else {
      // Reverting also goes through the listener, so currentProgress ends equal to savedProgress.
      // For example: saved 100, user slides to 40, revert gives a seek bar, a colour and
      // currentProgress of 100.
      binding.progressSeekBar.setProgress((int) savedProgress);
      weatherFragment.applyTemperatureColor(savedProgress);
    }
  }

  /**
   * Runs on the worker thread started in initViews; the image is handed to showPreview on the UI
   * thread, where views may be touched.
   */
  private void loadBitmapAsync() {
    Bitmap bitmap = prefs.loadBitmap();

    runOnUiThread(() -> showPreview(bitmap));
  }

  @Override public void clearStickers() {
    binding.stickerView.removeAllStickers();
  }

  @Override public void saveImage() {

    binding.savingProgress.setVisibility(View.VISIBLE);

    // The prefix and suffix are stored in static ThemeStore fields that other code can read after
    // this screen closes.
    ThemeStore.filePrefix = FileUtils.getFilePrefix(context);
    ThemeStore.fileSuffix = "_" + FileUtils.getFileSuffix(context);

    // Spaces in the weather name become underscores; for example, "Light Rain" becomes
    // "light_rain" in both file names.
    String type = ThemeStore.currentWeather.toLowerCase();

    if (type.contains(" ")) {
      type = type.replace(" ", "_");
    }

    String name = ThemeStore.filePrefix + ThemeStore.fileSuffix + "_" + type;

    String thumbName = "thumb_" + ThemeStore.filePrefix + ThemeStore.fileSuffix + "_" + type;

    final File saveFile = SettingsStore.createImageFile(context, ThemeStore.IMAGE_DIR, name);
    final File saveThumbFile = SettingsStore.createImageFile(context, ThemeStore.IMAGE_DIR, thumbName);

    if (saveFile != null) {
      // Existing files with the same names are deleted first, so each weather type keeps only its
      // latest image and thumbnail.
      if (saveFile.exists()) {
        saveFile.delete();
      }

      if (saveThumbFile.exists()) {
        saveThumbFile.delete();
      }

      binding.stickerView.save(context, saveFile, saveThumbFile);

      // The recorded name assumes the saved image has a .jpg extension.
      ThemeStore.savedFileName = name + ".jpg";

      // On failure the progress indicator is hidden and the save button is re-enabled, so the user
      // can try again.
      if (!FileUtils.storeSavedName(context, ThemeStore.currentWeather)) {
        binding.savingProgress.setVisibility(View.GONE);
        binding.saveButton.setEnabled(true);
        showMessage("The file is not saved!");
        return;
      }

      // On success MainActivity starts with from=save, and finishAffinity closes this activity
      // together with the activities below it in the task.
      Intent in = new Intent(context, MainActivity.class);
      in.putExtra("from", "save");
      launch(in);

      finishAffinity();
    } else {
      binding.savingProgress.setVisibility(View.GONE);
      binding.saveButton.setEnabled(true);

      showMessage("The file is not saved!");
    }
  }

  @Override public void toggleLock() {
    binding.stickerView.setLocked(!binding.stickerView.isLocked());
  }

  /**
   * Expanded becomes collapsed; every other state, including collapsed, becomes expanded.
   */
  @Override public void togglePanel() {
    SlidingUpPanelLayout.PanelState state = binding.slidingLayout.getPanelState();
    if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
      binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    } else {
      binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
  }

  /**
   * Sets up the sticker canvas with the given control icons, a white background, unlocked editing
   * and constrained movement. The listener only logs events and does nothing when a sticker is
   * added.
   */
  @Override public void setStickerIcons(List stickerIcons) {
    binding.stickerView.setIcons(stickerIcons);
    binding.stickerView.setBackgroundColor(Color.WHITE);
    binding.stickerView.setLocked(false);
    binding.stickerView.setConstrained(true);
    binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
      @Override public void onStickerDeleted(Sticker sticker) {
        Log.e("DELETE", "onStickerDeleted");
      }

      @Override public void onStickerClicked(Sticker sticker) {
        Log.e("CLICKED", "onStickerClicked");
      }

      @Override public void onStickerTouchedDown(Sticker sticker) {
        Log.e("TOUCH DOWN", "onStickerTouchedDown");
      }

      @Override public void onStickerZoomFinished(Sticker sticker) {
        Log.e("ZOOM", "onStickerZoomFinished");
      }

      @Override public void onStickerDragFinished(Sticker sticker) {
        Log.e("DRAG FINISH", "onStickerDragFinished");
      }

      @Override public void onStickerAdded(Sticker sticker) {

      }

      @Override public void onDoubleTapped(Sticker sticker) {
        Log.e("DOUBLE TAP", "onDoubleTapped: double tap will be with two click");
      }

      @Override public void onStickerFlipped(Sticker sticker) {
        Log.e("FLIP", "onStickerFlipped");
      }
    });
  }

  @Override public void onClose() {
    onBackPressed();
  }

  /**
   * Back first collapses an open panel; only when the panel is not expanded does it leave the
   * screen.
   */
  @Override public void onBackPressed() {
    if (binding.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
      binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    } else {
      super.onBackPressed();
      finish();
    }
  }

  private void showPreview(Bitmap bitmap) {
    Glide.with(this).asBitmap().load(bitmap).into(binding.photoEditorView);
  }

  private void addSticker(Drawable drawable) {
    binding.stickerView.addSticker(new DrawableSticker(drawable));
  }

  private void collapsePanel(View v) {
    binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  /**
   * Tries drawables sticker_1 to sticker_54. For a missing name getIdentifier returns 0 and
   * getDrawable throws; the error is logged and that number is skipped. The list can therefore be
   * shorter than 54, but each entry keeps its original number in its label.
   */
  private List<Sticker2> loadStickers() {

    List<Sticker2> stickers = new ArrayList<>();

    for (int i = 1; i < 55; i++) {
      String stringPath = "sticker_" + i;

      try {
        Resources resources = getResources();

        Drawable drawable = resources.getDrawable(resources.getIdentifier(stringPath, "drawable", getPackageName()));

        stickers.add(new Sticker2("Sticker" + i, drawable, EditingTool.STICKER));
      } catch (Exception e) {

        Log.e("msg", e.getLocalizedMessage());
      }
    }

    return stickers;
  }
}
