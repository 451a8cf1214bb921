/*
 * Builds one row per weather category, each with a fixed icon, a count and a grid of thumbnails
 * for the image ids mapped to that category. The constructor parses the theme JSON once, removes
 * mapped ids whose image entry or thumbnail file is missing, and tells the owner's fragment
 * whether any category's list was empty. Binding then reads those same JSONArrays for the counts
 * and the thumbnail adapters. A tap on a row's add icon stores its category in ThemeStore before
 * asking for permission or opening the picker.
 */
package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImage;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ui.buildOwnFragment.BuildYourOwnFragment;
import theme.ThemeStore;
import com.midavia.weatherapps.ui.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageHelper;
import utils.StorageUtils;

import viewmodel.BuildYourOwnViewModel;

/**
 * Adapter for the list of weather conditions.
 */
public class WeatherListCustomAdapter extends RecyclerView.Adapter {
    /**
     * Row titles, one row per entry; the same position indexes conditionIcons, so icon order must
     * follow category order and there may be no more categories than its six icons.
     */
    private String[] categories;
    private int[] conditionIcons;
    /**
     * Replaced on every bind, so it points at the thumbnail adapter of whichever row was bound
     * last.
     */
    public ThumbnailImageCustomAdapter thumbnailAdapter;
    /**
     * One list handed to every row's thumbnail adapter, so all rows share it.
     */
    private List<String> selectedImages = new ArrayList<>();
    private Context context;

    /**
     * Both stay null if the theme JSON cannot be parsed. imageMapJson maps a category name to a
     * JSONArray of image ids, and those ids, as strings, are the keys of imagesJson.
     */
    JSONObject imagesJson;
    JSONObject imageMapJson;
    BuildYourOwnViewModel owner;
    boolean missingImages = false;

    public WeatherListCustomAdapter(Context context, BuildYourOwnViewModel owner) {
        this.context = context;
        this.owner = owner;
        categories = context.getResources().getStringArray(R.array.weather_categories);
        conditionIcons = new int[]{
                R.drawable.individual_clear,
                R.drawable.individual_wind,
                R.drawable.individual_cloudy,
                R.drawable.individual_rain,
                R.drawable.individual_thunderstorm,
                R.drawable.individual_snow
        };

        String themeJSON = ImageHelper.readThemeJson(context);
        // A parse failure is only printed; with the maps still null, each category's lookup below
        // throws and is swallowed by the loop's catch, leaving missingImages false.
        try {
            JSONObject jsonObject = new JSONObject(themeJSON);
            JSONObject myTheme = jsonObject.getJSONObject("my_theme");
            imagesJson = myTheme.getJSONObject("Images");
            imageMapJson = myTheme.getJSONObject("Image Map");
            // ThemeStore.themeId is static, so this sets the id for every later user of ThemeStore, not
            // just this adapter.
            ThemeStore.themeId = myTheme.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < categories.length; i++) {
            String category = categories[i];
            try {
                JSONArray array = imageMapJson.getJSONArray(category);
                // Example: a category mapped to [] sets missingImages, while one mapped to [3, 7]
                // has both ids checked; a category absent from the map throws and counts as
                // neither.
                if (array.length() > 0) {
                    removeMissingImages(array, imagesJson, category);
                } else {
                    missingImages = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag is logged, then passed as hint visibility to the owner's fragment, which must
        // be a BuildYourOwnFragment for the cast to succeed.
        Log.e("isallimages", "" + missingImages);
        ((BuildYourOwnFragment) owner.fragment).setHintVisible(missingImages);
    }

    /**
     * Drops from array every id whose entry is missing from allImages or whose thumbnail file is
     * absent, calling ImageHelper.downloadThumbnail with the category and index for each. array is
     * the live list inside imageMapJson, so removals shrink what rows later count and show.
     */
    private void removeMissingImages(JSONArray array, JSONObject allImages, String imageCategory) {
        // Backwards, so that a removal does not skip the next entry.
        for (int i = array.length() - 1; i >= 0; i--) {
            try {
                // A non-integer entry throws here, is caught by the outer handler and stays in the
                // array.
                int id = array.getInt(i);
                try {
                    if (allImages.has(String.valueOf(id))) {
                        JSONObject image = allImages.getJSONObject(String.valueOf(id));
                        String thumbnail = image.getString("Image File Name");
                        // Thumbnails are stored under the image's file name with a thumb_ prefix,
                        // e.g. dawn.jpg is looked for as thumb_dawn.jpg in the themes/byo
                        // directory.
                        thumbnail = "thumb_" + thumbnail;
                        File byoFile = new File(StorageUtils.getDirectory("/themes/byo"), thumbnail);
                        if (!byoFile.exists()) {
                            ImageHelper.downloadThumbnail(context, imageCategory, i);
                            array.remove(i);
                        }
                    } else {
                        ImageHelper.downloadThumbnail(context, imageCategory, i);
                        array.remove(i);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.list_item_custom_config_category,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    /**
     * Each position is its own view type, so a holder built for one category is never recycled
     * into another category's row.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String category;

        if (categories == null || position < 0 || position >= categories.length) {
            return;
        }

        category = categories[position];
        viewHolder.mTitleTextView.setText(category + " ");
        // Shows a count of 0 first, which is kept only if reading the category's array below
        // fails.
        viewHolder.mCountTextView.setText(context.getString(
                R.string.custom_theme_selected_count, "0"));

        int icon = conditionIcons[viewHolder.getPosition()];
        Drawable d = context.getResources().getDrawable(icon);
        viewHolder.mConditionIcon.setImageDrawable(d);

        try {
            JSONArray imageThemesArray = imageMapJson.getJSONArray(category);
            viewHolder.mCountTextView.setText(context.getString(R.string.custom_theme_selected_count, imageThemesArray.length() + ""));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            viewHolder.mRecyclerViewPhotos.setLayoutManager(gridLayoutManager);
            thumbnailAdapter = new ThumbnailImageCustomAdapter(context, imageThemesArray, imagesJson, category, selectedImages, owner);
            viewHolder.mRecyclerViewPhotos.setAdapter(thumbnailAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static delete-mode flag is read only at bind time, so rows change state only when
        // rebound; in delete mode the add icon is dimmed to 40% and stops taking clicks.
        if (BuildYourOwnFragment.isDeleteMode) {
            viewHolder.mAddImageView.setClickable(false);
            viewHolder.mAddImageView.setAlpha(0.4f);
        } else {
            viewHolder.mAddImageView.setAlpha(1f);
            viewHolder.mAddImageView.setClickable(true);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.condition_icon)
        ImageView mConditionIcon;
        @BindView(R.id.add_image_view)
        ImageView mAddImageView;
        @BindView(R.id.title_text_view)
        TextView mTitleTextView;
        @BindView(R.id.count_text_view)
        TextView mCountTextView;
        @BindView(R.id.recycler_thumbnails)
        RecyclerView mRecyclerViewPhotos;
        @BindView(R.id.grid_thumbnails)
        GridView thumbsGridView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.add_image_view)
        void addPicture() {
            // The adapter's context must be a MainActivity, or this cast throws on tap.
            Activity activity = (MainActivity) context;

            // The tapped row's category is stored in static ThemeStore.currentWeather before the
            // permission check, so it is set on both paths.
            ThemeStore.currentWeather = categories[getPosition()];
            // If the camera permission must be asked first, the request goes out under code 2011
            // and the picker is not opened here.
            if (CropImage.isExplicitCameraPermissionRequired(activity)) {

                activity.requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 2011);
            } else {
                CropImage.startPickImageActivity(activity);
            }
        }
    }
}
