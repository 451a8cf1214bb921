/*
 * Inflates the weather card layout, keeps references to its text, icon and background views, and
 * recolours them on request. Both colour methods tint every TextView that is a direct child, or a
 * grandchild through one nested ViewGroup, of the top and bottom layouts, then the background view
 * and both icons. applyColor takes an explicit RGB triple. applyTemperatureColor derives a grey
 * level from a percentage and also writes it into ThemeStore. The view fields are assigned only in
 * onCreateView, so either colour method may be called only after that has run.
 */
package com.midavia.weatherapps.features.weather;

import theme.ThemeStore;

import common.FontPaths;
import common.LayoutUtils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.midavia.weatherapps.R;

import base.BaseFragment;

public class WeatherDataFragment extends BaseFragment {


    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can load through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    RelativeLayout topLayout;
    LinearLayout bottomLayout;
    TextView titleText;
    TextView temperatureText;
    TextView dateText;
    AppCompatImageView leftIcon;
    AppCompatImageView rightIcon;
    View backgroundView;

    public WeatherDataFragment() {
    }


    /**
     * Returns the colour as text built from the integer arguments, e.g. applyColor(10, 20, 30)
     * gives "rgb(10,20,30)". Unlike applyTemperatureColor, it leaves ThemeStore unchanged.
     */
    public String applyColor(int r, int g, int b) {

        for (int i = 0; i < topLayout.getChildCount(); i++) {
            View view = topLayout.getChildAt(i);
            if (view instanceof TextView) {

                TextView textView = (TextView) view;
                textView.setTextColor(Color.rgb(r, g, b));
            } else if (view instanceof ViewGroup) {
                // Only one level of nesting is searched, so a TextView two or more groups below
                // the layout keeps its old colour.
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); ++j) {
                    View nextChild = ((ViewGroup) view).getChildAt(j);
                    if (nextChild instanceof TextView) {
                        ((TextView) nextChild).setTextColor(Color.rgb(r, g, b));;
                    }
                }
            }
            // Logs each direct child visited, at error level, once per call.
            Log.e("view ",view.toString()+" child");
        }


        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            View view = bottomLayout.getChildAt(i);


            if (view instanceof TextView) {

                TextView textView = (TextView) view;
                textView.setTextColor(Color.rgb(r, g, b));
            } else if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); ++j) {
                    View nextChild = ((ViewGroup) view).getChildAt(j);
                    if (nextChild instanceof TextView) {
                        ((TextView) nextChild).setTextColor(Color.rgb(r, g, b));;

                    }
                }
            }
            Log.e("view ",view.toString()+" child");
        }


        backgroundView.setBackgroundColor(Color.rgb(r, g, b));

        // setColorFilter tints the icon drawables with the same opaque colour used for the text.
        leftIcon.setColorFilter(Color.rgb(r, g, b));
        rightIcon.setColorFilter(Color.rgb(r, g, b));
        return "rgb(" + r + "," + g + "," + b + ")";
    }


    /**
     * Binds every field used by the colour methods, sets the title from ThemeStore.defaultTitle,
     * pads the top layout, and loads the asset typeface anew on each call for the temperature and
     * date text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weather_data, container, false);

        topLayout = view.findViewById(R.id.fragmentTextLayout);
        bottomLayout = view.findViewById(R.id.DateRefreshFragementLayout);
        titleText = view.findViewById(R.id.fragmentTextTitle);
        temperatureText = view.findViewById(R.id.fragmentTextDynamicStatus);
        leftIcon = view.findViewById(R.id.fragmentTextDynamicStatusIcon);
        rightIcon = view.findViewById(R.id.fragementRefreshIcon);
        dateText = view.findViewById(R.id.DateFragement);
        backgroundView = view.findViewById(R.id.WeatherFragmentBackground);
        titleText.setText(ThemeStore.defaultTitle);
        LayoutUtils.applyPadding(getActivity(), topLayout);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.typefacePath);

        temperatureText.setTypeface(typeface);
        dateText.setTypeface(typeface);

        return view;
    }

    /**
     * Maps a percentage to a grey with progress / 2 / 50 * 255, i.e. progress * 2.55, floored to
     * the same integer for all three channels. For example, 50 gives 127.5, which floors to 127.
     * Input outside 0..100 is not clamped.
     */
    public String applyTemperatureColor(double progress) {

        // Exactly 100 is lowered to 99 first, so it maps to 252.45, which floors to 252, rather
        // than 255.
        if (progress == 100)
            progress -= 1;

        // progress in percent mapped to a grey level
        double mappedProgress = (progress / 2) / 50.0 * 255;
        double floorR = Math.floor(mappedProgress);
        double floorG = Math.floor(mappedProgress);
        double floorB = Math.floor(mappedProgress);
        int r = (int) floorR;
        int g = (int) floorG;
        int b = (int) floorB;


        for (int i = 0; i < topLayout.getChildCount(); i++) {
            View view = topLayout.getChildAt(i);
            if (view instanceof TextView) {

                TextView textView = (TextView) view;
                textView.setTextColor(Color.rgb(r, g, b));
            } else if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); ++j) {
                    View nextChild = ((ViewGroup) view).getChildAt(j);
                    if (nextChild instanceof TextView) {
                        ((TextView) nextChild).setTextColor(Color.rgb(r, g, b));;

                    }
                }
            }
            Log.e("view ",view.toString()+" child");
        }


        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            View view = bottomLayout.getChildAt(i);


            if (view instanceof TextView) {

                TextView textView = (TextView) view;
                textView.setTextColor(Color.rgb(r, g, b));
            } else if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); ++j) {
                    View nextChild = ((ViewGroup) view).getChildAt(j);
                    if (nextChild instanceof TextView) {
                        ((TextView) nextChild).setTextColor(Color.rgb(r, g, b));;

                    }
                }
            }
            Log.e("view ",view.toString()+" child");
        }

        // Records the grey in ThemeStore so that other code reading the theme colour sees the
        // latest value.
        ThemeStore.themeRed = r;
        ThemeStore.themeGreen = g;
        ThemeStore.themeBlue = b;

        backgroundView.setBackgroundColor(Color.rgb(r, g, b));

        leftIcon.setColorFilter(Color.rgb(r, g, b));
        rightIcon.setColorFilter(Color.rgb(r, g, b));
        // Formats the floored doubles rather than the ints, so 50 yields "rgb(127.0,127.0,127.0)",
        // with decimals that applyColor's result lacks.
        return "rgb(" + floorR + "," + floorG + "," + floorB + ")";
    }

}
