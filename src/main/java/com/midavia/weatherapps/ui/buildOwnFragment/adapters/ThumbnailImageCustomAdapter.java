/*
 * RecyclerView adapter that shows one category's custom themes as thumbnail cards, each styled
 * with the theme's text color. themeArray holds theme numbers in display order. themeObjects maps
 * each number, as a string key, to an object with the image file name and RGB text values, and
 * onBindViewHolder passes each number to the holder's bindTheme. A theme with no entry or no
 * thumbnail file is hidden and deleted from CustomWeatherDb. Each card gets an id of the form
 * category_position_thumbName, the same form selectedThemes holds, and that decides its background
 * color.
 */
package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.midavia.weatherapps.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.FontPaths;
import helpers.CustomWeatherDb;
import utils.StorageUtils;
import common.LayoutUtils;

import viewmodel.BuildYourOwnViewModel;

public class ThumbnailImageCustomAdapter extends RecyclerView.Adapter {

    JSONArray themeArray;
    JSONObject themeObjects;
    /**
     * Becomes true after the first bind, so only items bound after that remove missing entries
     * from themeObjects and post a refresh.
     */
    boolean hasBound = false;
    BuildYourOwnViewModel viewModel;
    String category;
    /**
     * The caller's list of selected ids, checked in bindTheme to color selected cards.
     */
    List<String> selectedThemes;
    Typeface typeface;
    Context context;

    public ThumbnailImageCustomAdapter(Context context, JSONArray themeArray, JSONObject themeObjects, String category, List<String> selectedThemes, BuildYourOwnViewModel viewModel) {
        this.context = context;
        this.themeArray = themeArray;
        this.themeObjects = themeObjects;
        this.category = category;
        this.selectedThemes = selectedThemes;
        this.viewModel = viewModel;
        // Loaded once per adapter and shared by every holder.
        typeface = Typeface.createFromAsset(context.getAssets(), FontPaths.TEMPERATURE_FONT);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each item its own view type, so RecyclerView only reuses a
        // holder for the same position; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts themeArray entries, including ones that have no object in themeObjects.
        return themeArray.length();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        try {
            // If the entry is not an int, JSONException is caught and the holder is left as it
            // was.
            viewHolder.bindTheme(themeArray.getInt(position), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hasBound = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_build_own_image_main, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_TYPE = 0;
        @BindView(R.id.cv_thumbnail)
        CardView cardView;

        @BindView(R.id.im_thumbnail)
        ImageView imageView;

        @BindView(R.id.view)
        View view;

        @BindView(R.id.rl_main)
        RelativeLayout rlMain;

        @BindView(R.id.ln_mid)
        LinearLayout lnMid;

        @BindView(R.id.tv_condition_text)
        TextView conditionTextView;

        @BindView(R.id.temp_text_view)
        TextView temp_text_view;

        @BindView(R.id.degree_text_view)
        TextView degree_text_view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindTheme(int themeSelected, int position) {

            String red = "", green = "", blue = "", imageName = "";

            try {
                // Keys are the theme number as text, e.g. theme 7 is looked up as "7".
                if (themeObjects.has(themeSelected + ""))
                {
                    JSONObject theme = themeObjects.getJSONObject(themeSelected + "");
                    imageName = "thumb_" + theme.getString("Image File Name");

                    File file = new File(StorageUtils.getDirectory("/themes/byo"), imageName);
                    if (file.exists()) {
                        // Every thumbnail uses the fixed preview size from FontPaths.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FontPaths.previewWidth, FontPaths.previewHeight);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(0, 0, 0, 0);
                        Glide.with(context).asBitmap().load(file).into(imageView);

                        cardView.setVisibility(View.VISIBLE);
                    } else {
                        // A missing thumbnail hides the card and removes the theme from storage
                        // and from this list's entries; the list is refreshed once, after the layout.
                        cardView.setVisibility(View.GONE);
                        CustomWeatherDb.delete(context, category, position);
                        // remove returns non-null only the first time for a key, so each missing
                        // theme triggers at most one posted refresh.
                        if (hasBound && themeObjects.remove(themeSelected + "") != null)
                            itemView.post(ThumbnailImageCustomAdapter.this::notifyDataSetChanged);
                    }
                    // The values must be decimal text such as "255"; Integer.valueOf throws
                    // NumberFormatException on anything else, and the JSONException catch does not
                    // handle it.
                    red = theme.getString("TEXT R");
                    green = theme.getString("TEXT G");
                    blue = theme.getString("TEXT B");
                    conditionTextView.setText(category);


                   LayoutUtils.applyStyle(context, rlMain);
                    // Fonts changed on build own screen.

                    degree_text_view.setTypeface(typeface);
                    temp_text_view.setTypeface(typeface);

                    applyTextColor(Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue));

                }
                else {
                        // With no entry, imageName stays empty, so the id below ends in "_", e.g.
                        // "Rain_3_".
                        cardView.setVisibility(View.GONE);
                        CustomWeatherDb.delete(context, category, position);
                        if (hasBound && themeObjects.remove(themeSelected + "") != null)
                            itemView.post(ThumbnailImageCustomAdapter.this::notifyDataSetChanged);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With category "Sunny", position 2 and imageName "thumb_a.png", the id is
            // "Sunny_2_thumb_a.png", which the fragment splits back into these three parts.
            String id = category + "_" + position + "_" + imageName;
            // red, green and blue are still empty strings here when the theme had no entry or a
            // JSONException was caught.
            cardView.setOnClickListener(new ThumbnailClickListener(this, id, imageName, position, red, green, blue));

            // Selected cards use app_background and all others colorAccent; rebinding refreshes
            // this after selectedThemes changes.
            if (selectedThemes.contains(id)) {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.app_background));

            } else {
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));

            }
        }

        /**
         * Walks only two levels below rlMain and lnMid, so a TextView nested deeper keeps its
         * color; the divider view gets the same color as its background.
         */
        public void applyTextColor(int r, int g, int b) {

            for (int i = 0; i < rlMain.getChildCount(); i++) {
                View child = rlMain.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.rgb(r, g, b));

                } else if (child instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                        View viewChild = ((ViewGroup) child).getChildAt(j);
                        if (viewChild instanceof TextView) {
                            ((TextView) viewChild).setTextColor(Color.rgb(r, g, b));
                        }
                    }

                }
            }
            for (int i = 0; i < lnMid.getChildCount(); i++) {
                View child = lnMid.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.rgb(r, g, b));

                } else if (child instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                        View viewChild = ((ViewGroup) child).getChildAt(j);
                        if (viewChild instanceof TextView) {
                            ((TextView) viewChild).setTextColor(Color.rgb(r, g, b));
                        }
                    }

                }
            }
            view.setBackgroundColor(Color.rgb(r, g, b));
        }


    }


}
