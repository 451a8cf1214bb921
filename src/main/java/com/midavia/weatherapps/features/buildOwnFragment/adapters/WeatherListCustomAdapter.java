/*
 * Lists the weather categories on the Build Your Own screen; each row shows an icon, an image
 * count, an add button and a nested grid of thumbnails. The constructor reads the theme JSON once:
 * "Images" maps an index to image info, "Image Map" maps each category title to an array of
 * indices, and the theme id goes to ThemeStore. loadImages then drops indices whose thumbnail is
 * missing and shows the hint when any category is empty. Each bind builds a new
 * ThumbnailImageCustomAdapter over that category's array, and all of these adapters share
 * selectedKeys and the listener.
 */
package com.midavia.weatherapps.features.buildOwnFragment.adapters;

import theme.ThemeStore;

import utils.ImageHelper;
import utils.StorageUtils;

import listeners.AdapterListener;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment;
import com.midavia.weatherapps.features.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter used on the Build Your Own Screen.
 */
public class WeatherListCustomAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row positions index both titles and icons, so the category array must list conditions in
     * icon order and hold at most six entries.
     */
    private String[] titles;
    private int[] icons;
    /**
     * One list of selection keys, passed to every thumbnail adapter so that selections from all
     * categories collect in one place.
     */
    private List selectedKeys = new ArrayList<>();
    AdapterListener listener;
    JSONObject images, imageMap;
    /**
     * Overwritten on every row bind, so it points at the adapter of the row bound last.
     */
    public ThumbnailImageCustomAdapter thumbsAdapter;
    /**
     * Set only when a category's index array is empty. A category missing from the map, or one
     * pruned down to nothing, does not set it.
     */
    boolean missingImages = false;

    public WeatherListCustomAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        titles = context.getResources().getStringArray(R.array.weather_categories);
        icons = new int[]{R.drawable.ic_sunny,
                R.drawable.ic_windy,
                R.drawable.ic_cloudy,
                R.drawable.ic_rainy,
                R.drawable.ic_thunderstorm,
                R.drawable.ic_snowy};

        // If parsing fails, images and imageMap stay null. Each title in loadImages then throws
        // inside its catch, and missingImages stays false.
        String json = ImageHelper.readThemeJson(context);

        try {
            JSONObject themeObject = new JSONObject(json);
            JSONObject theme = themeObject.getJSONObject("my_theme");

            images = theme.getJSONObject("Images");
            imageMap = theme.getJSONObject("Image Map");
            ThemeStore.themeId = theme.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs before any row is bound, so the counts and grids show the pruned arrays.
        loadImages();
    }

    private void loadImages() {
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            try {
                JSONArray arr = imageMap.getJSONArray(title);
                if (arr.length() > 0) {
                    pruneMissingImages(arr, images, title);
                }else {
                    missingImages = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("isallimages",missingImages+"");
        listener.setHintVisible(missingImages);
    }

    /**
     * arr is the array stored inside imageMap. Entries removed here therefore change the count and
     * thumbnails that bind shows later. For every dropped entry a download is requested under this
     * title and the loop index. The loop runs backwards so that a removal does not skip the next entry.
     */
    private void pruneMissingImages(JSONArray arr, JSONObject imageInfo, String title) {
        // The download request gets k, the array position, not the stored index. With arr [7, 3,
        // 9] and no thumbnail for 9: k 2 requests a download for position 2, arr becomes [7, 3],
        // and then positions 1 and 0 are checked.
        for (int k = arr.length() - 1; k >= 0; k--) {
            try {
                int index = arr.getInt(k);
                try {
                    if (imageInfo.has(String.valueOf(index))) {
                        JSONObject info = imageInfo.getJSONObject(String.valueOf(index));
                        String name = "thumb_" + info.getString(ThemeStore.KEY_IMAGE_NAME);
                        File thumb = new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), name);
                        if (!thumb.exists()) {
                            ImageHelper.downloadThumbnail(context, title, k);
                            arr.remove(k);
                        }
                    } else {
                        ImageHelper.downloadThumbnail(context, title, k);
                        arr.remove(k);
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
    public int getItemCount() {
        return titles.length;
    }

    /**
     * A position outside the titles range leaves the holder untouched.
     */
    public void bindHolder(@NonNull ViewHolder holder, int position) {
        if (titles != null && position >= 0 && position < titles.length) {
            String title = titles[position];
            holder.bind(title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_weather_condition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to its own row instead of being reused
        // for another.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.conditionImageView)
        ImageView mConditionIcon;

        @BindView(R.id.addImageView)
        ImageView mAddImageView;

        @BindView(R.id.conditionTextView)
        TextView mTitleTextView;

        @BindView(R.id.countConditionTextView)
        TextView mCountTextView;

        @BindView(R.id.viewPicturesRecyclerView)
        RecyclerView mRecyclerViewPhotos;

        @BindView(R.id.thumbsGridView)
        GridView thumbsGridView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        /**
         * The count first shows 0, so a failed lookup leaves 0 rather than older text; on success
         * it shows the pruned array length. A new four-column grid adapter is made on each bind.
         * In delete mode the add icon is dimmed to 0.4 alpha and made not clickable.
         */
        public void bind(String title) {
            mTitleTextView.setText(title + " ");
            mCountTextView.setText(context.getString(R.string.custom_theme_selected_count, "0"));
            // Indexed by holder position, which follows the order of titles.
            mConditionIcon.setImageDrawable(context.getResources().getDrawable(icons[getPosition()]));

            try {
                JSONArray imagesArray = imageMap.getJSONArray(title);

                mCountTextView.setText(context.getString(R.string.custom_theme_selected_count, imagesArray.length() + ""));
                mRecyclerViewPhotos.setLayoutManager(new GridLayoutManager(context, 4));
                thumbsAdapter = new ThumbnailImageCustomAdapter(context, imagesArray, images, title, selectedKeys, listener);
                mRecyclerViewPhotos.setAdapter(thumbsAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (BuildYourOwnFragment.deleteMode) {
                mAddImageView.setClickable(false);
                mAddImageView.setAlpha(0.4f);
            } else {
                mAddImageView.setAlpha(1f);
                mAddImageView.setClickable(true);
            }
        }

        /**
         * Records this row's title in ThemeStore, then asks the MainActivity to open the picker.
         * context must be a MainActivity or the cast fails.
         */
        @OnClick(R.id.addImageView)
        void addPicture() {
            MainActivity activity = (MainActivity) context;
            ThemeStore.currentWeather = titles[getPosition()];
            activity.startImagePicker();
        }
    }
}
