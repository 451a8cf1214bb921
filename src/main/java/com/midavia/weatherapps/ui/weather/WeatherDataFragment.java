/*
 * Shows a weather card whose text, icons and background can be recoloured at run time.
 * onCreateView inflates the layout, caches its views and sets the default title from ThemeStore.
 * It also pads the main layout and gives the subtitle and info text a temperature font from
 * assets. applyPercentColor turns a percentage into a gray, and applyRgbColor applies exact
 * channels. Both recolour TextViews up to two levels deep under the main and bottom layouts, plus
 * the background and icons, and return a CSS-style rgb() string. Either method needs onCreateView
 * to have run first.
 */
package com.midavia.weatherapps.ui.weather;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.midavia.weatherapps.R;
import theme.ThemeStore;

import base.BaseFragment;

import common.FontPaths;
import common.LayoutUtils;

public class WeatherDataFragment extends BaseFragment {

    static {
        // Runs once when the class loads, so AppCompat can use vector drawables from resources on
        // older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * These fields stay null until onCreateView assigns them, and both colour methods use them
     * without checks.
     */
    View backgroundView;
    AppCompatImageView topIconIv;
    AppCompatImageView bottomIconIv;
    TextView titleTv;
    TextView subtitleTv;
    TextView infoTv;
    LinearLayout bottomLayout;
    RelativeLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_weather_data_form, container, false);

        mainLayout = parentView.findViewById(R.id.mainLayout);
        bottomLayout = parentView.findViewById(R.id.bottomLayout);
        titleTv = parentView.findViewById(R.id.titleTv);
        subtitleTv = parentView.findViewById(R.id.subtitleTv);
        topIconIv = parentView.findViewById(R.id.topIconIv);
        bottomIconIv = parentView.findViewById(R.id.bottomIconIv);
        infoTv = parentView.findViewById(R.id.infoTv);
        backgroundView = parentView.findViewById(R.id.createThemeBackgroundView);

        titleTv.setText(ThemeStore.defaultTitle);

        LayoutUtils.applyPadding(getActivity(), mainLayout);

        // A new typeface is built from the asset on every view creation and is shared by the
        // subtitle and info text.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), FontPaths.TEMPERATURE_FONT);
        subtitleTv.setTypeface(typeface);
        infoTv.setTypeface(typeface);

        return parentView;
    }

    public String applyPercentColor(double percentColor) {

        // Cap 100 at 99 so the resulting gray never reaches pure white (255)
        percentColor = percentColor == 100d ? 99d : percentColor;

        // Map the percentage to a gray level between 0 and 255
        double red = Math.floor(((percentColor / 2 / 50) * 255));
        // All three channels get the same value, so the result is gray. For 50: 50/2/50 = 0.5,
        // times 255 = 127.5, floored to 127. For 99, or a capped 100: 252.45, floored to 252. Only
        // 100 is adjusted; other inputs are used as given.
        double green = Math.floor(((percentColor / 2 / 50) * 255));
        double blue = Math.floor(((percentColor / 2 / 50) * 255));

        // Only TextViews that are direct children or grandchildren are recoloured; deeper
        // TextViews and non-text views keep their colour here.
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            View child = mainLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.rgb((int) red, (int) green, (int) blue));
            }
            else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof TextView) {
                        ((TextView) grandChild).setTextColor(Color.rgb((int) red, (int) green, (int) blue));
                    }
                }
            }
            // Logs every direct child at error level, once per child per call.
            Log.e("view ",child.toString() + " child");
        }

        // The bottom layout is walked the same way, two levels deep.
        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            View child = bottomLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.rgb((int) red, (int) green, (int) blue));
            }
            else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof TextView) {
                        ((TextView) grandChild).setTextColor(Color.rgb((int) red, (int) green, (int) blue));
                    }
                }
            }
            Log.e("view ",child.toString() + " child");
        }

        // Only this method writes the gray into ThemeStore; applyRgbColor changes the views alone.
        ThemeStore.themeRed = (int) red;
        ThemeStore.themeGreen = (int) green;
        ThemeStore.themeBlue = (int) blue;
        // The background gets the same gray as the text, and both icons are tinted with it through
        // setColorFilter.
        backgroundView.setBackgroundColor(Color.rgb((int) red, (int) green, (int) blue));
        topIconIv.setColorFilter(Color.rgb((int) red, (int) green, (int) blue));
        bottomIconIv.setColorFilter(Color.rgb((int) red, (int) green, (int) blue));

        // now convert to css styleable color
        String color = "rgb(" + red + "," + green + "," + blue + ")";
        // The channels are doubles, so the string carries decimals: 50 percent returns
        // rgb(127.0,127.0,127.0).
        return color;
    }

    /**
     * Uses the same two-level recolouring, background fill and icon tint as applyPercentColor, but
     * takes the channels as given, with no range check.
     */
    public String applyRgbColor(int red, int green, int blue) {

        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            View child = mainLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.rgb(red, green, blue));
            }
            else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof TextView) {
                        ((TextView) grandChild).setTextColor(Color.rgb(red, green, blue));
                    }
                }
            }
            Log.e("view ",child.toString() + " child");
        }

        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            View child = bottomLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.rgb(red, green, blue));
            }
            else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof TextView) {
                        ((TextView) grandChild).setTextColor(Color.rgb(red, green, blue));
                    }
                }
            }
            Log.e("view ",child.toString() + " child");
        }

        backgroundView.setBackgroundColor(Color.rgb(red, green, blue));
        topIconIv.setColorFilter(Color.rgb(red, green, blue));
        bottomIconIv.setColorFilter(Color.rgb(red, green, blue));

        // now convert to css styleable color
        String color = "rgb(" + red + "," + green + "," + blue + ")";
        // The ints are concatenated as they are, so (10, 20, 30) returns rgb(10,20,30).
        return color;
    }
}
