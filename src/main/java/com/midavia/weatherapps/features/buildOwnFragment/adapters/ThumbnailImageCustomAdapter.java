/*
 * Fills a grid of thumbnail cards for one weather condition. Each position of indices holds an
 * image index, which is looked up as a string key in imageInfo to get the image name and its red,
 * green and blue values. bind loads the matching thumbnail file, styles the card and colors its
 * text. When the entry or the file is missing, it hides the card, asks for a download and drops
 * the index. Clicks share one list of selection keys with the caller: in delete mode they toggle a
 * key and report the list to the presenter, otherwise they clear the list and open LargeActivity
 * for the image.
 */
package com.midavia.weatherapps.features.buildOwnFragment.adapters;

import theme.ThemeStore;

import common.FontPaths;
import utils.ImageHelper;
import common.LayoutUtils;
import utils.StorageUtils;

import listeners.AdapterListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment;
import com.midavia.weatherapps.features.largeview.LargeActivity;
import com.midavia.weatherapps.features.main.MainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.ActivityLauncher;

/**
 * Adapter for the thumbnail images of one weather condition.
 */
public class ThumbnailImageCustomAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Image indices in display order. getItemCount is its length, and bind removes entries whose
     * image is missing, which shifts every later position down by one.
     */
    JSONArray indices;
    /**
     * Maps each index, written as a string, to an object holding the image name and its red, green
     * and blue values as strings.
     */
    JSONObject imageInfo;
    AdapterListener listener;
    /**
     * Stays false until the first bindHolder call has finished. Until then, delete-mode clicks are
     * ignored.
     */
    boolean ready = false;
    /**
     * Condition title shown on each card and also used in download requests, selection keys and
     * the LargeActivity extras.
     */
    String weather;
    /**
     * Loaded from assets once per adapter, then reused for the temperature and degree text of
     * every card.
     */
    Typeface typeface;
    /**
     * Selection keys owned by the caller and changed in place by onItemClick, so every holder of
     * the same list sees each change.
     */
    private List selected;

    public ThumbnailImageCustomAdapter(Context context, JSONArray arr, JSONObject imageInfos, String weather, List selecteds, AdapterListener listener) {
        this.context = context;
        indices = arr;
        imageInfo = imageInfos;
        this.weather = weather;
        selected = selecteds;
        this.listener = listener;
        typeface = Typeface.createFromAsset(context.getAssets(), FontPaths.TEMPERATURE_FONT);
    }

    /**
     * A JSONException from reading the index leaves the holder as it was, but ready is still set
     * to true.
     */
    public void bindHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.bind(indices.getInt(position), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ready = true;
    }

    @NonNull
    @Override
    public ThumbnailImageCustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return indices.length();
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

    /**
     * Giving each position its own view type keeps RecyclerView from reusing a holder made for one
     * position at another, since holders are pooled by type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardView)
        CardView cardView;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.view)
        View view;

        @BindView(R.id.rlMain)
        RelativeLayout rlMain;

        @BindView(R.id.lnMid)
        LinearLayout lnMid;

        @BindView(R.id.conditionTextView)
        TextView conditionTextView;

        @BindView(R.id.temp_text_view)
        TextView temp_text_view;

        @BindView(R.id.degree_text_view)
        TextView degree_text_view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        /**
         * Image info is looked up under the index as a string key. If that entry or its thumbnail
         * file is missing, the card is hidden and a download is requested for this weather and
         * position. Once the layout is done, the entry also leaves this list, as it left the stored
         * one, and the list is refreshed.
         */
        public void bind(int index, int pos) {
            // These stay empty when the index has no entry or the JSON read fails, so a click
            // still fires with empty values. For weather W at pos 2 the key then becomes "W_2_".
            String name = "";
            String r = "";
            String g = "";
            String b = "";
            try {
                if (imageInfo.has(String.valueOf(index))) {
                    JSONObject info = imageInfo.getJSONObject(String.valueOf(index));

                    // Thumbnails are stored as "thumb_" plus the stored image name inside the
                    // image directory, the same rule WeatherListCustomAdapter uses when pruning.
                    name = "thumb_" + info.getString(ThemeStore.KEY_IMAGE_NAME);
                    File thumb = new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), name);

                    if (thumb.exists()) {
                        // Fixed preview size from FontPaths, with padding cleared, so every loaded
                        // thumbnail fills the same box.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FontPaths.previewWidth, FontPaths.previewHeight);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(0, 0, 0, 0);
                        Glide.with(context).asBitmap()
                                .load(thumb).into(imageView);
                        cardView.setVisibility(View.VISIBLE);
                    } else {
                        cardView.setVisibility(View.GONE);
                        ImageHelper.downloadThumbnail(context, weather, pos);
                        // pos is the position at bind time. After the posted removal each later
                        // entry moves down one, and the full refresh rebinds them under their new
                        // positions.
                        itemView.post(() -> {
                            indices.remove(pos);
                            notifyDataSetChanged();
                        });
                    }
                    // Colors stay strings here so they can go into the launch extras unchanged;
                    // setTextColors receives them parsed as integers.
                    r = info.getString(ThemeStore.KEY_RED);
                    g = info.getString(ThemeStore.KEY_GREEN);
                    b = info.getString(ThemeStore.KEY_BLUE);
                    conditionTextView.setText(weather);
                    LayoutUtils.applyStyle(context, rlMain);


                    degree_text_view.setTypeface(typeface);
                    temp_text_view.setTypeface(typeface);
                    setTextColors(Integer.valueOf(r), Integer.valueOf(g), Integer.valueOf(b));
                } else {
                    // No stored entry for this index: handled like a missing file, except that
                    // text, typeface and colors are not set.
                    cardView.setVisibility(View.GONE);
                    ImageHelper.downloadThumbnail(context, weather, pos);
                    itemView.post(() -> {
                        indices.remove(pos);
                        notifyDataSetChanged();
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Selection key built from weather, position and thumbnail name
            final String key = weather + "_" + pos + "_" + name;

            // The lambda needs effectively final values, and name, r, g and b are reassigned
            // inside the try.
            final String finalName = name;
            final String finalR = r;
            final String finalG = g;
            final String finalB = b;
            cardView.setOnClickListener(v -> onItemClick(key, finalName, pos, finalR, finalG, finalB, v));
            // A selected key shows the card in app_background and any other in colorAccent;
            // notifyItemChanged after a toggle reruns this check.
            if (selected.contains(key)) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.app_background));
            } else {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            }
        }

        /**
         * In delete mode, and only once ready is true, toggles the key, hands the whole list to
         * the presenter and redraws this card. Otherwise it clears the selection and opens
         * LargeActivity with the image name, position, weather and color strings. context must be
         * a MainActivity or the cast fails.
         */
        private void onItemClick(String key, String name, int pos, String r, String g, String b, View v) {
            if (BuildYourOwnFragment.deleteMode) {
                if (ready) {
                    if (!selected.contains(key)) {
                        selected.add(key);
                    } else {
                        // indexOf returns an int, so this removes by position. The key is known to
                        // be present, so the index is never -1.
                        selected.remove(selected.indexOf(key));
                    }
                    listener.presenter.updateSelection(selected);
                    notifyItemChanged(getPosition());
                }
            } else {
                // Empties the list the caller passed in, which WeatherListCustomAdapter hands to
                // every condition's thumbnail adapter.
                selected.clear();
                ActivityLauncher mainActivity = (MainActivity) context;
                Intent intent = new Intent(context, LargeActivity.class);
                intent.putExtra(ThemeStore.KEY_IMAGE_NAME, name);
                intent.putExtra("pos", pos);
                intent.putExtra("weather", weather);
                // The weather is also kept in ThemeStore as static state before the launch.
                ThemeStore.currentWeather = weather;
                intent.putExtra(ThemeStore.KEY_RED, r);
                intent.putExtra(ThemeStore.KEY_GREEN, g);
                intent.putExtra(ThemeStore.KEY_BLUE, b);
                mainActivity.launch(intent);
            }
        }

        /**
         * Colors the TextViews directly under rlMain and lnMid, and one level inside any child
         * ViewGroup; deeper TextViews keep their color. Each component should be 0 to 255: r 255,
         * g 0, b 0 gives Color.rgb opaque red, 0xFFFF0000.
         */
        public void setTextColors(int r, int g, int b) {
            for (int i = 0; i < rlMain.getChildCount(); i++) {
                View view = rlMain.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.rgb(r, g, b));
                } else if (view instanceof ViewGroup) {
                    for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                        View v = ((ViewGroup) view).getChildAt(k);
                        if (v instanceof TextView) {
                            ((TextView) v).setTextColor(Color.rgb(r, g, b));
                        }
                    }
                }
            }
            for (int i = 0; i < lnMid.getChildCount(); i++) {
                View view = lnMid.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.rgb(r, g, b));
                } else if (view instanceof ViewGroup) {
                    for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                        View v = ((ViewGroup) view).getChildAt(k);
                        if (v instanceof TextView) {
                            ((TextView) v).setTextColor(Color.rgb(r, g, b));
                        }

                    }
                }
            }
            // This is the bound separator field, not a loop variable, because the loop views are
            // out of scope here.
            view.setBackgroundColor(Color.rgb(r, g, b));
        }
    }

}
